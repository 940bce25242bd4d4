// Part of the AMap stand-ins: the known places of places.csv (beside this class) and the distance between points.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class LocalPlaces {

    private static List<PoiItem> places;

    private LocalPlaces() {
    }

    /**
     * Reads places.csv once and keeps the list for every later caller; a read error surfaces as
     * IllegalStateException.
     */
    public static synchronized List<PoiItem> all() {
        if (places == null) {
            List<PoiItem> read = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    LocalPlaces.class.getResourceAsStream("places.csv"), "UTF-8"))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split(",");
                    // Fields split on plain commas: title, address, latitude, longitude, city,
                    // adcode.
                    read.add(new PoiItem(f[0], f[1],
                            new LatLonPoint(Double.parseDouble(f[2]), Double.parseDouble(f[3])), f[4], f[5]));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            places = read;
        }
        return places;
    }

    /** The places within maxMeters of the point, nearest first. */
    public static List<PoiItem> near(final LatLonPoint point, double maxMeters) {
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem place : all()) {
            if (distance(point, place.getLatLonPoint()) <= maxMeters) {
                found.add(place);
            }
        }
        Collections.sort(found, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return Double.compare(distance(point, a.getLatLonPoint()), distance(point, b.getLatLonPoint()));
            }
        });
        return found;
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
