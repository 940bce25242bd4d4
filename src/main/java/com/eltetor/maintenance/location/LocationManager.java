/*
 * Lazily created singleton that holds the location client (built and configured by MyApplication)
 * and the listener that receives each fix. A successful fix overwrites latitude, longitude, a
 * trimmed area code and the city. A fix is accepted only when both coordinates are at least 0.01;
 * then locationReady is set. If a token is stored, the coordinates are uploaded with an MD5 sign
 * on the IO scheduler, and the results are only logged.
 */
package com.eltetor.maintenance.location;

import android.util.Log;

import rx.Observable;
import rx.Subscriber;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.service.ApiClientProvider;

import java.util.HashMap;
import java.util.Map;

public final class LocationManager {

    private static LocationManager instance;
    /**
     * Null until MyApplication.onCreate creates it with a 20-second interval and this class's
     * listener.
     */
    public AMapLocationClient locationClient = null;
    public double latitude = 0.0;
    public double longitude = 0.0;
    /**
     * Holds the first four characters of the fix's area code followed by "00", so "123456" becomes
     * "123400".
     */
    public String adCode = "";
    /**
     * Becomes true after the first accepted fix and is never set back to false here.
     */
    public boolean locationReady = false;
    public String city = "";

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        // Creation is not synchronized, so the first call, normally from MyApplication.onCreate,
        // creates the instance.
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public final void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation.getErrorCode() == 0) {
                // 定位成功获取获取定位信息
                latitude = aMapLocation.getLatitude(); // 获取纬度
                longitude = aMapLocation.getLongitude(); // 获取经度
                String fullAdCode = aMapLocation.getAdCode();
                // substring(0, 4) requires getAdCode() to return a non-null string of at least
                // four characters.
                adCode = fullAdCode.substring(0, 4) + "00";
                city = aMapLocation.getCity();
                Log.d("sqkx", "定位成功，" + "纬度: " + latitude + "; 经度: " + "; cityId: "
                        + adCode + longitude + "提供者: "
                        + aMapLocation.getProvider());
                // The fields above are already overwritten when this check fails, so readers see
                // the rejected values while locationReady keeps its previous value.
                if (latitude < 0.01f || longitude < 0.01f) {
                    Log.d("sqkx", "注意获取不到定位！！！");
                    return;
                }
                locationReady = true;

                String token = MyApplication.getInstance().getToken();
                // getToken never returns null, so only an empty token stops the upload; the fix is
                // still kept in the fields.
                if (token == null || token.equals("")) {
                    return;
                }
                MaintenanceApi maintenanceApi = ApiClientProvider.getApiService();
                Map<String, String> params = new HashMap<>();
                params.put("lat", String.valueOf(latitude));
                params.put("lon", String.valueOf(longitude));
                // The sign covers the lat and lon values as strings, while the API call receives
                // the raw doubles.
                String sign = CommonUtils.md5Sign(params);
                Observable observable = maintenanceApi.uploadLocation(sign, latitude, longitude)
                        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                // The subscriber only logs, so a failed upload is not retried; the next fix, about
                // 20 seconds later, sends a new upload.
                Subscriber subscriber = new Subscriber() {
                    @Override
                    public void onNext(Object t) {
                        Log.d("sqkx", "uploadLatLon: " + t.toString());
                    }

                    @Override
                    public void onCompleted() {
                        Log.d("sqkx", "uploadLatLon onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("sqkx", "uploadLatLon onError");
                    }
                };
                observable.subscribe(subscriber);
            } else {
                // 定位失败
                Log.d("sqkx", "定位失败，" + "错误码:" + aMapLocation.getErrorCode() + "；错误信息:" + aMapLocation
                        .getErrorInfo() + "；错误描述:" + aMapLocation.getLocationDetail());
            }
        }
    };
}
