/*
 * Helpers shared by the screen tests for what happens outside the screen: they read and change
 * orders through the app's own `MaintenanceApi`, signed like the app's requests, and drive the
 * app's dialogs, action sheets, album and camera flows. Every API helper blocks on the first
 * emission, so the server has changed by the time it returns. The dialog helpers act on
 * Robolectric's latest dialog, so they must run right after the click that opened it.
 */
package com.eltetor.maintenance.ui;

import static com.eltetor.maintenance.Backend.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetor.maintenance.Backend;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.bean.Order;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.service.RequestSigner;
import com.eltetor.maintenance.util.CommonUtils;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Test support: what a test does beside the screens, through the app's own API, and the app's dialogs. */
final class Orders {
    /** The seed's order taken by the worker (status 2), at 39.9125 N, 116.3745 E. */
    static final int TAKEN = 13;

    private Orders() {
    }

    static MaintenanceApi api() {
        // Uses the app's own client, so requests carry the signed-in worker's token as the
        // screens' requests do.
        return ApiClientProvider.getApiService();
    }

    /**
     * Arguments go in key, value pairs: `params("orderId", "13")` gives {orderId=13}. An odd count
     * throws ArrayIndexOutOfBoundsException on the missing value, and a repeated key keeps its
     * last value.
     */
    static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    static String sign(String... keyValues) {
        return CommonUtils.md5Sign(params(keyValues));
    }

    /** The order as the signed-in worker's server sees it now. */
    static Order order(int id) {
        // Throws if the observable completes without an item; `getData` is the order inside the
        // server's response.
        return api().getOrderInfo(sign("orderId", "" + id), id).toBlocking().first().getData();
    }

    static void start(int id) {
        // Moves the order into service on the server alone, without the screen's distance check.
        api().startOrder(sign("orderId", "" + id), id).toBlocking().first();
    }

    /** Records the service done with the maintain scale configId (its fee becomes the maintain fee). */
    static void addContent(int id, int configId) {
        Map<String, String> params = params("orderId", "" + id, "orderTypeConfigId", "" + configId);
        // The signature covers the same map that is sent as multipart fields, so the two must be
        // built from one map.
        api().addOrderContent(CommonUtils.md5Sign(params), RequestSigner.toPartMap(params)).toBlocking().first();
    }

    static void finish(int id) {
        api().finishOrder(sign("orderId", "" + id), id).toBlocking().first();
    }

    /** Presses the positive button of the app's latest AlertDialogBuilder dialog. */
    static void confirm() {
        // Null when no dialog has been shown, which fails with a NullPointerException here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btn_pos));
    }

    /** Presses the item with this text in the latest action sheet. */
    static void sheetItem(String text) {
        // The items are the children of the first child of the content view's first child, each
        // read as a TextView.
        ViewGroup items = (ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(text)) {
                click(items.getChildAt(i));
                return;
            }
        }
        // Reached only when no item's text matches.
        throw new AssertionError("no sheet item " + text);
    }

    /** Writes a small PNG picture, as a camera or the album would hold one. */
    static void writePicture(File file) throws IOException {
        // A 40 × 30 RGB image with one coloured pixel, so the PNG is valid and small.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0x2F7DE1);
        ImageIO.write(image, "png", file);
    }

    /** Picks a picture from the album into the slot: the album reports RESULT_OK with the picture's URI. */
    static void pickPhoto(Activity activity, int slot) throws IOException {
        click(activity.findViewById(slot));
        sheetItem(activity.getString(R.string.select_from_album));
        // Clicking the slot and choosing the album must start an ACTION_PICK for a result; the
        // test answers it with a file URI of a freshly written PNG.
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File picture = File.createTempFile("album", ".png");
        writePicture(picture);
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /**
     * On a photo screen: the camera starts with the camera permission alone (storage refused), and
     * a photo in the first slot still shows after the screen is recreated.
     */
    static void cameraNeedsOnlyItsOwnPermissionAndPhotosShowAfterARecreation(ActivityController<? extends Activity> controller) throws Exception {
        Activity screen = controller.get();
        // The permission request is answered by hand with request code 1001; the grant results
        // pair with the asked permissions by position, so the first one asked is granted and the
        // second refused.
        click(screen.findViewById(R.id.btn_camera_1));
        sheetItem(screen.getString(R.string.take_photo));
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        screen.onRequestPermissionsResult(1001, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The capture intent being started shows the camera opens even though the second
        // permission was refused.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());

        pickPhoto(screen, R.id.btn_camera_1);
        Backend.await(() -> shown(screen, R.id.btn_delete_1));
        // After the recreation the first slot still has its delete button and the second slot its
        // placeholder, so the photo survived the new activity instance.
        Activity recreated = controller.recreate().get();
        assertTrue(shown(recreated, R.id.btn_delete_1));
        assertTrue(shown(recreated, R.id.txt_camera_2));
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    static boolean shown(Activity activity, int id) {
        return visibility(activity, id) == View.VISIBLE;
    }
}
