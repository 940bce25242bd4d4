/*
 * Immutable city record: name, province, pinyin and code are set once in the constructor. Only
 * name and pinyin have getters, and the picker sorts and labels its rows by pinyin.
 */
package com.eltetor.maintenance.citypicker.model;

public class CityInfo {

    private final String name;
    private final String province;
    private final String pinyin;
    private final String code;

    public CityInfo(String name, String province, String pinyin, String code) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
