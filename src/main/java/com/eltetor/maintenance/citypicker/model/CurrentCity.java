/*
 * A located city whose pinyin is always the empty string.
 */
package com.eltetor.maintenance.citypicker.model;

public class CurrentCity extends CityInfo {

    public CurrentCity(String name, String province, String code) {
        super(name, province, "", code);
    }
}
