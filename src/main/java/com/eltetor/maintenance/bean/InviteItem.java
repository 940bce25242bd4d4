/*
 * One invited entry: avatar, mobile, registration time, integral and note. Every field, integral
 * included, is a string, so no number parsing or arithmetic happens here, and unset fields read as
 * null.
 */
package com.eltetor.maintenance.bean;

public class InviteItem {

    private String avatar;
    private String mobile;
    private String registerTime;
    private String integral;
    private String note;

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public String getIntegral() {
        return integral;
    }

    public String getNote() {
        return note;
    }
}
