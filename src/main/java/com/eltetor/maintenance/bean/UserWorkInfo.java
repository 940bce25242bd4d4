/*
 * Work profile of a user: identity, level and experience, two address levels, service area with
 * its adcode, and the chosen service categories with their count. serviceCategoryNum is stored
 * apart from serviceCategoryList, and nothing here keeps the two equal. The list is returned as
 * stored, so edits made through the ServiceCategory setters change this object too.
 */
package com.eltetor.maintenance.bean;

import java.util.List;

public class UserWorkInfo {

    private int userId;
    private String name;
    private String mobile;
    private String avatar;
    private int level;
    private int exp;
    private String addressLv1;
    private String addressLv2;
    private String serviceArea;
    private String serviceAdcode;
    private int serviceCategoryNum;
    private List<ServiceCategory> serviceCategoryList;

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }

    public int getExp() {
        return exp;
    }

    public String getAddressLv1() {
        return addressLv1;
    }

    public String getAddressLv2() {
        return addressLv2;
    }

    public String getServiceArea() {
        return serviceArea;
    }

    public String getServiceAdcode() {
        return serviceAdcode;
    }

    public int getServiceCategoryNum() {
        return serviceCategoryNum;
    }

    public List<ServiceCategory> getServiceCategoryList() {
        return serviceCategoryList;
    }
}
