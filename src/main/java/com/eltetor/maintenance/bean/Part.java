/*
 * A part with name, model, quantity, unit price, total money and image strings. It is
 * Serializable, so the object can be written by Java serialization. Setters exist for every field
 * except id and partImgs.
 */
package com.eltetor.maintenance.bean;

import java.io.Serializable;
import java.util.List;

public class Part implements Serializable {

    /**
     * id has no setter, so only reflection or deserialization can fill it.
     */
    private int id;
    private String name;
    private String model;
    private int num;
    private double price;
    private double money;
    private List<String> partImgs;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public int getNum() {
        return num;
    }

    public double getPrice() {
        return price;
    }

    public double getMoney() {
        return money;
    }

    public List<String> getPartImgs() {
        return partImgs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * The value is stored as given; nothing here recomputes money from num and price, so changing
     * either of them leaves money unchanged.
     */
    public void setMoney(double money) {
        this.money = money;
    }
}
