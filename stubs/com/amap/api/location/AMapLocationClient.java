// Stand-in for the AMap location SDK: hands on to Android's LocationManager and turns each android fix into an AMapLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** AMap's error code for a missing location permission. */
    private static final int NO_PERMISSION = 12;

    private final LocationManager manager;
    private final LocationListener fixes = fix -> deliver(new AMapLocation(fix));
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        try {
            for (String provider : manager.getProviders(true)) {
                // Sport follows a moving user, so it takes satellite fixes as well as network ones.
                if (provider.equals(LocationManager.NETWORK_PROVIDER)
                        || provider.equals(LocationManager.GPS_PROVIDER)
                        && option.purpose == AMapLocationClientOption.AMapLocationPurpose.Sport) {
                    manager.requestLocationUpdates(provider, option.interval, 0f, fixes, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            AMapLocation failure = new AMapLocation(LocationManager.GPS_PROVIDER, NO_PERMISSION, "缺少定位权限",
                    e.getMessage());
            new Handler(Looper.getMainLooper()).post(() -> deliver(failure));
        }
    }

    public void onDestroy() {
        manager.removeUpdates(fixes);
        listener = null;
    }

    private void deliver(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
