/*
 * Receives the QQ union-ID result that handleResult requests after login, stores the unionid on
 * the register activity, then calls RegisterActivity2.requestQqLogin, which waits until user info
 * has also arrived.
 */
package com.eltetor.maintenance.ui;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class QqUnionIdListener implements IUiListener {
    final RegisterActivity2 activity;

    QqUnionIdListener(RegisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onError(UiError uiError) {
        Log.d("sqkx", "getUnionInfo onError");
    }

    @Override
    public void onComplete(Object response) {
        if (response != null) {
            JSONObject resp = (JSONObject) response;
            Log.d("sqkx", "getUnionInfo onComplete response: " + resp.toString());
            try {
                // A missing unionid key throws here, the field keeps its earlier value, and
                // requestQqLogin is still called.
                activity.unionId = resp.getString("unionid");
            } catch (Exception e) {
                e.printStackTrace();
            }
            RegisterActivity2.requestQqLogin(activity);
        }
    }

    @Override
    public void onCancel() {
        Log.d("sqkx", "getUnionInfo onCancel");
    }
}
