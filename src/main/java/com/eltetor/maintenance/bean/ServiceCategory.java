/*
 * A service category with an id, a name and an int selected flag. All three have setters, so
 * selection can be changed in place on the same object; selected is an int, not a boolean.
 */
package com.eltetor.maintenance.bean;

public class ServiceCategory {

    private int id;
    private String name;
    private int selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSelected() {
        return selected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
