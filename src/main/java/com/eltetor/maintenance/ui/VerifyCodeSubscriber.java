/*
 * Receives the reply to the verification-code request and shows the server's message as a toast,
 * whatever the result code. Errors and completion are only logged.
 */
package com.eltetor.maintenance.ui;

import android.util.Log;
import android.widget.Toast;

import rx.Subscriber;

import com.eltetor.maintenance.bean.ResultBean;

final class VerifyCodeSubscriber extends Subscriber<ResultBean> {

    final BindMobileActivity activity;

    VerifyCodeSubscriber(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(ResultBean resultBean) {
        // The toast runs on the main thread because the caller observes on
        // AndroidSchedulers.mainThread.
        Toast.makeText(activity, resultBean.getMsg(),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Throwable t) {
        Log.d("sqkx", "getVerifyCode subscribe onError");
    }

    @Override
    public void onCompleted() {
        Log.d("sqkx", "getVerifyCode subscribe onCompleted");
    }
}
