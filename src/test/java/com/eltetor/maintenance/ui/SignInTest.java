/*
 * Exercises every sign-in route in Robolectric against LocalServer: SMS code and password on the
 * new and old login screens, WeChat through a hand-built reply routed via WXEntryActivity, QQ,
 * binding a mobile, and logging out. The static helpers follow the app's own hand-offs: next opens
 * whichever activity was just started with the intent it was really given, smsCode types the code
 * the server recorded instead of a fixed one, and me asks the server for the signed-in user
 * through the app's own API client. Checks therefore rest on server state and on the token the app
 * holds, not only on what a screen shows.
 */
package com.eltetor.maintenance.ui;

import static com.eltetor.maintenance.Backend.type;
import static com.eltetor.maintenance.Backend.click;

import static com.eltetor.maintenance.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eltetor.maintenance.Backend;
import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.bean.UserBean;
import com.eltetor.maintenance.fragment.MineFragment;
import com.eltetor.maintenance.server.LocalServer;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing in by SMS, by password, on the old login screen, with WeChat and with QQ, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its server from Backend.server() before anything else runs, so smsCode
        // and the sign-ins below use that instance.
        server = Backend.server();
    }

    static String toast() {
        // String.valueOf turns a missing toast into "null" rather than a null, so equals inside
        // await never throws before a toast has appeared.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The activity from has started, of the given type, opened with the intent it was given. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second call for the same
        // start gets null and fails on getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Comparing the class name first makes a wrong screen fail here with a clear message
        // instead of later on a missing view.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs the lifecycle up to resumed, so the returned controller's activity is ready
        // for clicks.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Asks for an SMS code on the screen and types the code the server sent. */
    static void smsCode(LocalServer server, Activity activity, int button, int field, String mobile, int type) throws Exception {
        // The click makes the screen ask the server to send a code; lastSmsCode is keyed by mobile
        // and type, so type must match what that screen sends, and the tests pass 1 on the login
        // screens and 0 when binding.
        click(activity, button);
        await(() -> server.lastSmsCode(mobile, type) != null);
        // The code is read again after the wait, so the typed value is the one the server last
        // recorded for that mobile and type.
        type(activity, field, server.lastSmsCode(mobile, type));
    }

    /** What WeChat hands to WXEntryActivity after the user allows the sign-in (the SDK's own extras). */
    static Intent weChatAnswer(String state, String code) {
        // The response is written into a Bundle with the SDK's own toBundle, so WXEntryActivity
        // reads code and state exactly as it would from a real reply.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        // CHECK_SUM is built from the same content, SDK level and package that go into the other
        // extras, so changing any one of the three means changing it as well.
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, com.tencent.mm.opensdk.constants.Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content,
                        com.tencent.mm.opensdk.constants.Build.SDK_INT, "com.tencent.mm"));
    }

    /** WeChat's answer to the request the screen has just sent: the intent WXEntryActivity hands back. */
    static Intent weChatReply(Activity asker, String code) {
        // The screen's WeChat request shows up as a started activity in the WeChat package; taking
        // it here also removes it from the queue.
        Intent toWeChat = shadowOf(asker).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The request's extras rebuild the SendAuth.Req, so the reply carries back exactly the
        // state the screen generated; the activity WXEntryActivity then starts is the intent
        // returned to the caller.
        return shadowOf(Robolectric.buildActivity(WXEntryActivity.class,
                weChatAnswer(new SendAuth.Req(toWeChat.getExtras()).state, code)).setup().get()).getNextStartedActivity();
    }

    static UserBean me() {
        // toBlocking().first() waits for the first response, so me returns only after the server
        // has answered, using the token the app currently holds.
        return ApiClientProvider.getApiService().getUserInfo(CommonUtils.md5Sign(null)).toBlocking().first().getData();
    }

    @Test
    public void newUserSignsInBySmsSeesMineAndLogsOutFromSettings() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Tab index 3 is the Mine tab; selecting it makes its views visible.
        main.get().tabLayout.getTabAt(3).select();
        // the Order tab has views of the same ids: look inside the Mine tab
        View mine = null;
        // The loop keeps the last MineFragment found; if there is none, mine stays null and the
        // next line throws.
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            mine = fragment instanceof MineFragment ? fragment.getView() : mine;
        }
        View notice = mine.findViewById(R.id.layout_login_notice);
        TextView name = mine.findViewById(R.id.name);
        // The login notice shows while nobody is signed in, so its visibility is the signed-out
        // state.
        await(() -> notice.getVisibility() == View.VISIBLE);
        click(mine.findViewById(R.id.layout_login));

        LoginActivityNew login = next(main.get(), LoginActivityNew.class).get();
        // NEWCOMER is a mobile the server treats as a new user, whose name is shown below.
        type(login, R.id.txt_mobile_verify, Backend.NEWCOMER);
        smsCode(server, login, R.id.get_verify_code, R.id.txt_verify_code, Backend.NEWCOMER, 1);
        click(login, R.id.btn_login);
        // The login screen finishes only after the sign-in succeeds, which makes isFinishing the
        // signal to wait on.
        await(login::isFinishing);

        // Pausing and resuming main makes the Mine tab show the signed-in user; the name then
        // arrives from the server asynchronously.
        main.pause().resume();
        await(() -> name.getText().toString().equals("New user"));
        assertEquals(View.INVISIBLE, notice.getVisibility());

        click(mine.findViewById(R.id.btn_setting));
        SettingActivity setting = next(main.get(), SettingActivity.class).get();
        click(setting, R.id.btn_logout);
        // The logout asks for confirmation; its positive button carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        await(setting::isFinishing);
        // Logging out leaves an empty token rather than a null one, and drops the cached user.
        assertEquals("", MyApplication.getInstance().getToken());
        assertNull(MyApplication.getInstance().user);

        // Resuming again makes the Mine tab show the signed-out state once more.
        main.pause().resume();
        await(() -> notice.getVisibility() == View.VISIBLE);
    }

    @Test
    public void passwordSignInIsDecryptedByTheServerAndAWrongOneGetsItsMessage() throws Exception {
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        click(login, R.id.layout_password_way);
        type(login, R.id.txt_mobile_password, Backend.WORKER);
        type(login, R.id.txt_password, "abc124");
        click(login, R.id.btn_login);
        // The wrong password brings the server's own message as a toast, and the screen stays open
        // for another try.
        await(() -> toast().equals("Wrong mobile number or password"));
        assertFalse(login.isFinishing());

        // Only the password is retyped; the mobile and the password mode from before are kept.
        type(login, R.id.txt_password, "abc123");
        click(login, R.id.btn_login);
        await(login::isFinishing);
        // me asks the server with the token the sign-in left, so it proves the token belongs to
        // the worker.
        assertEquals(Backend.WORKER, me().getMobile());
    }

    @Test
    public void oldLoginScreenSignsInBySmsAndByPasswordAsWritten() throws Exception {
        LoginActivity sms = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(sms, R.id.txt_mobile_verify, Backend.WORKER);
        smsCode(server, sms, R.id.get_verify_code, R.id.txt_verify_code, Backend.WORKER, 1);
        click(sms, R.id.btn_login);
        await(sms::isFinishing);
        // The old screen hands RESULT_OK back to whoever started it when the sign-in succeeds.
        assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());

        // Clearing the token makes the second sign-in start from a signed-out app, so me below can
        // only see the newcomer.
        MyApplication.getInstance().clearToken();
        LoginActivity password = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The password fields typed into below are used after this click on verify_login.
        click(password, R.id.verify_login);
        type(password, R.id.txt_mobile, Backend.NEWCOMER);
        type(password, R.id.txt_password, "abc123");
        click(password, R.id.btn_login);
        await(password::isFinishing);
        assertEquals(Backend.NEWCOMER, me().getMobile());
    }

    @Test
    public void weChatHandsItsCodeBackAndANewAccountBindsAMobile() throws Exception {
        ActivityController<LoginActivityNew> login = Robolectric.buildActivity(LoginActivityNew.class).setup();
        // WeChat not installed: the SDK's request finds no WeChat, and the screen shows nothing
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(login.get(), R.id.btn_wechat);
        assertNull(shadowOf(login.get()).getNextStartedActivity());
        // Turned off again so the next click's intent to WeChat is recorded instead of refused.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        click(login.get(), R.id.btn_wechat);
        Intent back = weChatReply(login.get(), "wx-code-1");
        // The reply goes back to the screen that asked, which is the new login screen here.
        assertEquals(LoginActivityNew.class.getName(), back.getComponent().getClassName());
        // The reply is delivered to the running screen as a new intent, as it would be when WeChat
        // returns.
        login.newIntent(back);
        // An unknown WeChat account makes the screen finish and start binding a mobile, which next
        // checks.
        await(login.get()::isFinishing);

        ActivityController<BindMobileActivity> bind = next(login.get(), BindMobileActivity.class);
        type(bind.get(), R.id.txt_mobile, "13800000009");
        // The binding screen asks for codes of type 0, so the lookup must use 0 to find the code.
        smsCode(server, bind.get(), R.id.get_verify_code, R.id.txt_verify_code, "13800000009", 0);
        type(bind.get(), R.id.txt_password, "pass99");
        click(bind.get(), R.id.btn_confirm);
        // peek leaves the intent queued, so getNextStartedActivity can still read it below.
        await(() -> shadowOf(bind.get()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(bind.get()).getNextStartedActivity().getComponent().getClassName());
        UserBean user = me();
        assertEquals("13800000009", user.getMobile());
        // The account now carries both the bound mobile and the WeChat mark.
        assertEquals(1, user.isWeixin());
    }

    @Test
    public void weChatHandsItsCodeBackToTheOldLoginScreenThatAskedForIt() throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        click(login.get(), R.id.btn_wechat);
        Intent back = weChatReply(login.get(), "wx-code-3");
        // The reply is routed to the old login screen because that is the one that sent the
        // request.
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        login.newIntent(back);
        await(login.get()::isFinishing);
        // Only checks that the old screen, too, moves on to binding.
        next(login.get(), BindMobileActivity.class);
    }

    @Test
    public void qqSignInBindsAMobileOnceAndThenSignsInAtOnce() throws Exception {
        LoginActivityNew first = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        // No QQ reply is built here; the click alone leads to the screen finishing.
        click(first, R.id.btn_qq);
        await(first::isFinishing);
        // The first QQ sign-in finds no account with a mobile, so binding follows.
        BindMobileActivity bind = next(first, BindMobileActivity.class).get();
        type(bind, R.id.txt_mobile, Backend.WORKER);
        smsCode(server, bind, R.id.get_verify_code, R.id.txt_verify_code, Backend.WORKER, 0);
        type(bind, R.id.txt_password, "abc123");
        click(bind, R.id.btn_confirm);
        // Binding ends by starting MainActivity, checked without consuming the intent first.
        await(() -> shadowOf(bind).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());

        // Signed out again so the second QQ sign-in has to succeed on its own.
        MyApplication.getInstance().clearToken();
        LoginActivityNew again = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        click(again, R.id.btn_qq);
        await(again::isFinishing);
        // This time nothing is started: the QQ account is now bound, so the screen signs in and
        // finishes directly.
        assertNull(shadowOf(again).getNextStartedActivity());
        UserBean user = me();
        assertEquals(Backend.WORKER, user.getMobile());
        assertEquals(1, user.isQQ());
    }

    @Test
    public void wrongCodeIsRefusedWithTheServerMessageAndA114BindingMayBeRetried() throws Exception {
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        type(login, R.id.txt_mobile_verify, Backend.NEWCOMER);
        // A code that was never sent is refused by the server with its own message.
        type(login, R.id.txt_verify_code, "000000");
        click(login, R.id.btn_login);
        await(() -> toast().equals("Wrong verification code"));
        assertFalse(login.isFinishing());

        ActivityController<LoginActivityNew> weChat = Robolectric.buildActivity(LoginActivityNew.class).setup();
        // The WeChat reply is built directly with a literal state and no request from a screen,
        // and handed to a fresh login screen as a new intent.
        weChat.newIntent(shadowOf(Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer("login_activity", "wx-code-2"))
                .setup().get()).getNextStartedActivity());
        await(weChat.get()::isFinishing);
        BindMobileActivity bind = next(weChat.get(), BindMobileActivity.class).get();
        type(bind, R.id.txt_mobile, Backend.NEWCOMER);
        // A wrong code on the binding screen is refused too, and no screen is started.
        type(bind, R.id.txt_verify_code, "000000");
        type(bind, R.id.txt_password, "abc123");
        click(bind, R.id.btn_confirm);
        await(() -> toast().equals("Wrong verification code"));
        assertNull(shadowOf(bind).getNextStartedActivity());

        // The same binding screen is retried with a real code; mobile and password typed earlier
        // are kept, so one confirm completes the binding.
        smsCode(server, bind, R.id.get_verify_code, R.id.txt_verify_code, Backend.NEWCOMER, 0);
        click(bind, R.id.btn_confirm);
        await(() -> shadowOf(bind).peekNextStartedActivity() != null);
        // The binding succeeded, so the newcomer's account now carries the WeChat mark.
        assertEquals(1, me().isWeixin());
    }
}
