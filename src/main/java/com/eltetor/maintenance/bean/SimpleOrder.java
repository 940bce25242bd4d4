/*
 * Summary of one order: id, status, title, reservation and server times, type name, money, address
 * and coordinates. The times stay strings, while money and coordinates are doubles defaulting to
 * 0, so an absent position reads as 0,0. It is the element type of OrderDetail's list.
 */
package com.eltetor.maintenance.bean;

public class SimpleOrder {

    private int orderId;
    private int status;
    private String title;
    private String reservationTime;
    private String typeName;
    private String serverTime;
    private double money;
    private String address;
    private double lat;
    private double lon;

    public int getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getReservationTime() {
        return reservationTime;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getServerTime() {
        return serverTime;
    }

    public double getMoney() {
        return money;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
