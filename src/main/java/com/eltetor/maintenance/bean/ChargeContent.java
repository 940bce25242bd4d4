/*
 * Pairs a scale string with a list of ChargeContentSub entries; the constructor sets both, and
 * setters can replace either one.
 */
package com.eltetor.maintenance.bean;

import java.util.List;

public class ChargeContent {
    private String scale;
    private List<ChargeContentSub> subcontentlist;

    /**
     * The list reference is stored as given, so later changes made by the caller show through.
     */
    public ChargeContent(String scale, List<ChargeContentSub> subcontentlist) {
        this.scale = scale;
        this.subcontentlist = subcontentlist;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public List<ChargeContentSub> getSubcontentlist() {
        return subcontentlist;
    }

    public void setSubcontentlist(List<ChargeContentSub> subcontentlist) {
        this.subcontentlist = subcontentlist;
    }
}
