// Stand-in for the AMap 2D map's marker-image factory: the default marker is a dot of the given hue.
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class BitmapDescriptorFactory {

    private static final int SIZE = 32;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        Bitmap dot = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.HSVToColor(new float[]{hue, 1f, 1f}));
        new Canvas(dot).drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint);
        return new BitmapDescriptor(dot);
    }
}
