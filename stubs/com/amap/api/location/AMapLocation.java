// Stand-in for the AMap location SDK's fix: an android Location plus error code, and the adcode and city of the nearest known place.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;

public class AMapLocation extends Location {

    private final int errorCode;
    private final String errorInfo;
    private final String locationDetail;
    private String adCode = "";
    private String city = "";

    AMapLocation(Location fix) {
        super(fix);
        errorCode = 0;
        errorInfo = "success";
        locationDetail = "";
        // The adcode and city come from the nearest local place at any distance, not from AMap's
        // own lookup; an empty place list makes get(0) throw.
        PoiItem place = LocalPlaces.near(new LatLonPoint(fix.getLatitude(), fix.getLongitude()),
                Double.MAX_VALUE).get(0);
        adCode = place.getAdCode();
        city = place.getCityName();
    }

    AMapLocation(String provider, int errorCode, String errorInfo, String locationDetail) {
        super(provider);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.locationDetail = locationDetail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCity() {
        return city;
    }
}
