/*
 * Restarts OrderAlarmService each time the alarm that service sets goes off, which keeps its
 * polling loop running.
 */
package com.eltetor.maintenance.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OrderAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 定时到达后重新启动订单检查服务
        context.startService(new Intent(context, OrderAlarmService.class));
    }
}
