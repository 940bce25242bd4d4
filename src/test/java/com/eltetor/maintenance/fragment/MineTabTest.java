/*
 * Opens MainActivity on the Mine tab as a chosen user and checks the profile header, the on-duty
 * switch and the menu rows against the local server. open signs in before the activity is built
 * and waits for the fragment's loggedIn flag, so every check runs on a profile that has been read.
 * The switch's effect is read back from the server with a direct blocking call, while click, idle,
 * openTab and nextDialog come from HomeTabTest.
 */
package com.eltetor.maintenance.fragment;

import static com.eltetor.maintenance.fragment.HomeTabTest.click;
import static com.eltetor.maintenance.fragment.HomeTabTest.openTab;
import static com.eltetor.maintenance.fragment.HomeTabTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.eltetor.maintenance.Backend;
import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.server.LocalServer;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.ui.AboutUsActivity;
import com.eltetor.maintenance.ui.BalanceActivity;
import com.eltetor.maintenance.ui.ChargeStandardActivity;
import com.eltetor.maintenance.ui.DocumentActivity;
import com.eltetor.maintenance.ui.EntryRegistrationActivity;
import com.eltetor.maintenance.ui.FeedbackActivity;
import com.eltetor.maintenance.ui.InviteActivity;
import com.eltetor.maintenance.ui.LoginActivityNew;
import com.eltetor.maintenance.ui.MainActivity;
import com.eltetor.maintenance.ui.MyOrdersActivity;
import com.eltetor.maintenance.ui.SettingActivity;
import com.eltetor.maintenance.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab: the profile header, the on-duty switch and the menu rows. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private LocalServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MineFragment mine;

    @Before
    public void setUp() throws Exception {
        // Sign-in waits for open, because each test picks its own user.
        server = Backend.server();
    }

    private void open(String mobile) throws InterruptedException {
        Backend.signIn(server, mobile);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Index 3 of the main strip is the Mine tab.
        mine = openTab(activity, 3, MineFragment.class);
        Backend.await(() -> mine.loggedIn);
    }

    /** A finger taps the view (a tap, unlike performClick, leaves it pressed while the click runs). */
    private static void tap(View view) {
        long time = SystemClock.uptimeMillis();
        // The point (5, 5) is near the view's top-left corner, so the tap lands inside the view;
        // the up event comes 50 ms after the down.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(10);
    }

    private static int isWorking() {
        // Reads the on-duty state from the server, with md5Sign(null) as the signed empty request,
        // so it shows what the switch stored rather than what it displays.
        return ApiClientProvider.getApiService().getUserInfo(CommonUtils.md5Sign(null)).toBlocking().first().getData().isWorking();
    }

    private String started() {
        // Each call takes the next queued start, so repeated calls see successive screens; if
        // nothing was started, the call fails on the null intent.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void headerShowsTheProfileAndTheSwitchGoesOffDuty() throws Exception {
        open(Backend.WORKER);
        assertEquals("Worker Zhang", mine.name.getText().toString());
        assertEquals("V2", mine.txtGrade.getText().toString());
        assertEquals("No.000001", mine.txtNo.getText().toString());
        assertEquals("经验120/300", mine.txtExp.getText().toString());
        // The progress of 120 matches the 120 in "经验120/300", and the registration button stays
        // hidden for a registered worker.
        assertEquals(120, mine.progressExp.getProgress());
        assertEquals("0", mine.orderCount.getText().toString());
        assertEquals(View.GONE, mine.btnEntryRegistration.getVisibility());
        assertTrue(mine.onWorking.isChecked());

        tap(mine.onWorking);
        // The switch only counts as off once the server itself reports 0.
        Backend.await(() -> isWorking() == 0);
        assertFalse(mine.onWorking.isChecked());

        // unreachable server: the message, and the switch back where the server has it
        server.setDown(true);
        tap(mine.onWorking);
        Backend.await(() -> activity.getString(R.string.network_error).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The failed request leaves the switch off, which is where the server still has it.
        assertFalse(mine.onWorking.isChecked());
    }

    @Test
    public void eachMenuRowOpensItsScreen() throws Exception {
        open(Backend.WORKER);
        // rows and screens are parallel arrays: the row at index i must open screens[i], so the
        // two change together.
        int[] rows = {R.id.btn_setting, R.id.btn_balance, R.id.layout_login, R.id.btn_my_order, R.id.btn_charge_standard,
                R.id.btn_about, R.id.btn_recommend, R.id.btn_feedback};
        Class<?>[] screens = {SettingActivity.class, BalanceActivity.class, DocumentActivity.class, MyOrdersActivity.class,
                ChargeStandardActivity.class, AboutUsActivity.class, InviteActivity.class, FeedbackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(mine.getView().findViewById(rows[i]));
            assertEquals(screens[i].getName(), started());
        }
    }

    @Test
    public void aNewcomerIsSentToRegisterAndAForgottenLoginToTheLogin() throws Exception {
        open(Backend.NEWCOMER);
        // Without registration the balance row shows a toast and opens nothing.
        click(mine.btnBalance);
        assertEquals(activity.getString(R.string.cannot_check_without_registration), ShadowToast.getTextOfLatestToast().toString());
        click(mine.btnEntryRegistration);
        assertEquals(EntryRegistrationActivity.class.getName(), started());

        // 111 on the switch: cancel sets it back off, confirm leads to registration
        Dialog before = ShadowDialog.getLatestDialog();
        tap(mine.onWorking);
        Dialog refused = HomeTabTest.nextDialog(before);
        // While the refusal dialog is up the switch shows on; only cancel puts it back off.
        assertTrue(mine.onWorking.isChecked());
        click(refused.findViewById(R.id.btn_neg));
        assertFalse(mine.onWorking.isChecked());
        tap(mine.onWorking);
        click(HomeTabTest.nextDialog(refused).findViewById(R.id.btn_pos));
        assertEquals(EntryRegistrationActivity.class.getName(), started());

        // the server no longer knows the token: the profile is dropped and rows ask for the login
        server.reset();
        // Resuming reads the profile again, and the unknown token makes the app drop both the user
        // and the token.
        controller.pause().resume();
        Backend.await(() -> mine.layoutLoginNotice.getVisibility() == View.VISIBLE);
        assertEquals(null, MyApplication.getInstance().user);
        assertEquals("", MyApplication.getInstance().getToken());
        // With no login left, a menu row leads to the login screen.
        click(mine.btnMyOrder);
        assertEquals(LoginActivityNew.class.getName(), started());
    }
}
