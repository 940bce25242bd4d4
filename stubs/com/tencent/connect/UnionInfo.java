// Stand-in for the QQ open SDK's unionid request: the unionid is fixed per device (one user across this developer's apps).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UnionInfo {

    private final Context context;
    private final QQToken token;

    public UnionInfo(Context context, QQToken token) {
        this.context = context.getApplicationContext();
        this.token = token;
    }

    public void getUnionId(final IUiListener listener) {
        Map<String, Object> answer = new HashMap<>();
        if (token.getOpenId() == null) {
            answer.put("ret", -1);
            answer.put("msg", "not signed in");
        } else {
            String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            answer.put("client_id", token.getAppId());
            answer.put("openid", token.getOpenId());
            // The unionid is computed from the device id here, whereas the SDK asks QQ's servers,
            // whose unionid does not depend on the device.
            answer.put("unionid", "UID_" + DigestUtils.md5Hex("union:" + device).toUpperCase());
        }
        final JSONObject json = new JSONObject(answer);
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(json));
    }
}
