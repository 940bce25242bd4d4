/*
 * Shows a notice that offers to open EntryRegistrationActivity or to close. The constructor wires
 * both taps. showDialog adjusts the window before showing it, so callers that want the
 * transparent, centred look should call showDialog rather than show.
 */
package com.eltetor.maintenance.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.ui.EntryRegistrationActivity;

public final class RegistrationNoticeDialog extends Dialog {
  private TextView gotoRegistrationView;

  public RegistrationNoticeDialog(final Activity activity) {
    super(activity);
    setContentView(R.layout.view_dialog_registration_notice);
    setCanceledOnTouchOutside(false);

    gotoRegistrationView = findViewById(R.id.goto_registration);
    gotoRegistrationView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The hosting activity starts the registration screen, and then the dialog dismisses
        // itself.
        Intent intent = new Intent(activity, EntryRegistrationActivity.class);
        activity.startActivity(intent);
        dismiss();
      }
    });

    findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }

  public void showDialog() {
    Window window = getWindow();
    // A transparent window background leaves only the layout's own drawing visible around the
    // content.
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    WindowManager.LayoutParams wl = window.getAttributes();

    //设置dialog的位置居中
    wl.gravity = Gravity.CENTER;
    // The attributes must be written back with setAttributes for the gravity change to take
    // effect.
    window.setAttributes(wl);

    show();
  }
}
