// Stand-in for the QQ open SDK's user-info request: answers the signed-in user's nickname, derived from the openid.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        Map<String, Object> answer = new HashMap<>();
        if (token.getOpenId() == null) {
            answer.put("ret", -1);
            answer.put("msg", "not signed in");
        } else {
            answer.put("ret", 0);
            // The nickname is built from the openid here, whereas the SDK fetches the user's real
            // profile, nickname and avatar links included, from QQ's servers.
            answer.put("nickname", "QQ用户" + token.getOpenId().substring(0, 6));
        }
        final JSONObject json = new JSONObject(answer);
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(json));
    }
}
