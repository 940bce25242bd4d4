/*
 * A model name with an int selected flag; there is no setter, so the flag stays as filled.
 */
package com.eltetor.maintenance.bean.service;

public class Model {

    private String modelName;
    private int selected;

    public String getModelName() {
        return modelName;
    }

    public int getSelected() {
        return selected;
    }
}
