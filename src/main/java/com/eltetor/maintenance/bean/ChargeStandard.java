/*
 * Groups a title with a list of ChargeContent entries; getContent returns the stored list itself,
 * so changes callers make to it show here.
 */
package com.eltetor.maintenance.bean;

import java.util.List;

public class ChargeStandard {

    private String title;
    private List<ChargeContent> content;

    public String getTitle() {
        return title;
    }

    public List<ChargeContent> getContent() {
        return content;
    }
}
