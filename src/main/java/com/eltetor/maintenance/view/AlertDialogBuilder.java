/*
 * Assembles an alert dialog from an inflated layout whose parts all start hidden. A caller must
 * invoke build() first, because it inflates the views that every setter writes to. The setters
 * fill in text and listeners and record in the has flags which parts were supplied. show() turns
 * those flags into visibility, adds a default title and a default confirm button when the caller
 * gave none, and then displays the dialog.
 */
package com.eltetor.maintenance.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.eltetor.maintenance.R;

public final class AlertDialogBuilder {
  private Context context;
  private Display display;
  Dialog dialog;

  private TextView titleView;
  private TextView messageView;

  private View dividerView;

  private Button positiveButton, negativeButton;

  // Acts as a flag to indicate if the Dialog has had a title set
  private boolean hasTitle = false;
  /**
   * Set by setMessage or setMessageRes, and makes the message view visible at show time.
   */
  private boolean hasMessage = false;
  /**
   * Track whether each button was configured, which decides which buttons and the divider appear.
   */
  private boolean hasPositive = false;
  private boolean hasNegative = false;

  public AlertDialogBuilder(Context context) {
    this.context = context;
    WindowManager windowManager = (WindowManager) context
        .getSystemService(Context.WINDOW_SERVICE);
    display = windowManager.getDefaultDisplay();
  }

  /**
   * Every view starts GONE, so visibility is decided entirely by applyButtonVisibility when show()
   * runs.
   */
  public AlertDialogBuilder build() {
    //获取LayoutInflater实例
    LayoutInflater inflater = LayoutInflater.from(context);
    //获取布局文件View
    View layout = inflater
        .inflate(R.layout.view_alertdialog, null);

    //对Title
    titleView = layout.findViewById(R.id.txt_title);
    titleView.setVisibility(View.GONE);

    //对内容
    messageView = layout.findViewById(R.id.txt_msg);
    messageView.setVisibility(View.GONE);

    //否定按钮
    negativeButton = layout.findViewById(R.id.btn_neg);
    negativeButton.setVisibility(View.GONE);

    //确定按钮
    positiveButton = layout.findViewById(R.id.btn_pos);
    positiveButton.setVisibility(View.GONE);

    dividerView = layout.findViewById(R.id.img_line);
    dividerView.setVisibility(View.GONE);

    // 设置Dialog的布局显示
    dialog = new Dialog(context, R.style.AlertDialogStyle);
    dialog.setContentView(layout);

    return this;
  }

  public AlertDialogBuilder setTitle(String title) {
    hasTitle = true;
    titleView.setText(title);
    return this;
  }

  public AlertDialogBuilder setTitle(int title) {
    hasTitle = true;
    titleView.setText(title);
    return this;
  }

  public AlertDialogBuilder setMessage(String msg) {
    hasMessage = true;
    messageView.setText(msg);
    return this;
  }

  public AlertDialogBuilder setMessageRes(int msg) {
    hasMessage = true;
    messageView.setText(msg);
    return this;
  }

  /**
   * The listener runs before the dialog is dismissed. It must not be null, because it is called
   * directly.
   */
  public AlertDialogBuilder setPositiveButton(int strId,
      final View.OnClickListener listener) {
    hasPositive = true;
    positiveButton.setText(strId);
    positiveButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        listener.onClick(v);
        dialog.dismiss();
      }
    });

    return this;
  }

  /**
   * Changes only the text color. It does not mark the button as configured, so on its own it does
   * not make the button visible.
   */
  public AlertDialogBuilder setPositiveButtonTextColor(int color) {
    positiveButton.setTextColor(color);
    return this;
  }

  public AlertDialogBuilder setNegativeButton(int strId,
      final View.OnClickListener listener) {
    hasNegative = true;
    negativeButton.setText(strId);
    negativeButton.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
        listener.onClick(v);
        dialog.dismiss();
      }
    });

    return this;
  }

  public AlertDialogBuilder setNegativeButtonTextColor(int color) {
    negativeButton.setTextColor(color);
    return this;
  }

  // Set the Dialog to up as per the preferences we have set
  // Checking if certain elements should be hidden
  private void applyButtonVisibility() {
    // With neither a title nor a message, the title view shows the default notice text so the
    // dialog is not blank.
    if (!hasTitle && !hasMessage) {
      titleView.setText(R.string.notice);
      titleView.setVisibility(View.VISIBLE);
    }

    if (hasTitle) {
      titleView.setVisibility(View.VISIBLE);
    }

    if (hasMessage) {
      messageView.setVisibility(View.VISIBLE);
    }

    // With no buttons configured, the positive button gets the default confirm text and a listener
    // that only dismisses.
    if (!hasPositive && !hasNegative) {
      positiveButton.setText(R.string.confirm);
      positiveButton.setVisibility(View.VISIBLE);
      positiveButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          dialog.dismiss();
        }
      });
    }

    // The divider is shown only when both buttons are shown. A single button appears without it.
    if (hasPositive && hasNegative) {
      positiveButton.setVisibility(View.VISIBLE);
      negativeButton.setVisibility(View.VISIBLE);
      dividerView.setVisibility(View.VISIBLE);
    }

    if (hasPositive && !hasNegative) {
      positiveButton.setVisibility(View.VISIBLE);
    }

    if (!hasPositive && hasNegative) {
      negativeButton.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Visibility is applied on each call from the flags as they stand, before the dialog appears.
   */
  public void show() {
    applyButtonVisibility();
    dialog.show();
  }

}
