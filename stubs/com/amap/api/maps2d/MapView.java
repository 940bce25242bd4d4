// Stand-in for the AMap 2D map view: no tiles, it draws the markers of its AMap around the camera centre.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle state) {
        if (state != null && state.containsKey("amap_lat")) {
            map.target = new LatLng(state.getDouble("amap_lat"), state.getDouble("amap_lon"));
            map.zoom = state.getFloat("amap_zoom");
        }
    }

    /**
     * Empty in this stub, unlike the SDK's MapView, whose onResume and onPause resume and pause
     * the map's drawing.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle out) {
        if (map.target != null) {
            out.putDouble("amap_lat", map.target.latitude);
            out.putDouble("amap_lon", map.target.longitude);
            out.putFloat("amap_zoom", map.zoom);
        }
    }

    public void onDestroy() {
        map.markers.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (map.target == null) {
            return;
        }
        // 256 px span the whole world at zoom 0, doubling with each level.
        double pxPerDegree = 256 * Math.pow(2, map.zoom) / 360;
        for (MarkerOptions marker : map.markers) {
            Bitmap icon = marker.getIcon().getBitmap();
            double x = getWidth() / 2.0 + (marker.getPosition().longitude - map.target.longitude) * pxPerDegree;
            double y = getHeight() / 2.0 - (marker.getPosition().latitude - map.target.latitude) * pxPerDegree;
            canvas.drawBitmap(icon, (float) x - icon.getWidth() / 2f, (float) y - icon.getHeight() / 2f, null);
        }
    }
}
