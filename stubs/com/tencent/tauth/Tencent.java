// Stand-in for the QQ open SDK: sign-in and share answer on the main looper with what the QQ app would hand back.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.connect.auth.QQToken;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {

    /** Lifetime of a QQ access token in seconds (90 days). */
    private static final int EXPIRES_IN = 7776000;

    private final Context context;
    private final QQToken token;
    private int logins;

    private Tencent(String appId, Context context) {
        this.context = context.getApplicationContext();
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /** The openid is fixed per app and device; each sign-in issues a new access token. */
    public int login(Activity activity, String scope, IUiListener listener) {
        // This stub answers at once with no QQ app and no network, unlike the SDK, which opens QQ
        // or a web page for the user to confirm the sign-in.
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String openId = DigestUtils.md5Hex(token.getAppId() + ":" + device).toUpperCase();
        Map<String, Object> answer = new HashMap<>();
        answer.put("ret", 0);
        answer.put("openid", openId);
        answer.put("access_token", DigestUtils.md5Hex(openId + ":" + (++logins) + ":" + System.currentTimeMillis())
                .toUpperCase());
        answer.put("expires_in", EXPIRES_IN);
        complete(listener, new JSONObject(answer));
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // Success is always reported without opening anything, unlike the SDK, which hands the
        // share to the QQ app.
        Map<String, Object> answer = new HashMap<>();
        answer.put("ret", 0);
        complete(listener, new JSONObject(answer));
    }

    /** Hands a result of the QQ app (its JSON under "key_response") to the listener. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(data.getStringExtra("key_response")));
        } catch (Exception e) {
            listener.onError(new UiError(-4, "bad result", String.valueOf(e)));
        }
        return true;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public String getAccessToken() {
        return token.getAccessToken();
    }

    public QQToken getQQToken() {
        return token;
    }

    private static void complete(final IUiListener listener, final JSONObject answer) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(answer));
    }
}
