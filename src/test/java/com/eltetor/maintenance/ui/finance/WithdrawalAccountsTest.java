/*
 * Exercises the withdrawal account screens against a local server: setUp signs in as the worker,
 * builds BindAccountActivity and waits until its rows show the seeded state. open clicks a row,
 * checks which activity the fired intent targets, and builds that activity from the intent so it
 * receives the screen's extras; confirm presses the confirm button and then the positive button of
 * the dialog that appears. The controller is kept so a test can pause and resume the accounts
 * screen to make it load the bound accounts again.
 */
package com.eltetor.maintenance.ui.finance;

import static com.eltetor.maintenance.Backend.text;
import static com.eltetor.maintenance.Backend.type;
import static com.eltetor.maintenance.Backend.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eltetor.maintenance.Backend;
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

/** The withdrawal accounts: what is bound, binding Alipay or a bank card, and changing them. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalAccountsTest {

    private LocalServer server;
    /**
     * Kept beside the activity so a test can pause and resume it after a bind.
     */
    private ActivityController<BindAccountActivity> controller;
    private BindAccountActivity accounts;

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
        Backend.signIn(server, Backend.WORKER);
        controller = Robolectric.buildActivity(BindAccountActivity.class).setup();
        accounts = controller.get();
        // the seeded worker has Alipay bound and no bank card
        Backend.await(() -> text(accounts, R.id.txt_alipay_notice).equals(accounts.getString(R.string.go_to_modify)));
        assertEquals(accounts.getString(R.string.goto_bind), text(accounts, R.id.txt_bank_card_notice));
    }

    private <T extends Activity> T open(int row, Class<T> cls) {
        click(accounts, row);
        Intent intent = shadowOf(accounts).getNextStartedActivity();
        // Asserting the target class first makes a wrong row fail with the class name instead of a
        // build error.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void confirm(Activity activity) {
        click(activity, R.id.btn_confirm);
        // The confirm button opens a dialog, and the bind goes ahead only after its btn_pos is
        // pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
    }

    @Test
    public void aBankCardIsTypedAndBoundAndItsModifyModeLoadsIt() throws Exception {
        BindBankCardActivity card = open(R.id.layout_bank_card, BindBankCardActivity.class);
        // no OCR licence: the screen's own toasts, and no camera
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("licence方式获取token失败: no OCR licence in this build: no access token", ShadowToast.getTextOfLatestToast());
        // The card scan button refuses while no token exists, so no camera activity is started.
        click(card, R.id.btn_card);
        assertEquals("token还未成功获取", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(card).getNextStartedActivity());

        type(card, R.id.txt_name, "Zhang San");
        type(card, R.id.txt_code, "110101199001011234");
        type(card, R.id.txt_card, "6222020200112233445");
        type(card, R.id.txt_bank, "ICBC");
        type(card, R.id.txt_open, "Chaoyang branch");
        confirm(card);
        Backend.await(card::isFinishing);
        assertEquals(card.getString(R.string.bind_successfully), ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the accounts screen makes it load the bound accounts again, so the
        // bank card row switches to its modify text.
        controller.pause().resume();
        Backend.await(() -> text(accounts, R.id.txt_bank_card_notice).equals(accounts.getString(R.string.go_to_modify)));
        BindBankCardActivity modify = open(R.id.layout_bank_card, BindBankCardActivity.class);
        assertEquals(modify.getString(R.string.modify_bank_card), text(modify, R.id.label));
        // In modify mode the form is filled from the server's copy of the bound card, which
        // arrives after the screen opens.
        Backend.await(() -> text(modify, R.id.txt_card).equals("6222020200112233445"));
        assertEquals("Chaoyang branch", text(modify, R.id.txt_open));
    }

    @Test
    public void theBoundAlipayAccountLoadsInModifyModeAndChanges() throws Exception {
        BindAlipayActivity alipay = open(R.id.layout_alipay, BindAlipayActivity.class);
        assertEquals(alipay.getString(R.string.modify_alipay), text(alipay, R.id.label));
        Backend.await(() -> text(alipay, R.id.txt_account).equals("zhang@example.com"));
        assertEquals("Zhang San", text(alipay, R.id.txt_name));

        // Typing replaces the loaded account text before confirming.
        type(alipay, R.id.txt_account, "zhang.san@example.com");
        confirm(alipay);
        Backend.await(alipay::isFinishing);
        BindAlipayActivity again = open(R.id.layout_alipay, BindAlipayActivity.class);
        // Reopening loads the account again from the server, proving the change was saved rather
        // than only shown.
        Backend.await(() -> text(again, R.id.txt_account).equals("zhang.san@example.com"));
    }

    @Test
    public void aBindThatCannotReachTheServerEndsItsLoadingDialogAndSaysSo() throws Exception {
        BindAlipayActivity alipay = open(R.id.layout_alipay, BindAlipayActivity.class);
        Backend.await(() -> text(alipay, R.id.txt_account).equals("zhang@example.com"));
        // The server is switched off only after the form has loaded, so the failure comes from the
        // bind request itself.
        server.setDown(true);
        confirm(alipay);
        Backend.await(() -> alipay.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog shown during the request is dismissed on failure, and the screen
        // stays open for another try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(alipay.isFinishing());

        BindBankCardActivity card = open(R.id.layout_bank_card, BindBankCardActivity.class);
        type(card, R.id.txt_name, "Zhang San");
        type(card, R.id.txt_code, "110101199001011234");
        type(card, R.id.txt_card, "6222020200112233445");
        type(card, R.id.txt_bank, "ICBC");
        type(card, R.id.txt_open, "Chaoyang branch");
        // Clearing toasts keeps the earlier network error toast from satisfying the next wait.
        ShadowToast.reset();
        confirm(card);
        Backend.await(() -> card.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(card.isFinishing());
    }
}
