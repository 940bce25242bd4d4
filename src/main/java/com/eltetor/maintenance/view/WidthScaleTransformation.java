/*
 * A Picasso transformation that resizes a bitmap to a width read from a dimension resource while
 * keeping its aspect ratio.
 */
package com.eltetor.maintenance.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.squareup.picasso.Transformation;
import com.eltetor.maintenance.R;

public final class WidthScaleTransformation implements Transformation {

  final Context context;

  public WidthScaleTransformation(Context context) {
    this.context = context;
  }

  @Override
  public Bitmap transform(Bitmap source) {
    int targetWidth = (int) context.getResources().getDimension(R.dimen.advertise_image_width);

    // The height follows the source ratio and is truncated. For example, an 800x600 source with a
    // target width of 400 gives a ratio of 0.75 and a height of 300.
    double aspectRatio = source.getHeight() / (double) source.getWidth();
    int targetHeight = (int) (targetWidth * aspectRatio);

    Log.d("sqkx", "pqwggm source.getHeight(): " + source.getHeight() + "; source.getWidth(): " + source.getWidth());
    Log.d("sqkx", "pqwggm targetWidth: " + targetWidth + "; aspectRatio: " + aspectRatio + "; targetHeight: " + targetHeight);
    Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
    // When a new bitmap is created, the source is recycled, as Picasso expects of transformations
    // that return a different bitmap.
    if (result != source) {
      source.recycle();
    }
    return result;
  }

  @Override
  public String key() {
    return "transformation" + " desiredWidth";
  }
}
