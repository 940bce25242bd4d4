/*
 * Groups the selectable models, the repair order objects and a totalMoney double; the total is
 * stored as given and never summed from the objects here.
 */
package com.eltetor.maintenance.bean.service;

import java.util.List;

public class ServiceBean {

    private List<Model> models;
    private List<RepairOrderObject> repairOrderObjects;
    private double totalMoney;

    public List<Model> getModels() {
        return models;
    }

    public List<RepairOrderObject> getRepairOrderObjects() {
        return repairOrderObjects;
    }

    public double getTotalMoney() {
        return totalMoney;
    }
}
