/*
 * Builds a dialog around an advertisement image view and a close button, keeping the given context
 * and image address in public fields.
 */
package com.eltetor.maintenance.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.eltetor.maintenance.R;

public final class AdvertisementDialog extends Dialog {
  public Context mContext;
  public String imageUrl;
  public ImageView adImage;


  public AdvertisementDialog(Context context, String url) {
    super(context);
    // The layout is set first so the findViewById calls below can resolve the image view and the
    // close button.
    setContentView(R.layout.view_dialog_advertisement);
    setCanceledOnTouchOutside(false);
    mContext = context;
    imageUrl = url;
    adImage = findViewById(R.id.iv_advertisement);

    adImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });

    findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }
}
