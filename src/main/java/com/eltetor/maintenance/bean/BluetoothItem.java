/*
 * Describes a device by name and deviceId, plus a remark. The constructor sets all three, and only
 * setRemark changes anything afterwards, so name and deviceId stay fixed for the object's life.
 */
package com.eltetor.maintenance.bean;

public class BluetoothItem {

    private String remark;
    private String name;
    private String deviceId;

    public BluetoothItem(String remark, String name, String deviceId) {
        this.remark = remark;
        this.name = name;
        this.deviceId = deviceId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getName() {
        return name;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
