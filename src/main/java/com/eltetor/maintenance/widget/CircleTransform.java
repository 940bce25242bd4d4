/*
 * Picasso calls transform with the decoded image and caches the result under key().
 */
package com.eltetor.maintenance.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops the centre square of the image into a circle (avatars).
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the shader so the centre square starts at the origin. A 200×100 image gives size
        // 100 and a shift of (-50, 0).
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);

        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        float radius = size / 2f;
        new Canvas(result).drawCircle(radius, radius, radius, paint);
        // Picasso requires a transformation that returns a new bitmap to recycle the source.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // A constant key, so every circle result for the same image shares one cache entry.
        return "circle";
    }
}
