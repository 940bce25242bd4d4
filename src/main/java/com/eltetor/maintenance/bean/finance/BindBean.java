/*
 * Plain data holder for three int binding flags, isAlipayBind, isWxPayBind and isBankCardBind,
 * each read and written through its own getter and setter; every flag is 0 until set.
 */
package com.eltetor.maintenance.bean.finance;

public class BindBean {

    private int isAlipayBind;
    private int isWxPayBind;
    private int isBankCardBind;

    public int getIsAlipayBind() {
        return isAlipayBind;
    }

    public void setIsAlipayBind(int isAlipayBind) {
        this.isAlipayBind = isAlipayBind;
    }

    public int getIsWxPayBind() {
        return isWxPayBind;
    }

    public void setIsWxPayBind(int isWxPayBind) {
        this.isWxPayBind = isWxPayBind;
    }

    public int getIsBankCardBind() {
        return isBankCardBind;
    }

    public void setIsBankCardBind(int isBankCardBind) {
        this.isBankCardBind = isBankCardBind;
    }
}
