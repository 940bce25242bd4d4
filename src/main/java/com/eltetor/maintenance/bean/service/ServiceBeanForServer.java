/*
 * Carries a modelId, an orderId and a list of Item entries. Despite its name, repairOrderObjects
 * holds Item values directly, not RepairOrderObject instances.
 */
package com.eltetor.maintenance.bean.service;

import java.util.List;

public class ServiceBeanForServer  {

    private int modelId;
    private int orderId;
    private List<Item> repairOrderObjects;


    /**
     * Stores the list reference as given, without copying, so the caller and this object share one
     * list; toString prints each Item through its own toString.
     */
    public ServiceBeanForServer(int modelId, int orderId, List<Item> repairOrderObjects) {
        this.modelId = modelId;
        this.orderId = orderId;
        this.repairOrderObjects = repairOrderObjects;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public List<Item> getRepairOrderObjects() {
        return repairOrderObjects;
    }

    public void setRepairOrderObjects(List<Item> repairOrderObjects) {
        this.repairOrderObjects = repairOrderObjects;
    }

    @Override
    public String toString() {
        return "ServiceBeanForServer{" +
                "modelId=" + modelId +
                ", orderId=" + orderId +
                ", repairOrderObjects=" + repairOrderObjects +
                '}';
    }
}
