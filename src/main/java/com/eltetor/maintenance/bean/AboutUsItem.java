/*
 * Holds one title and content pair; having only getters, both fields can be filled only by
 * reflection.
 */
package com.eltetor.maintenance.bean;

public class AboutUsItem {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
