/*
 * Tests the account screens end to end with Robolectric against the local server made before each
 * test. It covers new and old registration, password reset and its rule, changes of mobile and
 * password, WeChat and QQ binding, cache clearing, the settings rows and feedback. Helpers
 * imported from SignInTest and Backend do the shared steps, among them building the screen another
 * one started, filling a verification code and reading the latest toast. Server replies are
 * handled off the test thread, so every step that depends on one waits with await instead of
 * asserting at once.
 */
package com.eltetor.maintenance.ui;

import static com.eltetor.maintenance.Backend.await;
import static com.eltetor.maintenance.Backend.click;
import static com.eltetor.maintenance.ui.SignInTest.me;
import static com.eltetor.maintenance.ui.SignInTest.next;
import static com.eltetor.maintenance.ui.SignInTest.smsCode;
import static com.eltetor.maintenance.Backend.text;
import static com.eltetor.maintenance.ui.SignInTest.toast;
import static com.eltetor.maintenance.Backend.type;
import static com.eltetor.maintenance.ui.SignInTest.weChatReply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.eltetor.maintenance.Backend;
import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** Registration, passwords, settings, feedback and documents against the local server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
    }

    private static void confirmDialog() {
        // A caller must have opened a dialog first, or getLatestDialog returns null and the lookup
        // throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
    }

    /** Presses the switch as a finger would (the screen ignores changes that are not presses). */
    private static void press(Activity activity, int id) {
        Switch toggle = activity.findViewById(id);
        // The switch is marked pressed only for the click, so its listener sees a press, and later
        // changes made by the screen itself are not taken for one.
        toggle.setPressed(true);
        toggle.performClick();
        toggle.setPressed(false);
    }

    private static SettingActivity settingsOfTheWorker(LocalServer server) {
        // Signing in before the build lets the screen read the signed-in worker while it is
        // created.
        Backend.signIn(server, Backend.WORKER);
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void newRegistrationSignsInAndItsProtocolLinkOpensTheAgreement() throws Exception {
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        click(login, R.id.btn_register_verify);
        RegisterActivityNew register = next(login, RegisterActivityNew.class).get();

        TextView protocol = register.findViewById(R.id.txt_protocol);
        ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class)[0].onClick(protocol);
        AgreementActivity agreement = next(register, AgreementActivity.class).get();
        assertEquals(register.getString(R.string.user_protocol), text(agreement, R.id.label));
        // The page's address comes from the server, so the test waits for the web view to load it.
        await(() -> "http://127.0.0.1:8080/document/userRegister"
                .equals(shadowOf(agreement.webView).getLastLoadedUrl()));

        type(register, R.id.txt_mobile, "13800000008");
        smsCode(server, register, R.id.get_verify_code, R.id.txt_verify_code, "13800000008", 0);
        click(register, R.id.btn_register);
        // A successful registration finishes the screen and starts MainActivity, and the new
        // mobile becomes the current user's.
        await(register::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000008", me().getMobile());
    }

    @Test
    public void anAgreementLeftBeforeItsAddressArrivesTakesNoLateReply() throws Exception {
        TestScheduler io = new TestScheduler();
        // Every IO-scheduled request is held on the TestScheduler until triggerActions, which lets
        // the reply arrive only after the screen is destroyed.
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        ActivityController<AgreementActivity> agreement = Robolectric.buildActivity(AgreementActivity.class,
                new Intent().putExtra("title", "Protocol").putExtra("content", "userRegister")).setup();
        agreement.pause().stop().destroy();
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        // A late reply handled after destroy must show no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oldRegistrationButtonRegistersTheMobile() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_confirm);
        RegisterActivity2 register = next(login, RegisterActivity2.class).get();
        ((CheckBox) register.findViewById(R.id.btn_read_protocol)).setChecked(true);
        type(register, R.id.txt_mobile, "13800000006");
        smsCode(server, register, R.id.get_verify_code, R.id.txt_verify_code, "13800000006", 0);
        type(register, R.id.txt_password, "abc123");
        click(register, R.id.btn_confirm);
        await(register::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000006", me().getMobile());
    }

    @Test
    public void forgottenPasswordIsResetByCode() throws Exception {
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        click(login, R.id.btn_forget_password);
        SetPasswordActivity reset = next(login, SetPasswordActivity.class).get();
        assertEquals(reset.getString(R.string.forgot_password), text(reset, R.id.title));
        type(reset, R.id.txt_mobile, Backend.NEWCOMER);
        smsCode(server, reset, R.id.get_verify_code, R.id.txt_verify_code, Backend.NEWCOMER, 2);
        type(reset, R.id.txt_password, "new456");
        type(reset, R.id.txt_confirm, "new456");
        click(reset, R.id.btn_confirm);
        await(reset::isFinishing);
        assertEquals("Password set", toast());
    }

    @Test
    public void aPasswordResetThatCannotReachTheServerSaysSo() throws Exception {
        // The forget extra opens the screen in reset mode without going through the login screen.
        SetPasswordActivity reset = Robolectric.buildActivity(SetPasswordActivity.class,
                new Intent().putExtra("forget", true)).setup().get();
        type(reset, R.id.txt_mobile, Backend.NEWCOMER);
        type(reset, R.id.txt_verify_code, "123456");
        type(reset, R.id.txt_password, "new456");
        type(reset, R.id.txt_confirm, "new456");
        // no public key comes
        server.setDown(true);
        click(reset, R.id.btn_confirm);
        await(() -> reset.getString(R.string.network_error).equals(toast()));
        // the key comes, and then the reset itself finds the server gone
        server.setDown(false);
        // Clearing the toast record lets the second wait see a new error toast instead of the
        // first one.
        ShadowToast.reset();
        reset.findViewById(R.id.btn_confirm).performClick();
        server.setDown(true);
        await(() -> reset.getString(R.string.network_error).equals(toast()));
        // Both failures leave the screen open so the user can try again.
        assertFalse(reset.isFinishing());
    }

    @Test
    public void passwordRuleWantsSixToSixteenOfTwoKindsAndTellsLettersFromSymbols() throws Exception {
        SetPasswordActivity reset = Robolectric.buildActivity(SetPasswordActivity.class,
                new Intent().putExtra("forget", true)).setup().get();
        String notice = reset.getString(R.string.password_notice);
        // Each case is a password and the toast it must bring: abc12 has five characters and the
        // long one seventeen, both outside six to sixteen, and the three others hold only one
        // kind. abcde_ has six characters of letters and a symbol, so it passes the rule, and the
        // confirm field, never filled here, then fails the match.
        String[][] cases = {{"123456", notice}, {"abcdef", notice}, {"!@#$%^", notice}, {"abc12", notice},
                {"abcdefghij1234567", notice}, {"abcde_", reset.getString(R.string.new_password_and_confirm_password_different)}};
        for (String[] passwordAndToast : cases) {
            type(reset, R.id.txt_password, passwordAndToast[0]);
            // Counting toasts before the click lets the wait tell a new toast from an earlier one
            // with the same text.
            int shown = ShadowToast.shownToastCount();
            click(reset, R.id.btn_confirm);
            await(() -> ShadowToast.shownToastCount() > shown);
            // The password is the failure message, so a failing case names itself.
            assertEquals(passwordAndToast[0], passwordAndToast[1], toast());
        }
    }

    @Test
    public void settingsChangeTheMobileAndThePassword() throws Exception {
        SettingActivity setting = settingsOfTheWorker(server);
        click(setting, R.id.btn_modify_mobile);
        // The same SettingActivity starts both ModifyActivity screens, and each is built from the
        // intent it queued.
        ModifyActivity mobile = next(setting, ModifyActivity.class).get();
        assertEquals(Backend.WORKER, text(mobile, R.id.txt_old_mobile));
        type(mobile, R.id.txt_new_mobile, "13800000005");
        smsCode(server, mobile, R.id.get_verify_code_mobile, R.id.txt_verify_code_mobile, "13800000005", 4);
        click(mobile, R.id.btn_confirm);
        // The screen finishes once the server accepts the new mobile, which the current user then
        // shows.
        await(mobile::isFinishing);
        assertEquals("13800000005", me().getMobile());

        click(setting, R.id.btn_login_password);
        ModifyActivity password = next(setting, ModifyActivity.class).get();
        // The old password must be the one the worker has on the server for the change to succeed.
        type(password, R.id.txt_old_password, "abc123");
        type(password, R.id.txt_new_password, "xyz789");
        type(password, R.id.txt_confirm_password, "xyz789");
        click(password, R.id.btn_confirm);
        await(password::isFinishing);
        assertEquals("Password changed", toast());
    }

    @Test
    public void settingsBindAndUnbindWeChatAndQq() throws Exception {
        // The controller is built before signing in and set up after it, and it is kept so
        // newIntent can hand the WeChat reply to the same activity.
        ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class);
        Backend.signIn(server, Backend.WORKER);
        setting.setup();
        press(setting.get(), R.id.bind_wechat);
        setting.newIntent(weChatReply(setting.get(), "wx-code-4"));
        // Binding finishes the screen, so the finish marks the end of the server round.
        await(setting.get()::isFinishing);
        assertEquals(1, me().isWeixin());

        // Storing the refreshed user lets the next settings screen start from the bindings the
        // server now holds.
        MyApplication.getInstance().saveUser(me());
        SettingActivity qq = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // QQ binding completes without a reply intent being handed in.
        press(qq, R.id.bind_qq);
        await(qq::isFinishing);
        assertEquals(1, me().isQQ());

        MyApplication.getInstance().saveUser(me());
        SettingActivity unbind = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The new screen shows the stored WeChat binding as checked.
        assertTrue(((Switch) unbind.findViewById(R.id.bind_wechat)).isChecked());
        press(unbind, R.id.bind_wechat);
        // Unbinding keeps the screen open, so the test polls the user until the flag drops.
        await(() -> me().isWeixin() == 0);
        press(unbind, R.id.bind_qq);
        await(() -> me().isQQ() == 0);
        assertFalse(((Switch) unbind.findViewById(R.id.bind_qq)).isChecked());
    }

    @Test
    public void settingsClearTheCacheAndOpenFeedbackChargeStandardAndAboutUs() throws Exception {
        SettingActivity setting = settingsOfTheWorker(server);
        // A 4096-byte file in the cache directory gives the clearing something to delete.
        File cached = new File(setting.getCacheDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        click(setting, R.id.btn_clean_cache);
        confirmDialog();
        assertFalse(cached.exists());
        // After confirming, the file is gone and the total reads 0B.
        assertEquals("0B", text(setting, R.id.total_cache));

        int[] rows = {R.id.btn_feedback, R.id.btn_charge_standard, R.id.btn_about};
        Class<?>[] screens = {FeedbackActivity.class, ChargeStandardActivity.class, AboutUsActivity.class};
        Intent intent = null;
        // Each row must start its matching screen, and the last intent is kept so AboutUsActivity
        // is built from it.
        for (int i = 0; i < rows.length; i++) {
            click(setting, rows[i]);
            intent = shadowOf(setting).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
        ListView about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get().findViewById(R.id.list_view);
        // The about list is filled from a server reply, so the test waits for the adapter before
        // counting its three rows.
        await(() -> about.getAdapter() != null);
        assertEquals(3, about.getAdapter().getCount());
    }

    @Test
    public void feedbackCountsUpToTwoHundredAndIsSent() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Sending an empty box only shows the please-input toast.
        click(feedback, R.id.btn_commit);
        assertEquals(feedback.getString(R.string.please_input_feedback), toast());

        EditText box = feedback.findViewById(R.id.txt_feedback);
        box.setText("Door 中");
        // The counter is not a plain character count: the six characters of "Door 中" read 4, and
        // the four of "Door" read 2 below.
        assertEquals("4/200", text(feedback, R.id.feedback_words_num));
        // setText of 400 characters is kept in full and reads 200/200, the limit.
        box.setText(new String(new char[400]).replace('\0', 'a'));
        assertEquals("200/200", text(feedback, R.id.feedback_words_num));
        box.append("b");
        // Appending to text already at the limit is refused, so the length stays 400.
        assertEquals(400, box.length());
        assertEquals("200/200", text(feedback, R.id.feedback_words_num));
        box.setText("Door");
        // An append that would pass the limit is dropped whole, not cut to fit.
        box.append(new String(new char[400]).replace('\0', 'a'));
        assertEquals("Door", box.getText().toString());
        assertEquals("2/200", text(feedback, R.id.feedback_words_num));
        // a paste in the middle that goes past the limit leaves the text on both sides of it
        box.getText().insert(2, new String(new char[400]).replace('\0', 'a'));
        assertEquals("Door", box.getText().toString());

        box.setText("The door sensor list is hard to find");
        click(feedback, R.id.btn_commit);
        // A sent feedback shows the return layout and hides the commit button.
        await(() -> feedback.findViewById(R.id.layout_feedback_return).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, feedback.findViewById(R.id.btn_commit).getVisibility());
    }
}
