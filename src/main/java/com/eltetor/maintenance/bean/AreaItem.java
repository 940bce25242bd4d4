/*
 * Pairs a display title with a code; both are read-only strings.
 */
package com.eltetor.maintenance.bean;

public class AreaItem {

    private String title;
    private String code;

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }
}
