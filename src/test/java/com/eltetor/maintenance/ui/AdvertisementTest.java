package com.eltetor.maintenance.ui;

import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.eltetor.maintenance.Backend;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.server.LocalServer;
import com.eltetor.maintenance.view.AdvertisementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementTest {

    private static AdvertisementDialog shown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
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
        Backend.await(() -> ad.adImage.getDrawable() != null);
        ad.findViewById(R.id.btn_close).performClick();
        assertFalse(ad.isShowing());
    }
}
