/*
 * Tests the parts list and the part editor against the local server: adding a part with a photo,
 * showing it, deleting it, and how the editor's photos and total behave. Before each test the
 * worker signs in and the taken order is started on the server, and each screen is built from the
 * extras the app passes. Results that would come from other screens, such as the camera, the album
 * and the editor, are delivered by hand with `receiveResult`. The parts the server holds are read
 * back through the app's API and compared with what the screens show.
 */
package com.eltetor.maintenance.ui;

import static com.eltetor.maintenance.Backend.text;
import static com.eltetor.maintenance.Backend.type;
import static com.eltetor.maintenance.ui.Orders.TAKEN;
import static com.eltetor.maintenance.Backend.click;
import static com.eltetor.maintenance.ui.Orders.confirm;
import static com.eltetor.maintenance.ui.Orders.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetor.maintenance.Backend;
import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.bean.Part;
import com.eltetor.maintenance.server.LocalServer;
import com.eltetor.maintenance.service.RequestSigner;
import com.eltetor.maintenance.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** PartsDetailActivity and EditPartActivity, with the camera and album paths of the photos, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Each test starts signed in, with order `TAKEN` in service.
        server = Backend.server();
        Backend.signIn(server, Backend.WORKER);
        Orders.start(TAKEN);
    }

    private static PartsDetailActivity parts(boolean canEdit, ArrayList<Part> parts) {
        // `canEdit` chooses between the editable list and the read-only one; `parts` is the list
        // the screen shows first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartsDetailActivity.class)
                .putExtra("canEdit", canEdit).putExtra("orderId", TAKEN).putExtra("parts", parts);
        return Robolectric.buildActivity(PartsDetailActivity.class, intent).setup().get();
    }

    private static ActivityController<EditPartActivity> newPartController() {
        Bundle bundle = new Bundle();
        // The editor reads its extras from the `part_bundle` bundle; `part_action` 1 is what the
        // list passes when adding a part.
        bundle.putInt("part_action", 1);
        bundle.putInt("orderId", TAKEN);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPartActivity.class).putExtra("part_bundle", bundle);
        // The controller is returned as well, so a test can recreate the editor.
        return Robolectric.buildActivity(EditPartActivity.class, intent).setup();
    }

    private static EditPartActivity newPart() {
        return newPartController().get();
    }

    private static RecyclerView.ViewHolder row(Activity activity, int position) {
        // Runs the main looper for 100 ms so the RecyclerView has laid out its rows; the holder is
        // null while a position has no row, which the awaits below rely on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((RecyclerView) activity.findViewById(R.id.parts_list)).findViewHolderForAdapterPosition(position);
    }

    private static List<Part> serverParts() {
        // The parts the server now holds for the taken order.
        return Orders.api().getOrderParts(Orders.sign("orderId", "" + TAKEN), TAKEN).toBlocking().first().getData();
    }

    /** The HTTP status of the image's URL on the local server. */
    private static int status(String url) {
        try {
            // Throws AssertionError instead of IOException so it can be called inside the awaits'
            // lambdas.
            return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().code();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Takes a photo into the slot: the camera writes a picture to the file it was handed and reports RESULT_OK. */
    static void takePhoto(Activity activity, int slot) throws Exception {
        click(activity.findViewById(slot));
        Orders.sheetItem(activity.getString(R.string.take_photo));
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera's output URI names the file; the picture is written in the external cache dir
        // under the URI's last path segment, the directory the editor reads it from.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Orders.writePicture(new File(activity.getExternalCacheDir(), output.getLastPathSegment()));
        // The data is null, since the camera reports the picture only through the file.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void addsAPartWithAPhotoListsItShowsItAndSwipeDeletesIt() throws Exception {
        PartsDetailActivity list = parts(true, new ArrayList<>());
        click(list.findViewById(R.id.btn_add));
        IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        // The list starts the editor for a result; the test builds the editor from that intent, so
        // it gets the same extras.
        EditPartActivity edit = Robolectric.buildActivity(EditPartActivity.class, add.intent).setup().get();
        type(edit, R.id.part_name, "Door motor");
        type(edit, R.id.part_type, "M2");
        // One click on add raises the count from 0 to 1, so the part is sent with 1 × 120 and the
        // server stores 120.0.
        type(edit, R.id.unit_price, "120");
        click(edit.findViewById(R.id.btn_add));
        // With the camera permission granted beforehand, no request is made and the capture intent
        // starts at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        takePhoto(edit, R.id.btn_camera_1);
        Backend.await(() -> shown(edit, R.id.btn_delete_1));
        assertTrue(shown(edit, R.id.txt_camera_2));

        click(edit.findViewById(R.id.btn_confirm));
        Backend.await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The list reloads from the server when the editor's result arrives, so row 0 only shows
        // after this.
        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, null);
        Backend.await(() -> row(list, 0) != null);
        assertEquals("Door motor", ((TextView) row(list, 0).itemView.findViewById(R.id.part_name)).getText().toString());
        Part part = serverParts().get(0);
        assertEquals(120.0, part.getMoney(), 0);
        assertEquals(1, part.getPartImgs().size());

        // read-only (a later status): a row opens the part, and its photo opens the viewer
        PartsDetailActivity readOnly = parts(false, new ArrayList<>(serverParts()));
        click(row(readOnly, 0).itemView.findViewById(R.id.layout_main));
        EditPartActivity view = Robolectric.buildActivity(EditPartActivity.class,
                shadowOf(readOnly).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("Door motor", text(view, R.id.part_name));
        // In the read-only editor the photo cannot be deleted, and a tap on it opens the viewer
        // with the part's image URLs.
        assertFalse(shown(view, R.id.btn_delete_1));
        click(view.findViewById(R.id.btn_camera_1));
        Intent viewer = shadowOf(view).getNextStartedActivity();
        assertEquals(PicassoSampleActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(part.getPartImgs(), viewer.getStringArrayListExtra("imageList"));

        // Deleting from the editable list asks first; the row goes away and the server holds no
        // parts.
        click(row(list, 0).itemView.findViewById(R.id.btn_delete));
        confirm();
        Backend.await(() -> list.findViewById(R.id.parts_list) != null && ((RecyclerView) list.findViewById(R.id.parts_list)).getAdapter().getItemCount() == 0);
        assertEquals(0, serverParts().size());
    }

    /** Adds a part to the taken order through the app's API, as the part editor does. */
    private static void addPart(String name, String imgs) {
        // Built the way the editor sends a part: count 1, price 10, with `imgs` only when a photo
        // URL is given.
        Map<String, String> params = Orders.params("orderId", "" + TAKEN, "name", name, "model", "M2", "num", "1", "price", "10");
        if (imgs != null) {
            params.put("imgs", imgs);
        }
        Orders.api().addOrderPart(CommonUtils.md5Sign(params), RequestSigner.toPartMap(params)).toBlocking().first();
    }

    @Test
    public void aPartWithoutAPhotoShowsNoneInTheRowThatShowedAnother() throws Exception {
        File picture = File.createTempFile("part", ".png");
        Orders.writePicture(picture);
        // The first part's photo is stored on the local server, which returns the URL kept in
        // `imgs`.
        addPart("Door motor", server.putFile("motor.png", Files.readAllBytes(picture.toPath()), "image/png"));
        addPart("Door sensor", null);
        PartsDetailActivity list = parts(true, new ArrayList<>(serverParts()));
        // Waits until the first row's photo has loaded, so the row's image view holds a drawable.
        Backend.await(() -> ((ImageView) row(list, 0).itemView.findViewById(R.id.img_part)).getDrawable() != null);

        // Deleting the first part makes the part without a photo show in row 0, the same row whose
        // image had been loaded.
        click(row(list, 0).itemView.findViewById(R.id.btn_delete));
        confirm();
        Backend.await(() -> ((RecyclerView) list.findViewById(R.id.parts_list)).getAdapter().getItemCount() == 1);
        assertEquals("Door sensor", ((TextView) row(list, 0).itemView.findViewById(R.id.part_name)).getText().toString());
        // A null drawable shows the image from the deleted part was not left in the reused row.
        assertNull(((ImageView) row(list, 0).itemView.findViewById(R.id.img_part)).getDrawable());
    }

    @Test
    public void aRefusedReloadAfterTheEditorKeepsTheListUsable() throws Exception {
        Map<String, String> fuse = Orders.params("orderId", "" + TAKEN, "name", "Fuse", "model", "F1", "num", "1", "price", "5");
        // One part exists before the list opens, so the list has a row to use after the failed
        // reload.
        Orders.api().addOrderPart(CommonUtils.md5Sign(fuse), RequestSigner.toPartMap(fuse)).toBlocking().first();
        PartsDetailActivity list = parts(true, new ArrayList<>(serverParts()));
        click(list.findViewById(R.id.btn_add));
        IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        // The token is cleared while the editor is open; the cancelled result still makes the list
        // reload, which the server refuses with the log-in toast.
        MyApplication.getInstance().clearToken();   // the login lapses while the editor is open
        shadowOf(list).receiveResult(add.intent, Activity.RESULT_CANCELED, null);
        Backend.await(() -> "Please log in first".equals(ShadowToast.getTextOfLatestToast()));
        // The row from before the reload still opens the editor, so the refused reload left the
        // list in place.
        click(row(list, 0).itemView.findViewById(R.id.btn_edit));
        assertEquals(EditPartActivity.class.getName(), shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aReplacedOrDeletedPhotoIsDeletedOnTheServerAndACancelledRequestIsHarmless() throws Exception {
        EditPartActivity edit = newPart();
        // no camera permission yet: the request is cancelled
        click(edit.findViewById(R.id.btn_camera_1));
        Orders.sheetItem(edit.getString(R.string.take_photo));
        String[] asked = shadowOf(edit).getLastRequestedPermission().requestedPermissions;
        // An empty result array is how a cancelled request arrives; the screen answers with a
        // toast and takes no photo.
        edit.onRequestPermissionsResult(1001, asked, new int[0]);
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());

        Orders.pickPhoto(edit, R.id.btn_camera_1);
        Backend.await(() -> shown(edit, R.id.btn_delete_1));
        String first = photos(edit).get(0);
        // The first picked photo is uploaded, and its URL answers 200.
        assertEquals(200, status(first));

        Orders.pickPhoto(edit, R.id.btn_camera_1);
        // Picking into the same slot again replaces the URL, and the old image is removed on the
        // server, answering 404.
        Backend.await(() -> !photos(edit).get(0).equals(first));
        Backend.await(() -> status(first) == 404);
        String second = photos(edit).get(0);
        assertEquals(1, photos(edit).size());

        // Deleting the photo empties the URL list, removes the second image on the server, and
        // shows the slot's placeholder again.
        click(edit.findViewById(R.id.btn_delete_1));
        Backend.await(() -> photos(edit).isEmpty());
        assertEquals(404, status(second));
        assertTrue(shown(edit, R.id.txt_camera_1));
    }

    @Test
    public void theCameraNeedsOnlyItsOwnPermissionAndPhotosShowAfterARecreation() throws Exception {
        // The shared check runs on a fresh part editor, built through its controller so it can be
        // recreated.
        Orders.cameraNeedsOnlyItsOwnPermissionAndPhotosShowAfterARecreation(newPartController());
    }

    /** The photo URLs the screen holds (and sends with the part). */
    private static List<String> photos(EditPartActivity edit) {
        try {
            // Reads the editor's private `imageUrls` list by reflection, the list the screen sends
            // with the part.
            java.lang.reflect.Field urls = EditPartActivity.class.getDeclaredField("imageUrls");
            urls.setAccessible(true);
            return (List<String>) urls.get(edit);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void thePartTotalIsCountTimesPriceAndTheCountStopsAtZero() throws Exception {
        EditPartActivity edit = newPart();
        String total = edit.getString(R.string.total_price);
        // Three clicks on add from a count of 0 give 3 × 12.5 = 37.5.
        type(edit, R.id.unit_price, "12.5");
        for (int i = 0; i < 3; i++) {
            click(edit.findViewById(R.id.btn_add));
        }
        assertEquals(total + "37.5", text(edit, R.id.txt_total_price));
        // 3 × 0.125 = 0.375 shows as 0.38, two decimals with the half rounded up.
        type(edit, R.id.unit_price, "0.125");
        assertEquals(total + "0.38", text(edit, R.id.txt_total_price));
        // Four clicks on reduce from 3 stop at 0, so the total becomes 0.0.
        for (int i = 0; i < 4; i++) {
            click(edit.findViewById(R.id.btn_reduce));
        }
        assertEquals("0", text(edit, R.id.part_count));
        assertEquals(total + "0.0", text(edit, R.id.txt_total_price));
        // A lone "." cannot be read as a number, so even with a count of 1 the total stays 0.0.
        type(edit, R.id.unit_price, ".");
        click(edit.findViewById(R.id.btn_add));
        assertEquals(total + "0.0", text(edit, R.id.txt_total_price));
        // confirmed, the incomplete price counts as 0 as well
        type(edit, R.id.part_name, "Fuse");
        // The editor still saves the part and closes with the price "." taken as 0.
        click(edit.findViewById(R.id.btn_confirm));
        Backend.await(edit::isFinishing);
    }
}
