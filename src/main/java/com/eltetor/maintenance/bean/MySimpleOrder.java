/*
 * Declares six private order fields, with no constructor or accessors in this class.
 */
package com.eltetor.maintenance.bean;

public class MySimpleOrder {

    private String title;
    private int orderId;
    private String reservationTime;
    private String address;
    private int status;
    private float km;
}
