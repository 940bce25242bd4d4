/*
 * Checks that a GPS location reaches the app's location manager and is uploaded as the signed-in
 * worker's position. It resets the manager's client and ready flag, reruns the application's
 * onCreate and builds MainActivity, then simulates the location and waits for the server to hold
 * it.
 */
package com.eltetor.maintenance.location;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;

import com.eltetor.maintenance.Backend;
import com.eltetor.maintenance.server.LocalServer;
import com.eltetor.maintenance.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationUploadTest {

    @Test
    public void aFixReachesTheAppAndIsUploadedForTheSignedInUser() throws Exception {
        LocalServer server = Backend.server();
        Backend.signIn(server, Backend.WORKER);
        // a fresh process: MyApplication makes the location client, MainActivity starts it
        LocationManager.getInstance().locationClient = null;
        // Clearing the flag makes the later assertTrue show that this location set it.
        LocationManager.getInstance().locationReady = false;
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9163);
        fix.setLongitude(116.3972);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((android.location.LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        // Waits until the latitude the server stores for the worker is nonzero, which happens once
        // the upload has landed.
        Backend.await(() -> server.position(Backend.WORKER)[0] != 0);
        // A delta of 0 requires the exact coordinates that were simulated.
        assertArrayEquals(new double[]{39.9163, 116.3972}, server.position(Backend.WORKER), 0);
        LocationManager location = LocationManager.getInstance();
        assertTrue(location.locationReady);
        // adCode is compared with the code the app derives from this location.
        assertEquals("110100", location.adCode);
    }
}
