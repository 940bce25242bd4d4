/*
 * Handles the result of a Tencent login UI flow: a completed response is cast to a JSONObject and
 * passed to handleResult, which is empty here so subclasses can override it, while errors and
 * cancellations are logged and shown as short toasts on the stored context.
 */
package com.eltetor.maintenance.login;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class LoginUiListener implements IUiListener {

    private Context mContext;

    public LoginUiListener(Context context){
        this.mContext = context;
    }

    @Override
    public void onComplete(Object response) {
        Log.d("sqkx", "BaseUiListener onComplete");
        // A response that is not a JSONObject throws ClassCastException here, so handleResult is
        // never reached.
        JSONObject jsonResponse = (JSONObject) response;
        handleResult(jsonResponse);
    }

    @Override
    public void onError(UiError uiError) {
        Log.d("sqkx", "BaseUiListener onError: "+uiError.toString());
        Toast.makeText(mContext, "返回错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Log.d("sqkx", "BaseUiListener onCancel");
        Toast.makeText(mContext, "用户取消", Toast.LENGTH_SHORT).show();
    }

    protected void handleResult(JSONObject jsonObject){

    }

}
