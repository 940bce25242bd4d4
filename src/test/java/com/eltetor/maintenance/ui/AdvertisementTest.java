/*
 * Tests the advertisement dialog MainActivity shows when the local server has an advertisement
 * image: it opens over the main screen, loads its image and closes by its button. It also must
 * close when the main screen is destroyed, and must not open when the screen is destroyed before
 * the reply is handled. shown scans Robolectric's record of shown dialogs for one still showing.
 */
package com.eltetor.maintenance.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.eltetor.maintenance.Backend;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.server.LocalServer;
import com.eltetor.maintenance.view.AdvertisementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementTest {

    private static AdvertisementDialog shown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only a dialog still showing counts, so a closed advertisement reads as null.
            if (dialog instanceof AdvertisementDialog && dialog.isShowing()) {
                return (AdvertisementDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void theServersAdvertisementOpensOverTheMainScreen() throws Exception {
        LocalServer server = Backend.server();
        server.setAdvertisement("http://127.0.0.1:8080/files/share.png");
        Robolectric.buildActivity(MainActivity.class).setup();

        Backend.await(() -> shown() != null);
        AdvertisementDialog ad = shown();
        // The image loads asynchronously after the dialog shows, so the test waits for a drawable
        // before closing.
        Backend.await(() -> ad.adImage.getDrawable() != null);
        ad.findViewById(R.id.btn_close).performClick();
        assertFalse(ad.isShowing());
    }

    @Test
    public void theAdvertisementGoesWithTheMainScreen() throws Exception {
        LocalServer server = Backend.server();
        server.setAdvertisement("http://127.0.0.1:8080/files/share.png");
        // closed while the advertisement shows
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Backend.await(() -> shown() != null);
        AdvertisementDialog ad = shown();
        // Destroying the main screen must close the dialog it owns.
        main.pause().stop().destroy();
        assertFalse(ad.isShowing());

        // closed before the advertisement's reply is handled
        Robolectric.buildActivity(MainActivity.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown());
    }
}
