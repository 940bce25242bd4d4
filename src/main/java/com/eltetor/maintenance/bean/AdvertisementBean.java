/*
 * Holds one image reference string, indexImg, readable through a getter only.
 */
package com.eltetor.maintenance.bean;

public class AdvertisementBean {

    private String indexImg;

    public String getIndexImg() {
        return indexImg;
    }
}
