/*
 * Shows an order reminder with four labelled service details, and reports the cancel and confirm
 * actions through OrderAlarmListener.
 */
package com.eltetor.maintenance.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.eltetor.maintenance.R;

/**
 * 订单提醒弹框
 */
public final class OrderAlarmDialog extends Dialog {
  /**
   * Callbacks for the two buttons; neither onConfirm nor onCancel carries any data.
   */
  public interface OrderAlarmListener {
    void onConfirm();
    void onCancel();
  }

  /**
   * Each value is appended to a fixed label, so a null argument appears as the text null.
   */
  public OrderAlarmDialog(final Activity activity, String serviceType, String serviceTime, String serviceAddress, String serviceMobile, final OrderAlarmListener listener) {
    super(activity);
    setContentView(R.layout.view_dialog_order_alarm);
    setCanceledOnTouchOutside(false);

    ((TextView)findViewById(R.id.service_type)).setText("服务类型: " + serviceType);
    ((TextView)findViewById(R.id.service_time)).setText("报修时间: " + serviceTime);
    ((TextView)findViewById(R.id.service_address)).setText("报修地址: " + serviceAddress);
    ((TextView)findViewById(R.id.service_mobile)).setText("联系电话: " + serviceMobile);

    // Neither button dismisses the dialog, so it stays open unless the listener closes it. A null
    // listener turns both taps into no-ops.
    findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null)
          listener.onCancel();
      }
    });

    findViewById(R.id.txt_confirm).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null)
          listener.onConfirm();
      }
    });
  }

}
