/*
 * Holds a city name with its pinyin string; both are read-only.
 */
package com.eltetor.maintenance.bean;

public class CityItem {

    private String name;
    private String pinyin;

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
