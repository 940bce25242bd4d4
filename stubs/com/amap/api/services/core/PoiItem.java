// Stand-in for the AMap search SDK's place: title, address, point, city and adcode (read from places.csv by LocalPlaces).
package com.amap.api.services.core;

public class PoiItem {

    private final String title;
    private final String snippet;
    private final LatLonPoint point;
    private final String cityName;
    private final String adCode;

    /**
     * Unlike AMap's PoiItem(id, point, title, snippet), this takes title, address, point, city and
     * adcode.
     */
    public PoiItem(String title, String snippet, LatLonPoint point, String cityName, String adCode) {
        this.title = title;
        this.snippet = snippet;
        this.point = point;
        this.cityName = cityName;
        this.adCode = adCode;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdCode() {
        return adCode;
    }

    @Override
    public String toString() {
        return title;
    }
}
