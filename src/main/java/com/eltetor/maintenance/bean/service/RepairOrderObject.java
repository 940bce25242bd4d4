/*
 * Pairs a modelId with a list of Item entries. The list is kept as the same reference the caller
 * passes, so later changes to that list show through getList and through toString, which prints
 * every Item.
 */
package com.eltetor.maintenance.bean.service;

import java.util.List;

public class RepairOrderObject {

    private int modelId;
    private List<Item> list;

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public List<Item> getList() {
        return list;
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

    public RepairOrderObject(int modelId, List<Item> list) {
        this.modelId = modelId;
        this.list = list;
    }

    @Override
    public String toString() {
        return "RepairOrderObject{" +
                "modelId=" + modelId +
                ", list=" + list +
                '}';
    }
}
