/*
 * Generic response envelope: an int code, a message and a typed data payload.
 */
package com.eltetor.maintenance.bean;

public class ResultBean<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        // String concatenation prints a null msg or data as the text null, and otherwise prints
        // data through its own toString.
        return "ResultBean{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
