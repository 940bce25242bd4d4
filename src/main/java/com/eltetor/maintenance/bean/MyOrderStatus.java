/*
 * One status entry: a numeric status, its display name and a count.
 */
package com.eltetor.maintenance.bean;

public class MyOrderStatus {

    private int status;
    private String name;
    private int count;

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
