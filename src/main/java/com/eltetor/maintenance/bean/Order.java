/*
 * Full detail of one order: status and times, customer contact, money, type names on four levels,
 * request and service texts with their image lists, address and coordinates, and payment data.
 * There are only getters, so the object is filled once and never changed here; when a value is
 * absent, strings and lists read null and numbers read 0.
 */
package com.eltetor.maintenance.bean;

import java.util.List;

public class Order {

    private int status;
    private String cancelTime;
    private String offerTime;
    private String avatar;
    private String nickName;
    private String mobile;
    /**
     * timeDifference is stored as ready-made text; nothing here computes it from the other time
     * fields.
     */
    private String timeDifference;
    private String orderSn;
    /**
     * moneyAll, moneyWork and moneyOther are separate doubles; the class never checks that they
     * agree, and doubles make exact cent comparison unreliable.
     */
    private double moneyAll;
    /**
     * The type names come as four separate levels, Lv1 to Lv4, and any of them may read null.
     */
    private String orderTypeLv1Name;
    private String orderTypeLv2Name;
    /**
     * Like cancelTime, offerTime, payTime, takeTime and serviceTime, this field is a plain string
     * that is never parsed here.
     */
    private String reservationTime;
    private String content;
    /**
     * contentImgs and serviceImgs are returned as stored, not copied, so callers share the same
     * lists.
     */
    private List<String> contentImgs;
    private String address;
    /**
     * isWorker and isUrgent are int flags, not booleans, so callers compare them against numbers.
     */
    private int isWorker;
    /**
     * lat and lon are primitive doubles that default to 0, so a missing position reads as 0,0
     * rather than null.
     */
    private double lat;
    private double lon;
    private String payTime;
    private String payType;
    private String payNo;
    private int isUrgent;
    private String statusName;
    private String takeTime;
    private String serviceTime;
    private String serviceContent;
    private List<String> serviceImgs;
    private String orderTypeLv3Name;
    private String orderTypeLv4Name;
    private double moneyWork;
    private double moneyOther;

    public int getStatus() {
        return status;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public String getOfferTime() {
        return offerTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTimeDifference() {
        return timeDifference;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public double getMoneyAll() {
        return moneyAll;
    }

    public String getOrderTypeLv1Name() {
        return orderTypeLv1Name;
    }

    public String getOrderTypeLv2Name() {
        return orderTypeLv2Name;
    }

    public String getReservationTime() {
        return reservationTime;
    }

    public String getContent() {
        return content;
    }

    public List<String> getContentImgs() {
        return contentImgs;
    }

    public String getAddress() {
        return address;
    }

    public int getIsWorker() {
        return isWorker;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayNo() {
        return payNo;
    }

    public int getIsUrgent() {
        return isUrgent;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public List<String> getServiceImgs() {
        return serviceImgs;
    }

    public String getOrderTypeLv3Name() {
        return orderTypeLv3Name;
    }

    public String getOrderTypeLv4Name() {
        return orderTypeLv4Name;
    }

    public double getMoneyWork() {
        return moneyWork;
    }

    public double getMoneyOther() {
        return moneyOther;
    }
}
