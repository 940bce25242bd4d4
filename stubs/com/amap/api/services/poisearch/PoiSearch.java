// Stand-in for the AMap search SDK's keyword search: matches the local places by name or address, answering on the main looper.
package com.amap.api.services.poisearch;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;

public class PoiSearch {

    /** AMap's code for a successful search. */
    private static final int SUCCESS = 1000;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {

        final String keyword;
        final String city;
        boolean cityLimit;
        boolean distanceSort;
        int pageSize = 20;
        int pageNum;

        /** The category is not used: the local places carry none. */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        /** Sorts by the distance from the device's last location fix, as the SDK does without a bound centre. */
        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * No AMap service is queried. A place matches when its title or address contains the keyword.
     * With cityLimit, either city name being a prefix of the other is enough. The order comes from
     * the newest last-known Android fix, and with no fine-location permission the places keep file
     * order. Every answer reports 1000, even an empty page.
     */
    public void searchPOIAsyn() {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem place : LocalPlaces.all()) {
            boolean inCity = !query.cityLimit || query.city.isEmpty()
                    || place.getCityName().startsWith(query.city) || query.city.startsWith(place.getCityName());
            if (inCity && (place.getTitle().contains(query.keyword) || place.getSnippet().contains(query.keyword))) {
                found.add(place);
            }
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        boolean located = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        for (String provider : located ? manager.getProviders(true) : Collections.<String>emptyList()) {
            Location last = manager.getLastKnownLocation(provider);
            fix = fix == null || (last != null && last.getTime() > fix.getTime()) ? last : fix;
        }
        if (query.distanceSort && fix != null) {
            final Location centre = fix;
            Collections.sort(found, (a, b) -> Float.compare(distanceTo(centre, a), distanceTo(centre, b)));
        }
        int from = Math.min(query.pageNum * query.pageSize, found.size());
        final PoiResult result = new PoiResult(
                new ArrayList<>(found.subList(from, Math.min(from + query.pageSize, found.size()))));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPoiSearched(result, SUCCESS);
            }
        });
    }

    private static float distanceTo(Location centre, PoiItem place) {
        float[] metres = new float[1];
        Location.distanceBetween(centre.getLatitude(), centre.getLongitude(),
                place.getLatLonPoint().getLatitude(), place.getLatLonPoint().getLongitude(), metres);
        return metres[0];
    }
}
