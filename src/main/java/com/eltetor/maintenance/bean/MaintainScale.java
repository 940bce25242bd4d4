/*
 * Holds an object type name, an order type config id and a price. The constructor sets all three
 * together, and setters change them one at a time.
 */
package com.eltetor.maintenance.bean;

public class MaintainScale {
   private String objectTypeName;

   private int orderTypeConfigId;
   /**
    * The price is an int, so a fractional amount cannot be held here.
    */
   private int price;

    public MaintainScale(String objectTypeName, int orderTypeConfigId, int price) {
        this.objectTypeName = objectTypeName;
        this.orderTypeConfigId = orderTypeConfigId;
        this.price = price;
    }

    public void setObjectTypeName(String objectTypeName) {
        this.objectTypeName = objectTypeName;
    }

    public void setOrderTypeConfigId(int orderTypeConfigId) {
        this.orderTypeConfigId = orderTypeConfigId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getObjectTypeName() {
        return objectTypeName;
    }

    public int getOrderTypeConfigId() {
        return orderTypeConfigId;
    }

    public int getPrice() {
        return price;
    }
}
