/*
 * Receives the QQ user-info response, copies the nickname and the figureurl_qq_2 avatar URL into
 * the register activity when present, then calls RegisterActivity2.requestQqLogin, which proceeds
 * only once the union ID is also known.
 */
package com.eltetor.maintenance.ui;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

final class QqUserInfoListener implements IUiListener {
    final RegisterActivity2 activity;

    QqUserInfoListener(RegisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        JSONObject userInfo = (JSONObject) response;
        // Absent keys leave the activity's fields unchanged, so requestQqLogin may still find both
        // null and stop without sending anything.
        if (userInfo.has("nickname")) {
            try {
                activity.nickName = userInfo.getString("nickname");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (userInfo.has("figureurl_qq_2")) {
            try {
                activity.headImageUrl = userInfo.getString("figureurl_qq_2");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RegisterActivity2.requestQqLogin(activity);
    }

    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onCancel() {
    }
}
