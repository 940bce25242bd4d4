/*
 * Public-field entry for a service list: either a title row or a priced item with selection, type
 * id, mutex group, count and editable flag.
 */
package com.eltetor.maintenance.bean;

public class ServiceItem {
    public boolean isTitle;
    public String content;
    public double price;
    public boolean isSelected;
    public int typeId;
    public int mutexKey; // 互斥组别，没有传0；有传具体的组别
    public int num;
    public boolean isEditable;
    public ServiceItem(String content, double price, boolean isTitle, boolean isSelected, int typeId, int mutexKey){
        // This six-argument form delegates with isEditable set to false; neither constructor sets
        // num, so it starts at 0.
        this(content, price, isTitle, isSelected, typeId, mutexKey, false);
    }

    public ServiceItem(String content, double price, boolean isTitle, boolean isSelected, int typeId, int mutexKey, boolean isEditable){
        this.content = content;
        this.price = price;
        this.isTitle = isTitle;
        this.isSelected = isSelected;
        this.typeId = typeId;
        this.mutexKey = mutexKey;
        this.isEditable = isEditable;
    }

}
