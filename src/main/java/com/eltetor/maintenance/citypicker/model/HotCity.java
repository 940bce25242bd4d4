/*
 * A hot city entry whose pinyin is always the empty string.
 */
package com.eltetor.maintenance.citypicker.model;

public class HotCity extends CityInfo {

    public HotCity(String name, String province, String code) {
        super(name, province, "", code);
    }
}
