/*
 * Polls the server for an order the logged-in user can take and opens an alert screen for it, then
 * arms itself again. Each onStartCommand sets a one-shot wake-up alarm 15 seconds ahead whose
 * broadcast goes to OrderAlarmReceiver, which starts this service again. The check runs only for a
 * worker who can receive sent work while no alert is pending. The alarm is set on every start, so
 * the loop keeps running even when nothing is asked; onDestroy cancels it.
 */
package com.eltetor.maintenance.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.bean.AlarmOrder;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.bean.UserBean;
import com.eltetor.maintenance.ui.OrderAlarmActivity;
import com.eltetor.maintenance.util.CommonUtils;

public class OrderAlarmService extends Service {

    private static OrderAlarmService instance;

    public OrderAlarmService() {
    }


    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    AlarmManager alarmManager;
    PendingIntent alarmIntent;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("sqkx","pqwpjy OrderAlarmService, onStartCommand======");
        UserBean user = MyApplication.getInstance().user;
        boolean alarmPending = MyApplication.getInstance().alarmPending;
        // A null user, or an isWorker or getIsSentWork other than 1, skips the request but not the
        // rescheduling below.
        boolean canAsk = user!=null && user.isWorker()==1 && user.getIsSentWork()==1;
        Log.d("sqkx","pqwpjy flag: "+alarmPending+"; canAsk: "+canAsk);

        // 用户可接单且标志未设置时，查询最新订单
        if(canAsk && !alarmPending){
            Observable<ResultBean<AlarmOrder>> observable = ApiClientProvider.getApiService().checkAlarmOrder(CommonUtils.md5Sign(null))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            observable.subscribe(new Subscriber<ResultBean<AlarmOrder>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(ResultBean<AlarmOrder> resultBean) {
                    if(resultBean.getCode()==0){
                        AlarmOrder order = resultBean.getData();
                        // Reads alarmPending again because it can change while the request is in
                        // flight.
                        boolean canShowDialog = !MyApplication.getInstance().alarmPending;
                        Log.d("sqkx","pqwpjy canShowDialog==========: "+canShowDialog+"; =======typeLv2_name"+order.getTypelv2_name());
                        // A reply whose typelv2_name is null raises no alert.
                        if(order.getTypelv2_name()!=null &&canShowDialog){
                            Intent intent = new Intent(OrderAlarmService.this,OrderAlarmActivity.class);
                            // A service has no task of its own, so the activity must be started in
                            // a new task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("order",order);
                            startActivity(intent);
                        }
                    }else{
                        Toast.makeText(OrderAlarmService.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }


        // 15秒后再次检查新订单
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        int delayMillis = 15 * 1000;
        long alarmTime = SystemClock.elapsedRealtime() + delayMillis;

        Intent receiverIntent = new Intent(this, OrderAlarmReceiver.class);

        // Request code 0 and the same target on every start give an equal PendingIntent, so each
        // set replaces the earlier alarm instead of adding another.
        alarmIntent = PendingIntent.getBroadcast(this, 0, receiverIntent, PendingIntent.FLAG_IMMUTABLE);

        // Uses the boot-relative clock and wakes the device: started at elapsed 100000 ms, the
        // alarm fires near 115000 ms.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarmTime, alarmIntent);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("sqkx","OrderAlarmService已停止");
        instance = null;
        // Removes the next pending alarm; without this the receiver would start the service again.
        alarmManager.cancel(alarmIntent);
    }
}
