/*
 * Shows an incoming order alarm as a dialog over other apps and the lock screen, built from the
 * AlarmOrder passed in the intent under "order". The dialog offers two paths. Cancelling sends a
 * returnWorkOrder request signed over the order id and closes on any server reply. Confirming
 * opens OrderDetailActivity for that order. MyApplication.alarmPending marks the alarm as open
 * from onCreate onward, and back presses and outside touches are ignored, so the user has to
 * choose one of the two actions.
 */
package com.eltetor.maintenance.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import rx.Observable;
import rx.Subscriber;

import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.bean.AlarmOrder;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.view.OrderAlarmDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单提醒后的界面，显示对话框
 */
public class OrderAlarmActivity extends AppCompatActivity {

  /**
   * Created in onCreate. Each dialog action dismisses it before finishing the activity.
   */
  OrderAlarmDialog alarmDialog;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_order_alarm);
    // Touches outside the window don't finish the activity, so the alarm can only be closed
    // through the dialog.
    setFinishOnTouchOutside(false);
    WindowManager.LayoutParams params = getWindow().getAttributes();
    // Android O and later require TYPE_APPLICATION_OVERLAY for windows drawn above other apps;
    // older versions use TYPE_SYSTEM_ALERT.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    } else {
      params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }
    // These flags let the window appear over the lock screen, turn the screen on and dismiss a
    // non-secure keyguard when the alarm arrives.
    params.flags |= WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;

    // Supplies the dialog title, which is the two type names joined by "-", plus the reservation
    // time, address and mobile.
    AlarmOrder order = (AlarmOrder) getIntent().getSerializableExtra("order");

    // Stays true while the alarm is handled. It is reset to false when returning or taking the
    // order succeeds.
    MyApplication.getInstance().alarmPending = true;
    if (alarmDialog == null) {
      alarmDialog = new OrderAlarmDialog(
              OrderAlarmActivity.this,
              order.getTypelv1_name() + "-" + order.getTypelv2_name(),
              order.getReservation_time(),
              order.getAdd_address(),
              order.getAdd_mobile(),
              new OrderAlarmDialog.OrderAlarmListener() {
                @Override
                public void onCancel() {
                  Log.d("sqkx", "cancel order=============");
                  MaintenanceApi api = ApiClientProvider.getApiService();
                  // The id is signed as a string in this map and is also passed to returnWorkOrder
                  // directly.
                  Map idMap = new HashMap<>();
                  idMap.put("id", order.getId() + "");
                  // Runs on the IO scheduler and reports on the main thread, where the Toasts and
                  // dialog calls below can run.
                  Observable request = api.returnWorkOrder(
                          CommonUtils.md5Sign(idMap),
                          order.getId()).subscribeOn(rx.schedulers.Schedulers.io())
                          .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                  request.subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                              Toast.makeText(OrderAlarmActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(Object o) {
                              ResultBean resultBean = (ResultBean) o;
                              Log.d("sqkx", "returnWorkOrder resultBean: " + resultBean.toString());
                              // Any other code shows the server message. In both cases the dialog
                              // closes and the activity finishes. onError shows the network error
                              // and leaves both open, so cancel can be tried again.
                              if (resultBean.getCode() == 0) {
                                MyApplication.getInstance().alarmPending = false;
                              } else {
                                Toast.makeText(OrderAlarmActivity.this, resultBean.getMsg().toString(), Toast.LENGTH_SHORT).show();
                              }
                              alarmDialog.dismiss();
                              finish();
                            }
                          });

                }

                @Override
                public void onConfirm() {
                  Log.d("sqkx", "pqwpjy confirm order=======");

                  // Opens the order detail screen with status 1, the order id and sendOrder true.
                  // alarmPending is left unchanged on this path.
                  Intent intent = new Intent(OrderAlarmActivity.this, OrderDetailActivity.class);
                  intent.putExtra("status", 1);
                  intent.putExtra("orderId", order.getId());
                  intent.putExtra("sendOrder", true);
                  startActivity(intent);
                  alarmDialog.dismiss();
                  finish();
                }
              }
      );
    }

    // Returning true for the back key consumes it while the dialog is showing; other keys pass
    // through to the default handling.
    alarmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        //如果按下的是回退键且对话框显示的
        if (keyCode == KeyEvent.KEYCODE_BACK && alarmDialog != null && alarmDialog.isShowing()) {
          return true;
        } else {
          return false;
        }
      }
    });
    // A transparent background and centred gravity leave only the dialog layout visible in the
    // middle of the screen.
    Window dlgWindow = alarmDialog.getWindow();
    dlgWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    WindowManager.LayoutParams lp = dlgWindow.getAttributes();
    lp.gravity = Gravity.CENTER;
    dlgWindow.setAttributes(lp);
    alarmDialog.show();
  }

}
