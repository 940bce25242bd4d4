// Stand-in for the AMap location SDK's options: the purpose (which providers to ask) and the update interval.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationPurpose {
        Sport
    }

    AMapLocationPurpose purpose;
    long interval = 2000L;

    public void setLocationPurpose(AMapLocationPurpose purpose) {
        this.purpose = purpose;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
