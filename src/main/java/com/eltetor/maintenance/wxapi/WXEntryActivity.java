/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent pass the incoming intent to handleIntent
 * with this activity as the handler, and onResp forwards a successful SendAuth code to the screen
 * picked by the response's state. Requests and every other response, including auth replies whose
 * errCode is not ERR_OK, are ignored.
 */
package com.eltetor.maintenance.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eltetor.maintenance.ui.LoginActivity;
import com.eltetor.maintenance.ui.LoginActivityNew;
import com.eltetor.maintenance.ui.RegisterActivity2;
import com.eltetor.maintenance.ui.SettingActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's callback screen: hands the auth code of a SendAuth response back to the screen that asked
 * for it (named by the request's state) through its onNewIntent, as extras type = 1 and code.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
        // The activity closes itself right after handing the intent over; it never sets a content
        // view.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the latest intent rather than the one that created the
        // activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            // An unknown or null state falls back to LoginActivityNew; calling equals on the
            // literal needs no null check.
            Class<?> target = "setting_activity".equals(authResp.state) ? SettingActivity.class
                    : "register2_activity".equals(authResp.state) ? RegisterActivity2.class
                    : "old_login_activity".equals(authResp.state) ? LoginActivity.class : LoginActivityNew.class;
            Intent intent = new Intent(this, target);
            // If the target already runs in the task, the activities above it are cleared and that
            // instance gets the extras through onNewIntent instead of a second copy being made.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("type", 1);
            intent.putExtra("code", authResp.code);
            startActivity(intent);
        }
    }
}
