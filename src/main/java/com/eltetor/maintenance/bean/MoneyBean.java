/*
 * Wraps one money amount as a double, which cannot hold most cent values exactly.
 */
package com.eltetor.maintenance.bean;

public class MoneyBean {

    private double money;

    public double getMoney() {
        return money;
    }
}
