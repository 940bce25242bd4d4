/*
 * Fills in the worker entry form against the local server and follows the application through
 * submission and review. Helpers find views by their text, answer the photo picker with a small
 * PNG in place of a gallery app, and pick a service scope from the bottom sheet. The tests check
 * the order of the missing-field toasts, what the server saves, and how the confirm button and the
 * failure reason follow the review state as each new user refresh reports it.
 */
package com.eltetor.maintenance.ui;

import static com.eltetor.maintenance.Backend.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetor.maintenance.Backend;
import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.bean.EntryInfoBean;
import com.eltetor.maintenance.server.LocalServer;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The worker entry application: the form, its photos, its checks, and the state it shows back. */
@RunWith(RobolectricTestRunner.class)
public class EntryRegistrationTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Each test signs the newcomer in against a fresh server, so the form loads that user's
        // saved application.
        server = Backend.server();
        Backend.signIn(server, Backend.NEWCOMER);
    }

    /** Opens the form and waits until the saved application and the types are in. */
    private static EntryRegistrationActivity open() throws InterruptedException {
        EntryRegistrationActivity activity = Robolectric.buildActivity(EntryRegistrationActivity.class).setup().get();
        // The form is ready only when the types have arrived and the saved application has filled
        // the three starting photo slots.
        Backend.await(() -> activity.maintainTypes != null && activity.initialPictureList.size() == 3);
        return activity;
    }

    /** The view under root whose text is text. */
    static View withText(View root, String text) {
        // contentEquals compares with any CharSequence, so styled or spanned view text also
        // matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The search is depth first in child order, so the first matching view wins; null means no
        // view under root carries the text.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the photo slot, chooses the album and hands back a picture, as the gallery app would. */
    static void pickPhoto(Activity activity, int slot) throws Exception {
        click(activity.findViewById(slot));
        // The photo slot opens a bottom sheet, which is the latest dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(withText(sheet.getWindow().getDecorView(), activity.getString(R.string.select_from_album)));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Each call writes the same 8 by 8 PNG over the cache file, which is enough for the screen
        // to decode and upload.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picked file's URI as the pick activity's successful result.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    private static void pickScope(EntryRegistrationActivity activity, String name) throws InterruptedException {
        click(activity.findViewById(R.id.layout_service_scope));
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.service_scope);
        // The scope list fills in asynchronously after the sheet opens, so the row is looked for
        // only once rows exist.
        Backend.await(() -> list.getChildCount() > 0);
        click(withText(list, name));
        click(sheet.findViewById(R.id.confirm));
    }

    private static void text(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String confirmText(Activity activity) {
        return ((Button) activity.findViewById(R.id.btn_confirm)).getText().toString();
    }

    private static EntryInfoBean savedApplication() {
        // Reads the application the server now holds through a blocking wait on the first reply.
        return ApiClientProvider.getApiService().getEntryInfo(CommonUtils.md5Sign(null)).toBlocking().first().getData();
    }

    @Test
    public void newUserFillsInSubmitsAndIsApproved() throws Exception {
        EntryRegistrationActivity activity = open();
        text(activity, R.id.txt_name, "Li Lei");
        text(activity, R.id.txt_identity_number, "110101199202023456");
        pickScope(activity, "Elevator maintenance");
        click(activity.findViewById(R.id.radio_platform));
        text(activity, R.id.txt_platform_name, "Lift Co");
        text(activity, R.id.txt_wx_account, "lilei_wx");
        text(activity, R.id.txt_alipay_account, "lilei@example.com");
        // Each pair is a photo slot and its close button; the close button becomes visible once
        // the screen has accepted the photo.
        int[][] photos = {{R.id.img_identity_font, R.id.img_close_identity_font}, {R.id.img_identity_back, R.id.img_close_identity_back},
                {R.id.img_hand_identity, R.id.img_close_hand_identity}, {R.id.img_qualification_0, R.id.img_close_0},
                {R.id.img_qualification_1, R.id.img_close_1}};
        for (int[] photo : photos) {
            pickPhoto(activity, photo[0]);
            Backend.await(() -> activity.findViewById(photo[1]).getVisibility() == View.VISIBLE);
        }

        click(activity.findViewById(R.id.btn_confirm));
        Backend.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos) != null);
        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals("Submitted, please wait for the review", ((TextView) answer.findViewById(R.id.txt_title)).getText().toString());
        EntryInfoBean saved = savedApplication();
        assertEquals("Li Lei", saved.getUsername());
        // Choosing the platform radio saves settle way 2.
        assertEquals(2, saved.getSettleWay());
        assertEquals("Lift Co", saved.getPlatformName());
        assertEquals("Elevator maintenance", saved.getTypes().get(0).getName());
        // The two identity sides and the hand-held photo each come back under their own file name
        // prefix.
        assertTrue(saved.getFile1().contains("userWorkApplyCodeImgA_") && saved.getFile2().contains("userWorkApplyCodeImgB_")
                && saved.getFile4().contains("userWorkApplyHandCodeImg_"));
        // The two qualification photos are saved as one comma-separated value.
        assertEquals(2, saved.getFile3().split(",").length);
        click(answer.findViewById(R.id.btn_pos));
        // Dismissing the answer dialog returns to the main activity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the platform approves: the user becomes a worker, and the form shows it locked
        server.approveEntry(Backend.NEWCOMER);
        // Signing in again refreshes the user, so the approval shows in the worker flag.
        Backend.signIn(server, Backend.NEWCOMER);
        assertEquals(1, MyApplication.getInstance().user.isWorker());
        EntryRegistrationActivity approved = open();
        assertEquals(approved.getString(R.string.register_approve), confirmText(approved));
        assertFalse(approved.findViewById(R.id.btn_confirm).isClickable());
        // An approved form hides its close buttons, so its photos can no longer be removed.
        assertEquals(View.INVISIBLE, approved.findViewById(R.id.img_close_identity_font).getVisibility());
    }

    /** Presses confirm and expects the toast of the first field still missing. */
    private static void expectToast(Activity activity, int message) {
        // Every missing field blocks the submit, so the toast names the first one found.
        click(activity.findViewById(R.id.btn_confirm));
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachMissingFieldGetsItsToastInOrder() throws Exception {
        EntryRegistrationActivity activity = open();
        // The platform radio is chosen first so that the platform-name check is in the sequence.
        click(activity.findViewById(R.id.radio_platform));
        expectToast(activity, R.string.input_name);
        text(activity, R.id.txt_name, "Li Lei");
        expectToast(activity, R.string.please_input_identity_number);
        text(activity, R.id.txt_identity_number, "110101199202023456");
        expectToast(activity, R.string.choose_service_scope);
        pickScope(activity, "Electrical");
        int[][] identity = {{R.string.please_add_identity_front, R.id.img_identity_font, R.id.img_close_identity_font},
                {R.string.please_add_identity_back, R.id.img_identity_back, R.id.img_close_identity_back},
                {R.string.please_add_hand_identity, R.id.img_hand_identity, R.id.img_close_hand_identity}};
        // The identity photos are checked after the scope and before the platform name; each toast
        // clears only once that photo is accepted.
        for (int[] photo : identity) {
            expectToast(activity, photo[0]);
            pickPhoto(activity, photo[1]);
            Backend.await(() -> activity.findViewById(photo[2]).getVisibility() == View.VISIBLE);
        }
        expectToast(activity, R.string.input_platform_name);
        text(activity, R.id.txt_platform_name, "Lift Co");
        expectToast(activity, R.string.input_wechat_number);
        text(activity, R.id.txt_wx_account, "lilei_wx");
        expectToast(activity, R.string.input_alipay_number);
        // the platform name is asked for only when settling through a platform
        text(activity, R.id.txt_platform_name, "");
        click(activity.findViewById(R.id.radio_person));
        expectToast(activity, R.string.input_alipay_number);
        // No submit went through, so the saved application still has an empty name.
        assertEquals("", savedApplication().getUsername());
    }

    @Test
    public void withoutTheSavedApplicationThePhotosAreStillAskedForAndAFailedSubmitSaysSo() throws Exception {
        // With the server down while the form is built, neither the types nor the saved
        // application arrive.
        server.setDown(true);
        EntryRegistrationActivity activity = Robolectric.buildActivity(EntryRegistrationActivity.class).setup().get();
        server.setDown(false);
        // the types came, the saved application did not
        activity.maintainTypes = ApiClientProvider.getApiService().getMaintainTypes(CommonUtils.md5Sign(null)).toBlocking().first().getData();
        text(activity, R.id.txt_name, "Li Lei");
        text(activity, R.id.txt_identity_number, "110101199202023456");
        pickScope(activity, "Electrical");
        expectToast(activity, R.string.please_add_identity_front);
        int[] identity = {R.id.img_identity_font, R.id.img_identity_back, R.id.img_hand_identity};
        for (int i = 0; i < identity.length; i++) {
            int slot = i;
            pickPhoto(activity, identity[slot]);
            // Without the saved application the test waits on the picture list itself, where each
            // slot must hold a value before the next pick.
            Backend.await(() -> !activity.pictureList.get(slot).isEmpty());
        }
        click(activity.findViewById(R.id.radio_person));
        text(activity, R.id.txt_wx_account, "lilei_wx");
        text(activity, R.id.txt_alipay_account, "lilei@example.com");

        // Every field is filled, so the submit reaches the server, which now fails.
        server.setDown(true);
        expectToast(activity, R.string.network_error);
        // The progress dialog must be dismissed on failure, or the screen would stay blocked.
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void theStateShownFollowsTheReview() throws Exception {
        EntryRegistrationActivity fresh = open();
        assertEquals(fresh.getString(R.string.confirm), confirmText(fresh));

        // an application is in; the app's next user refresh says it is under review
        Backend.applyForEntry("Li Lei", "110101199202023456");
        Backend.signIn(server, Backend.NEWCOMER);
        EntryRegistrationActivity waiting = open();
        assertEquals(waiting.getString(R.string.wait_for_verifying), confirmText(waiting));
        assertEquals(View.INVISIBLE, waiting.findViewById(R.id.txt_fail_reason).getVisibility());

        // A refusal carries a reason, which the form shows at the end of the failure text while
        // confirm stays clickable for another try.
        server.refuseEntry(Backend.NEWCOMER, "The ID photo is blurred");
        Backend.signIn(server, Backend.NEWCOMER);
        EntryRegistrationActivity refused = open();
        assertEquals(refused.getString(R.string.register_not_approve), confirmText(refused));
        assertTrue(refused.findViewById(R.id.btn_confirm).isClickable());
        TextView reason = refused.findViewById(R.id.txt_fail_reason);
        assertEquals(View.VISIBLE, reason.getVisibility());
        assertTrue(reason.getText().toString().endsWith("The ID photo is blurred"));
    }
}
