/*
 * Walks the wallet screens in Robolectric against LocalServer: balance, income and withdrawal
 * records with pull-to-refresh, the withdraw sheet, Alipay binding and setting, changing or
 * resetting the pay password. As the assertions show, the worker starts with a balance of 500.0 of
 * which 300.0 may be withdrawn, an account already bound and a pay password 123456, while a
 * newcomer has none of these. Navigation uses follow, which opens the next screen from the intent
 * its caller really started, and receiveResult hands back results where a screen was started for a
 * result. Pulls are driven by synthetic touch gestures and counted as done when the recycler's
 * translationY is back at 0; failures come from setDown, reset and an invalid token.
 */
package com.eltetor.maintenance.ui;

import static com.eltetor.maintenance.Backend.text;
import static com.eltetor.maintenance.Backend.type;
import static com.eltetor.maintenance.Backend.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetor.maintenance.Backend;
import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.server.LocalServer;
import com.eltetor.maintenance.ui.finance.BindAccountActivity;
import com.eltetor.maintenance.ui.finance.BindAlipayActivity;
import com.eltetor.maintenance.widget.PayPsdInputView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Balance, money records, withdrawal and the pay password against the local server. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Kept so tests can add money, approve entries, read SMS codes and take the server down.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
    }

    /**
     * setup runs the lifecycle to resumed before the activity is returned, so its first requests
     * are already under way.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the screen that from started, with the intent from gave it. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Consumes the started intent, so one start can only be followed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    private static String toast() {
        // A missing toast becomes an empty string, so equals in awaitToast never throws while
        // nothing has been shown.
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
    }

    private static void awaitToast(String text) throws InterruptedException {
        Backend.await(() -> toast().equals(text));
    }

    private static Dialog dialog() {
        // The latest dialog may be one already closed; tests compare it by identity to see whether
        // a new one was opened.
        return ShadowDialog.getLatestDialog();
    }

    /** A finger drags down (refresh) or up (load more) across the pull-to-refresh layout. */
    private static void pull(Activity activity, boolean down) {
        PtrFrameLayout frame = activity.findViewById(R.id.layout_refresh);
        // All events share one down time, as the events of a single gesture must, and their event
        // times grow from it.
        long time = SystemClock.uptimeMillis();
        float x = frame.getWidth() / 2f;
        // Starting 10 px inside the top or bottom edge keeps the down event within the frame.
        float from = down ? 10 : frame.getHeight() - 10;
        float to = down ? from + 400 : from - 400;
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
        // Ten moves of 40 px each, 10 ms apart: a downward pull from 10 passes 50, 90 … and ends
        // at 410, where the up event lands at 200 ms.
        for (int i = 1; i <= 10; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, to, 0));
    }

    private static TextView header(Activity list) {
        PtrFrameLayout frame = list.findViewById(R.id.layout_refresh);
        // Children are scanned in order until the first PtrClassicDefaultHeader, which is returned
        // as a TextView; the frame must contain one.
        for (int i = 0; ; i++) {
            if (frame.getChildAt(i) instanceof PtrClassicDefaultHeader) {
                return (TextView) frame.getChildAt(i);
            }
        }
    }

    private static int rows(Activity list) {
        // Counts rows in the adapter, not the views laid out, so rows off-screen count too.
        return ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void mineBalanceRowOpensTheBalanceForAWorkerWithBothRecordLists() throws Exception {
        Backend.signIn(server, Backend.NEWCOMER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabLayout.getTabAt(3).select();
        click(main, R.id.btn_balance);
        // A newcomer is refused with a toast and no screen is started.
        assertEquals(main.getString(R.string.cannot_check_without_registration), toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Signing in as the worker changes the app's session while main stays open, so the same
        // click now opens the balance.
        Backend.signIn(server, Backend.WORKER);
        click(main, R.id.btn_balance);
        BalanceActivity balance = follow(main, BalanceActivity.class);
        // The balance is filled from the server after opening, hence the wait for 500.0.
        Backend.await(() -> text(balance, R.id.txt_account_balance).equals("500.0"));

        click(balance, R.id.btn_detail);
        // The detail button starts the records with detail_type 0; the intent is only inspected,
        // not opened.
        assertEquals(0, shadowOf(balance).getNextStartedActivity().getIntExtra("detail_type", -1));
        click(balance, R.id.layout_income_expenditure);
        ListActivity income = follow(balance, ListActivity.class);
        // The income row opens the records screen labelled for income and expenditure.
        assertEquals(main.getString(R.string.income_expenditure_detail), text(income, R.id.label));
    }

    @Test
    public void recordsRefreshPageAndShowTheEmptyView() throws Exception {
        Backend.signIn(server, Backend.WORKER);
        // detail_type 1 lists income and expenditure, which the worker has none of yet.
        ListActivity list = open(ListActivity.class, new Intent().putExtra("detail_type", 1));
        View empty = list.findViewById(R.id.layout_no_data);
        Backend.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(list.getString(R.string.no_income_expenditure_records), text(list, R.id.txt_no_data));

        // a pull that finds nothing new ends and the layout closes, so a later one can start
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        pull(list, true);
        TextView header = header(list);
        // The header text while refreshing is kept, so its change together with the recycler
        // settling back to 0 marks the end of the pull.
        String busy = header.getText().toString();
        Backend.await(() -> !header.getText().toString().equals(busy) && recycler.getTranslationY() == 0);
        // Twelve credits of 10 give more than one page: the first refresh shows 10 rows and a
        // load-more adds the last 2.
        for (int i = 0; i < 12; i++) {
            server.credit(Backend.WORKER, 10);
        }
        pull(list, true);
        // Waiting on both the row count and the translation, since rows can arrive before the
        // layout has closed.
        Backend.await(() -> rows(list) == 10 && recycler.getTranslationY() == 0);
        assertEquals(View.GONE, empty.getVisibility());

        // Load-more is only pulled from the bottom, so the list is scrolled to its end first.
        recycler.scrollToPosition(9);
        // canScrollVertically(1) false means the bottom has been reached.
        Backend.await(() -> !recycler.canScrollVertically(1));
        pull(list, false);
        Backend.await(() -> rows(list) == 12 && recycler.getTranslationY() == 0);
        recycler.scrollToPosition(11);
        Backend.await(() -> !recycler.canScrollVertically(1));
        TextView last = recycler.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.money);
        // Each credit is shown with a sign and two decimals, so 10 appears as "+10.00".
        assertEquals("+10.00", last.getText().toString());
        pull(list, false);
        // A further load-more finds no rows beyond 12 and ends with this toast.
        awaitToast(list.getString(R.string.these_is_no_more_data));
    }

    @Test
    public void aFailedOrRefusedRecordsRequestEndsThePullAndAnEmptyRefreshClearsTheList() throws Exception {
        Backend.signIn(server, Backend.WORKER);
        for (int i = 0; i < 12; i++) {
            server.credit(Backend.WORKER, 10);
        }
        ListActivity list = open(ListActivity.class, new Intent().putExtra("detail_type", 1));
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // Only the first page of 10 arrives on opening; the rest needs a load-more.
        Backend.await(() -> rows(list) == 10);

        // a load-more that fails ends, and the next one asks for the same page again
        recycler.scrollToPosition(9);
        Backend.await(() -> !recycler.canScrollVertically(1));
        server.setDown(true);
        pull(list, false);
        // The failed load-more still closes the layout, so another pull can begin.
        Backend.await(() -> recycler.getTranslationY() == 0);
        server.setDown(false);
        // The observer records each insertion as a start and count pair, in order.
        List<Integer> inserted = new ArrayList<>();
        recycler.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.addAll(List.of(start, count));
            }
        });
        pull(list, false);
        Backend.await(() -> rows(list) == 12 && recycler.getTranslationY() == 0);
        // A single insertion of 2 rows at 10 shows the failed page was asked for again and added
        // once, not skipped or doubled.
        assertEquals(List.of(10, 2), inserted);

        // a refresh that the server refuses ends too
        recycler.scrollToPosition(0);
        Backend.await(() -> !recycler.canScrollVertically(-1));
        // The invalid token makes the server refuse the refresh; its message comes as a toast.
        MyApplication.getInstance().setToken("expired");
        pull(list, true);
        awaitToast("Your login has expired, please log in again");
        Backend.await(() -> recycler.getTranslationY() == 0);

        // a refresh that finds no records leaves no old row behind the empty view
        server.reset();
        Backend.signIn(server, Backend.WORKER);
        pull(list, true);
        Backend.await(() -> list.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE && recycler.getTranslationY() == 0);
        // The empty refresh also emptied the adapter, not just showing the empty view over old
        // rows.
        assertEquals(0, rows(list));
    }

    @Test
    public void theAccountRowLeadsToBindingWhenTheAccountsDidNotLoad() throws Exception {
        Backend.signIn(server, Backend.WORKER);
        // Down before opening, so the accounts never load.
        server.setDown(true);
        WithDrawActivity withdraw = open(WithDrawActivity.class, new Intent());
        click(withdraw, R.id.btn_withdraw_way);
        // With no accounts known, the account row still opens the binding screen.
        assertEquals(BindAccountActivity.class.getName(), shadowOf(withdraw).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPayPasswordChangeOrSetThatCannotReachTheServerSaysSo() throws Exception {
        Backend.signIn(server, Backend.WORKER);
        SetPayPasswordActivity change = open(SetPayPasswordActivity.class, new Intent().putExtra("isPayPasswordSet", 1));
        type(change, R.id.txt_old_password, "123456");
        type(change, R.id.txt_new_password, "654321");
        type(change, R.id.txt_confirm_password, "654321");
        // the public key arrives, then the change itself finds the server gone
        change.findViewById(R.id.btn_confirm).performClick();
        // setDown follows the click before any wait, so the change itself is the request that
        // meets the server gone.
        server.setDown(true);
        awaitToast(change.getString(R.string.network_error));
        // The failure is reported and the screen stays open for another try.
        assertFalse(change.isFinishing());

        server.setDown(false);
        SetPayPasswordActivity set = open(SetPayPasswordActivity.class, new Intent().putExtra("isPayPasswordSet", 0));
        type(set, R.id.txt_verify_code_withdraw, "123456");
        type(set, R.id.txt_withdraw_password, "246810");
        type(set, R.id.txt_confirm_withdraw_password, "246810");
        // Clears the earlier network error toast, so the await below can only be satisfied by this
        // screen's own failure.
        ShadowToast.reset();
        set.findViewById(R.id.btn_confirm).performClick();
        server.setDown(true);
        awaitToast(set.getString(R.string.network_error));
        assertFalse(set.isFinishing());
    }

    @Test
    public void newWorkerSetsAPayPasswordBindsAlipayAndWithdraws() throws Exception {
        // a newcomer becomes a worker and earns 200, with no pay password and no account yet
        Backend.signIn(server, Backend.NEWCOMER);
        // The newcomer applies and is approved, becoming a worker with 200 to withdraw and neither
        // pay password nor account.
        Backend.applyForEntry("Wang Wu", "110101199202021234");
        server.approveEntry(Backend.NEWCOMER);
        server.credit(Backend.NEWCOMER, 200);
        // Signing in again after the server changes lets the app start with the newcomer's new
        // state.
        Backend.signIn(server, Backend.NEWCOMER);

        BalanceActivity balance = open(BalanceActivity.class, new Intent());
        click(balance, R.id.btn_withdraw_deposit);
        Intent withdrawIntent = shadowOf(balance).getNextStartedActivity();
        // The controller is kept so the screen can be paused and resumed later to reload its
        // accounts.
        ActivityController<WithDrawActivity> controller = Robolectric.buildActivity(WithDrawActivity.class, withdrawIntent).setup();
        WithDrawActivity withdraw = controller.get();
        Backend.await(() -> text(withdraw, R.id.txt_available_money).equals("200.0"));

        // no pay password: the confirm leads to setting one with an SMS code
        click(withdraw, R.id.btn_confirm);
        // Without a pay password the confirm opens a dialog with this message instead of the
        // password sheet.
        assertEquals(withdraw.getString(R.string.please_set_pay_password_first), ((TextView) dialog().findViewById(R.id.txt_msg)).getText().toString());
        dialog().findViewById(R.id.btn_pos).performClick();
        SetPayPasswordActivity setPay = follow(withdraw, SetPayPasswordActivity.class);
        // The set screen shows the signed-in mobile, which its SMS code is sent to.
        assertEquals(Backend.NEWCOMER, text(setPay, R.id.txt_mobile));
        click(setPay, R.id.get_verify_code_withdraw);
        // Codes for the pay password are stored under type 5, so the lookup uses 5.
        Backend.await(() -> server.lastSmsCode(Backend.NEWCOMER, 5) != null);
        type(setPay, R.id.txt_verify_code_withdraw, server.lastSmsCode(Backend.NEWCOMER, 5));
        type(setPay, R.id.txt_withdraw_password, "246810");
        type(setPay, R.id.txt_confirm_withdraw_password, "246810");
        click(setPay, R.id.btn_confirm);
        Backend.await(setPay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(setPay).getResultCode());
        // The result of the set screen is delivered to the withdraw screen against the request it
        // started, as the system would on return.
        shadowOf(withdraw).receiveResult(shadowOf(withdraw).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(setPay).getResultIntent());

        // no account yet: the server asks for one, and the account row leads to binding one
        type(withdraw, R.id.txt_withdraw_deposit, "50");
        click(withdraw, R.id.btn_confirm);
        ((PayPsdInputView) dialog().findViewById(R.id.password_view)).setText("246810");
        // The server refuses the withdrawal because no account is bound yet.
        awaitToast("Please choose a bound withdrawal account");
        click(withdraw, R.id.btn_withdraw_way);
        BindAccountActivity accounts = follow(withdraw, BindAccountActivity.class);
        // The Alipay row shows goto_bind while nothing is bound.
        Backend.await(() -> text(accounts, R.id.txt_alipay_notice).equals(withdraw.getString(R.string.goto_bind)));
        click(accounts, R.id.layout_alipay);
        BindAlipayActivity alipay = follow(accounts, BindAlipayActivity.class);
        type(alipay, R.id.txt_name, "Wang Wu");
        type(alipay, R.id.txt_account, "wang@example.com");
        click(alipay, R.id.btn_confirm);
        // Binding asks for confirmation before it is sent.
        dialog().findViewById(R.id.btn_pos).performClick();
        Backend.await(alipay::isFinishing);
        assertEquals(withdraw.getString(R.string.bind_successfully), toast());

        // Resuming makes the withdraw screen reload its accounts, so the new Alipay account
        // appears in the account row.
        controller.pause().resume();
        Backend.await(() -> text(withdraw, R.id.txt_withdraw_way).equals("wang@example.com"));
        click(withdraw, R.id.btn_confirm);
        ((PayPsdInputView) dialog().findViewById(R.id.password_view)).setText("246810");
        // The screen finishes after the server accepts the withdrawal.
        Backend.await(withdraw::isFinishing);
        assertEquals("Withdrawal submitted", toast());

        ListActivity records = open(ListActivity.class, new Intent().putExtra("detail_type", 0));
        // The withdrawal shows as the only row in detail_type 0.
        Backend.await(() -> rows(records) == 1);
        BalanceActivity after = open(BalanceActivity.class, new Intent());
        // 200 less the 50 withdrawn leaves 150.0.
        Backend.await(() -> text(after, R.id.txt_account_balance).equals("150.0"));
    }

    @Test
    public void settingsChangesThePayPasswordWithTheOldOne() throws Exception {
        Backend.signIn(server, Backend.WORKER);
        SettingActivity settings = open(SettingActivity.class, new Intent());
        click(settings, R.id.btn_withdraw_password);
        // The settings screen starts the change for a result, and that same intent is used to open
        // it and later to hand the result back.
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        SetPayPasswordActivity setPay = open(SetPayPasswordActivity.class, intent);
        // The worker already has a pay password, so the screen opens in change mode with this
        // label.
        assertEquals(settings.getString(R.string.modify_withdraw_password), text(setPay, R.id.modify_label));
        type(setPay, R.id.txt_old_password, "123456");
        type(setPay, R.id.txt_new_password, "654321");
        type(setPay, R.id.txt_confirm_password, "654321");
        click(setPay, R.id.btn_confirm);
        Backend.await(setPay::isFinishing);
        assertEquals("Pay password changed", toast());
        // Once the result is delivered, the settings row reads go_to_modify.
        shadowOf(settings).receiveResult(intent, Activity.RESULT_OK, shadowOf(setPay).getResultIntent());
        assertEquals(settings.getString(R.string.go_to_modify), text(settings, R.id.withdraw_password_notice));
    }

    @Test
    public void aForgottenPayPasswordIsResetFromTheWithdrawSheet() throws Exception {
        Backend.signIn(server, Backend.WORKER);
        WithDrawActivity withdraw = open(WithDrawActivity.class, new Intent());
        // Waits for the withdrawable 300.0 so the amount of 10 passes the checks and the password
        // sheet opens.
        Backend.await(() -> text(withdraw, R.id.txt_available_money).equals("300.0"));
        type(withdraw, R.id.txt_withdraw_deposit, "10");
        click(withdraw, R.id.btn_confirm);
        // The forget link in the password sheet leads to the reset screen.
        dialog().findViewById(R.id.btn_forget_withdraw_password).performClick();
        ResetPayPasswordActivity reset = follow(withdraw, ResetPayPasswordActivity.class);
        click(reset, R.id.get_verify_code);
        // Reset codes are stored under type 5 as well.
        Backend.await(() -> server.lastSmsCode(Backend.WORKER, 5) != null);
        type(reset, R.id.txt_verify_code, server.lastSmsCode(Backend.WORKER, 5));
        type(reset, R.id.txt_password, "135790");
        type(reset, R.id.txt_confirm, "135790");
        click(reset, R.id.btn_confirm);
        Backend.await(reset::isFinishing);
        // Resetting is reported as "Pay password set".
        assertEquals("Pay password set", toast());
    }

    @Test
    public void withdrawAmountChecks() throws Exception {
        Backend.signIn(server, Backend.WORKER);
        WithDrawActivity withdraw = open(WithDrawActivity.class, new Intent());
        Backend.await(() -> text(withdraw, R.id.txt_available_money).equals("300.0"));
        // The dialog before any confirm is kept, so it can be shown below that no refusal opened a
        // new one.
        Dialog before = dialog();

        // An empty amount is refused first, before any format or limit check.
        click(withdraw, R.id.btn_confirm);
        assertEquals(withdraw.getString(R.string.please_input_withdraw_deposit_money), toast());
        // A lone "." is not a valid amount.
        type(withdraw, R.id.txt_withdraw_deposit, ".");
        click(withdraw, R.id.btn_confirm);
        assertEquals(withdraw.getString(R.string.please_input_right_money_format), toast());
        // 300.01 is one cent over the 300.0 that may be withdrawn.
        type(withdraw, R.id.txt_withdraw_deposit, "300.01");
        click(withdraw, R.id.btn_confirm);
        assertEquals(withdraw.getString(R.string.withdraw_money_beyond_notice), toast());
        // None of the three refusals opened a dialog: the latest dialog is still the one from
        // before.
        assertSame(before, dialog());

        // the whole withdrawable money may be taken
        type(withdraw, R.id.txt_withdraw_deposit, "300");
        click(withdraw, R.id.btn_confirm);
        // The password view being shown means the sheet opened for exactly the full amount.
        assertTrue(dialog().findViewById(R.id.password_view).isShown());
    }

    @Test
    public void payPasswordLengthAndMatchChecks() throws Exception {
        Backend.signIn(server, Backend.WORKER);
        SetPayPasswordActivity set = open(SetPayPasswordActivity.class, new Intent().putExtra("isPayPasswordSet", 0));
        type(set, R.id.txt_withdraw_password, "1234567");
        // The field keeps at most six digits, so the seventh typed is dropped.
        assertEquals("123456", text(set, R.id.txt_withdraw_password));
        type(set, R.id.txt_confirm_withdraw_password, "123457");
        click(set, R.id.btn_confirm);
        // The mismatch is caught on the screen, before anything is sent.
        awaitToast(set.getString(R.string.password_and_confirm_password_different));

        // five digits pass the screen but not the server
        click(set, R.id.get_verify_code_withdraw);
        Backend.await(() -> server.lastSmsCode(Backend.WORKER, 5) != null);
        type(set, R.id.txt_verify_code_withdraw, server.lastSmsCode(Backend.WORKER, 5));
        type(set, R.id.txt_withdraw_password, "12345");
        type(set, R.id.txt_confirm_withdraw_password, "12345");
        click(set, R.id.btn_confirm);
        // Five digits pass the screen's checks, but the server refuses them with this message.
        awaitToast("The pay password must be 6 digits, entered twice the same");
        assertFalse(set.isFinishing());

        // In change mode the new password and its confirmation are compared too, with their own
        // message.
        SetPayPasswordActivity change = open(SetPayPasswordActivity.class, new Intent().putExtra("isPayPasswordSet", 1));
        type(change, R.id.txt_old_password, "123456");
        type(change, R.id.txt_new_password, "654321");
        type(change, R.id.txt_confirm_password, "654320");
        click(change, R.id.btn_confirm);
        awaitToast(change.getString(R.string.new_password_and_confirm_password_different));
    }

    @Test
    public void aWrongPayPasswordIsRefusedByTheServer() throws Exception {
        Backend.signIn(server, Backend.WORKER);
        WithDrawActivity withdraw = open(WithDrawActivity.class, new Intent());
        // Waiting for both the bound account and the money, so the confirm is not refused for an
        // account still loading.
        Backend.await(() -> text(withdraw, R.id.txt_withdraw_way).equals("zhang@example.com")
                && text(withdraw, R.id.txt_available_money).equals("300.0"));
        type(withdraw, R.id.txt_withdraw_deposit, "100");
        click(withdraw, R.id.btn_confirm);
        Dialog sheet = dialog();
        ((PayPsdInputView) sheet.findViewById(R.id.password_view)).setText("000000");
        // The wrong password replaces the sheet with a new dialog carrying the server's message.
        Backend.await(() -> dialog() != sheet);
        assertEquals("Wrong pay password", ((TextView) dialog().findViewById(R.id.txt_msg)).getText().toString());
        assertFalse(withdraw.isFinishing());
        // The dialog's positive button offers the reset screen.
        dialog().findViewById(R.id.btn_pos).performClick();
        assertEquals(ResetPayPasswordActivity.class.getName(), shadowOf(withdraw).getNextStartedActivity().getComponent().getClassName());

        BalanceActivity balance = open(BalanceActivity.class, new Intent());
        // The refused withdrawal left the balance at 500.0.
        Backend.await(() -> text(balance, R.id.txt_account_balance).equals("500.0"));
    }
}
