/*
 * Exercises the order detail screen against the local server, one scenario per test, from loading
 * and the login prompt through taking, starting, finishing, paying, appraising, cancelling and
 * refusing an order. Each test signs in (or deliberately does not), opens the screen with `open`
 * through the same extras the app passes, then drives it by clicks, pulls and the app's dialogs.
 * The server is changed behind the screen's back through `Orders` and `LocalServer`, and a pull
 * makes the screen fetch again. The worker's position lives on the shared `LocationManager`
 * instance, so `tearDown` puts it back after every test.
 */
package com.eltetor.maintenance.ui;

import static com.eltetor.maintenance.ui.Orders.TAKEN;
import static com.eltetor.maintenance.ui.Orders.confirm;
import static com.eltetor.maintenance.ui.Orders.order;
import static com.eltetor.maintenance.ui.Orders.shown;
import static com.eltetor.maintenance.ui.Orders.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.eltetor.maintenance.Backend;
import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.location.LocationManager;
import com.eltetor.maintenance.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** OrderDetailActivity against the local server: the order, the login prompt, and the worker's actions on it. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    /**
     * The local server shared with `Backend`; tests read and change order state on it directly.
     */
    private LocalServer server;
    /**
     * Set by `open` or by a test that builds the screen itself; the helpers below read views from
     * it.
     */
    private OrderDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        // Every test gets the server from `Backend`; signing in is left to each test so the
        // lapsed-login test can start signed out.
        server = Backend.server();
    }

    @After
    public void tearDown() {
        // The position is written into fields of `LocationManager.getInstance()`, so a fix left by
        // the distance test would carry into the next test; 0,0 is where every test starts.
        fixAt(0.0, 0.0);
    }

    /** Opens the order as Home, the Order tab and the alarm do, and waits for it to show. */
    private void open(int orderId, int status, boolean sendOrder) throws InterruptedException {
        // `status` and `sendOrder` are taken as given, so a test can open the screen with a status
        // different from the server's and see what the screen fetches.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("status", status).putExtra("orderId", orderId).putExtra("sendOrder", sendOrder);
        activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The loading image is hidden only once the order has loaded or failed, so every test
        // starts after the first fetch has settled.
        Backend.await(() -> !shown(activity, R.id.img_loading));
    }

    private String text(int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        Backend.click(activity.findViewById(id));
    }

    /** Pulls the screen down past its header and lets go. */
    private void pull() {
        View frame = activity.findViewById(R.id.layout_refresh);
        // All four events share one down time, so the frame reads them as one gesture.
        long time = SystemClock.uptimeMillis();
        // Finger goes down at y=100, moves to 300 and then 700 and lifts there, a 600 px drag that
        // passes the header's height and triggers a refresh.
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 100, 300, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_MOVE, 100, 700, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    private static void fixAt(double lat, double lon) {
        // Both fields are set directly; the screen reads them when it checks the distance to the
        // order.
        LocationManager.getInstance().latitude = lat;
        LocationManager.getInstance().longitude = lon;
    }

    @Test
    public void showsTheOrderWithItsStepsCustomerImageAndMarker() throws Exception {
        Backend.signIn(server, Backend.WORKER);
        // Order 1 with status 1, as it waits to be received.
        open(1, 1, false);

        assertEquals("Elevator repair-Passenger elevator", text(R.id.txt_type_name));
        assertEquals("Li Ming", text(R.id.txt_nickname));
        assertEquals(activity.getString(R.string.wait_for_receive), text(R.id.txt_status_1));
        assertEquals(activity.getString(R.string.wait_for_service), text(R.id.txt_status_2));
        assertEquals(activity.getString(R.string.get_order_right_now), text(R.id.btn_right));
        // With status 1 only the right button, "take it now", is offered.
        assertEquals(View.GONE, visibility(activity, R.id.btn_left));
        // the order's photo, and a tap opens the viewer on it
        assertEquals(View.GONE, visibility(activity, R.id.img_2));
        click(R.id.img_1);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicassoSampleActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the full photo URL list and starts at index 0.
        assertEquals(Arrays.asList("http://127.0.0.1:8080/files/share.png"), viewer.getStringArrayListExtra("imageList"));
        assertEquals(0, viewer.getIntExtra("current", -1));
        // the marker on the order's place
        AMap map = ((MapView) activity.findViewById(R.id.amap)).getMap();
        // `AMap` keeps its markers in a private field; reflection reads the first marker's
        // position, which the screen sets from the order's coordinates.
        Field markers = AMap.class.getDeclaredField("markers");
        markers.setAccessible(true);
        LatLng at = ((List<MarkerOptions>) markers.get(map)).get(0).getPosition();
        // The tolerance of 1e-9 means the coordinates reach the marker unchanged.
        assertEquals(39.9087, at.latitude, 1e-9);
        assertEquals(116.3975, at.longitude, 1e-9);
    }

    @Test
    public void aLapsedLoginPromptsAndTheScreenReloadsAfterSignIn() throws Exception {
        // Nobody is signed in here, so the first fetch is refused and the screen asks the user to
        // log in instead of finishing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("status", 1).putExtra("orderId", 1);
        activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(activity.isFinishing());

        // Confirming the prompt starts LoginActivity for a result; signing in on the server before
        // the result comes back lets the reload succeed.
        confirm();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Backend.signIn(server, Backend.WORKER);
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        // The reload after RESULT_OK is proven by the customer's name appearing, which only the
        // order data supplies.
        Backend.await(() -> text(R.id.txt_nickname).equals("Li Ming"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aFailedLoadEndsTheLoadingAndTheRefreshWithAMessage() throws Exception {
        Backend.signIn(server, Backend.WORKER);
        // With the server down the first fetch fails; the network error toast shows, and `open`
        // returning means the loading image was hidden too.
        server.setDown(true);
        open(TAKEN, 2, false);
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

        // a pull that fails closes again
        ShadowToast.reset();
        pull();
        ViewGroup frame = activity.findViewById(R.id.layout_refresh);
        // The refresh is over when another toast arrives and the frame's first child has slid back
        // to translation 0, so a failed pull does not leave the header hanging open.
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null && frame.getChildAt(0).getTranslationY() == 0);
    }

    @Test
    public void takesAnOpenOrder() throws Exception {
        Backend.signIn(server, Backend.WORKER);
        open(1, 1, false);

        // Taking an order asks for confirmation; afterwards the right button offers to start the
        // service and the server's status is 2.
        click(R.id.btn_right);
        confirm();
        Backend.await(() -> text(R.id.btn_right).equals(activity.getString(R.string.start_service)));
        assertEquals(2, order(1).getStatus());
    }

    @Test
    public void serviceStartsOnlyWithin1000mOfTheOrder() throws Exception {
        Backend.signIn(server, Backend.WORKER);
        open(TAKEN, 2, false);

        // At latitude 39.9125 one degree of longitude is about 111320 × cos(39.9125°) ≈ 85400 m,
        // so 0.0125° is about 1067 m, past the 1000 m limit; the screen shows a toast and the
        // server's status stays 2.
        fixAt(39.9125, 116.3745 + 0.0125);   // about 1070 m east
        click(R.id.btn_right);
        assertEquals(activity.getString(R.string.distance_exceed_limit), ShadowToast.getTextOfLatestToast());
        assertEquals(2, order(TAKEN).getStatus());

        // One degree of latitude is about 111200 m, so 0.0085° is about 945 m, inside the limit;
        // the service starts and the status becomes 3.
        fixAt(39.9125 + 0.0085, 116.3745);   // about 945 m north
        click(R.id.btn_right);
        Backend.await(() -> text(R.id.btn_right).equals(activity.getString(R.string.finish_service)));
        assertEquals(3, order(TAKEN).getStatus());
    }

    @Test
    public void theButtonsAndSectionsFollowTheStatus() throws Exception {
        Backend.signIn(server, Backend.WORKER);
        open(TAKEN, 2, false);
        // At status 2 the screen shows start, cancel and call, but no added services and no price
        // yet.
        assertEquals(activity.getString(R.string.start_service), text(R.id.btn_right));
        assertTrue(shown(activity, R.id.btn_left));
        assertTrue(shown(activity, R.id.btn_call_phone));
        assertEquals(View.GONE, visibility(activity, R.id.layout_add_service));
        assertEquals(View.GONE, visibility(activity, R.id.txt_order_price));

        // started elsewhere; a pull shows it
        Orders.start(TAKEN);
        Orders.addContent(TAKEN, 101);
        pull();
        Backend.await(() -> text(R.id.btn_right).equals(activity.getString(R.string.finish_service)));
        assertTrue(shown(activity, R.id.layout_add_service));
        assertTrue(shown(activity, R.id.btn_left));
        // While in service the added-services section is editable and the shown-services section
        // is hidden.
        assertEquals(View.GONE, visibility(activity, R.id.layout_show_service));

        click(R.id.btn_right);
        // Finishing the service closes the screen and sets the status to 4, so the screen is
        // opened again with status 4.
        Backend.await(activity::isFinishing);
        assertEquals(4, order(TAKEN).getStatus());

        open(TAKEN, 4, false);
        assertEquals(activity.getString(R.string.waiting_for_pay), text(R.id.btn_right));
        // The price shown is the fee of config 101, recorded by `addContent` above.
        assertEquals("￥80.0", text(R.id.txt_order_price));
        assertTrue(shown(activity, R.id.layout_show_service));
        assertTrue(shown(activity, R.id.layout_finish_time));
        assertEquals(View.GONE, visibility(activity, R.id.layout_add_service));

        // Paying on the server moves the order on; after the pull the payment section shows and
        // cancelling is no longer offered.
        server.pay(TAKEN);
        pull();
        Backend.await(() -> text(R.id.btn_right).equals(activity.getString(R.string.waiting_for_appraise)));
        assertTrue(shown(activity, R.id.layout_pay));
        assertEquals(View.GONE, visibility(activity, R.id.btn_left));

        // A rating of 4 with a text; once appraised the order reads as finished, the bottom bar
        // and the status steps go away, and the appraisal can be opened.
        server.appraise(TAKEN, 4, "Quick and tidy");
        pull();
        Backend.await(() -> shown(activity, R.id.layout_title_finish));
        assertEquals(activity.getString(R.string.order_has_finished), text(R.id.order_notice));
        assertEquals(View.GONE, visibility(activity, R.id.layout_bottom));
        assertEquals(View.GONE, visibility(activity, R.id.layout_order_status));
        assertTrue(shown(activity, R.id.btn_check_appraise));

        // the customer's appraisal
        click(R.id.btn_check_appraise);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The screen only starts the appraisal activity's intent; the test builds that activity
        // itself to check what it shows.
        AppraiseActivity appraise = Robolectric.buildActivity(AppraiseActivity.class, intent).setup().get();
        Backend.await(() -> ((TextView) appraise.findViewById(R.id.txt_appraise)).getText().toString().equals("Quick and tidy"));
        assertEquals("Wang Fang", ((TextView) appraise.findViewById(R.id.txt_name)).getText().toString());
        int[] stars = {R.id.img_appraise_level_1, R.id.img_appraise_level_2, R.id.img_appraise_level_3,
                R.id.img_appraise_level_4, R.id.img_appraise_level_5};
        for (int i = 0; i < stars.length; i++) {
            ImageView star = appraise.findViewById(stars[i]);
            // With a rating of 4, stars 0 to 3 use the filled icon and star 4 the grey one.
            assertEquals(i < 4 ? R.mipmap.icon_star : R.mipmap.icon_star_grey, shadowOf(star.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void cancelsATakenOrder() throws Exception {
        Backend.signIn(server, Backend.WORKER);
        open(TAKEN, 2, false);

        // The left button cancels; after confirming, the server's status is -1 and the notice text
        // says the order was cancelled.
        click(R.id.btn_left);
        confirm();
        Backend.await(() -> text(R.id.order_notice).equals(activity.getString(R.string.order_has_canceled)));
        assertEquals(-1, order(TAKEN).getStatus());
    }

    @Test
    public void refusesAnOrderSentToTheWorker() throws Exception {
        Backend.signIn(server, Backend.WORKER);
        // Order 2 is dispatched to the worker; `sendOrder` true opens it as the alarm does, with
        // the accept label on the right button.
        server.dispatch(2, Backend.WORKER);
        MyApplication.getInstance().alarmPending = true;   // as the alarm leaves it
        open(2, 1, true);
        assertEquals(activity.getString(R.string.accept_order), text(R.id.btn_right));

        click(R.id.btn_return);
        confirm();
        Backend.await(activity::isFinishing);
        assertEquals("The order has been returned", ShadowToast.getTextOfLatestToast());
        // Returning the order clears `alarmPending` as well as closing the screen.
        assertFalse(MyApplication.getInstance().alarmPending);
    }

    @Test
    public void callsTheCustomerAndNavigatesWithAnInstalledMapApp() throws Exception {
        Backend.signIn(server, Backend.WORKER);
        open(TAKEN, 2, false);

        click(R.id.btn_call_phone);
        // The call button asks first; confirming starts a dial intent with the customer's number,
        // not a direct call.
        confirm();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000002", dial.getDataString());

        click(R.id.btn_navigation);
        // With no navigation package installed, the button only shows this toast.
        assertEquals("请先安装手机导航软件", ShadowToast.getTextOfLatestToast());

        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // Registering the package with the shadow package manager is enough for the screen to
        // offer it in its action sheet.
        shadowOf(activity.getPackageManager()).installPackage(gaode);
        click(R.id.btn_navigation);
        Orders.sheetItem(activity.getString(R.string.gaode_map));
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        // The route intent is aimed at that package and carries the order's coordinates as its
        // destination.
        assertTrue(route.getDataString().contains("dlat=39.9125&dlon=116.3745"));
    }
}
