/*
 * Serializable data holder for one order with an id, two type names, a reservation time, an
 * address and a mobile number, read and written through plain getters and setters.
 */
package com.eltetor.maintenance.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance travel as an Intent or Bundle extra.
 */
public class AlarmOrder implements Serializable {

    private int id;

    private String typelv1_name;

    private String typelv2_name;

    /**
     * The reservation time is kept as a string; nothing here parses or checks its format.
     */
    private String reservation_time;

    private String add_address;

    private String add_mobile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypelv1_name() {
        return typelv1_name;
    }

    public void setTypelv1_name(String typelv1_name) {
        this.typelv1_name = typelv1_name;
    }

    public String getTypelv2_name() {
        return typelv2_name;
    }

    public void setTypelv2_name(String typelv2_name) {
        this.typelv2_name = typelv2_name;
    }

    public String getReservation_time() {
        return reservation_time;
    }

    public void setReservation_time(String reservation_time) {
        this.reservation_time = reservation_time;
    }

    public String getAdd_address() {
        return add_address;
    }

    public void setAdd_address(String add_address) {
        this.add_address = add_address;
    }

    public String getAdd_mobile() {
        return add_mobile;
    }

    public void setAdd_mobile(String add_mobile) {
        this.add_mobile = add_mobile;
    }
}
