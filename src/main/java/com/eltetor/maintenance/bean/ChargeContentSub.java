/*
 * Holds a price and a subtitle, both as strings, so any number formatting falls to the caller.
 */
package com.eltetor.maintenance.bean;

public class ChargeContentSub {

    private String price;
    private String subtitle;

    public String getPrice() {
        return price;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
