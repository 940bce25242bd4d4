// Stand-in for the AMap 2D map controller: records the markers and the camera, and has its MapView redraw them.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    final List<MarkerOptions> markers = new ArrayList<>();
    LatLng target;
    float zoom = 10f;
    private final MapView view;

    AMap(MapView view) {
        this.view = view;
    }

    public void addMarker(MarkerOptions marker) {
        markers.add(marker);
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        view.invalidate();
    }
}
