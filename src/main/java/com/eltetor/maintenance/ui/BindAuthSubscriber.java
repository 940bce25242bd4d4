/*
 * Handles the reply to the mobile-binding request sent by BindMobileActivity. When the result code
 * is zero, it stores the returned token in the application, clears the cached user, raises the
 * sync and reload flags, and returns to MainActivity. Any other code shows the server's message as
 * a toast. Errors and completion are only logged.
 */
package com.eltetor.maintenance.ui;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import rx.Subscriber;

import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.bean.LoginBean;
import com.eltetor.maintenance.bean.ResultBean;

final class BindAuthSubscriber extends Subscriber<ResultBean> {

    final BindMobileActivity activity;

    BindAuthSubscriber(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(ResultBean resultBean) {
        Log.d("sqkx", "bindAuths onNext resultBean: " + resultBean.toString());
        // A code of 0 counts as success, and only then is the data read as a LoginBean.
        if (resultBean.getCode() == 0) {
            LoginBean bean = (LoginBean) resultBean.getData();
            String token = bean.getToken();
            Log.d("sqkx", "token received, expireTime: " + bean.getExpireTime());
            MyApplication.getInstance().setToken(token);
            MyApplication.getInstance().clearUser();
            MyApplication.getInstance().pendingSync = true;
            MyApplication.getInstance().setAllReloadFlags(true);
            Intent intent = new Intent(activity, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and finishes the
            // activities above it, this screen included.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivityByMode(intent, 1);
        } else {
            // This runs on the main thread because the caller observes on
            // AndroidSchedulers.mainThread.
            Toast.makeText(activity, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Throwable t) {
        Log.d("sqkx", "bindAuths onError");
    }

    @Override
    public void onCompleted() {
        Log.d("sqkx", "bindAuths onCompleted");
    }
}
