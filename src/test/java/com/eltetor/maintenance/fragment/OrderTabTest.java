/*
 * Opens the Order tab of MainActivity and checks its six status tabs with their counts, the
 * awaiting list and cancelling from a row, a pull after a failed refresh, replies that arrive
 * after the screen is gone, how a row's left slide meets a vertical drag, and the login offer when
 * nobody is signed in. Status lists are taken from the pager adapter and waited on with
 * Backend.await, because counts and rows come in their own replies.
 */
package com.eltetor.maintenance.fragment;

import static com.eltetor.maintenance.fragment.HomeTabTest.click;
import static com.eltetor.maintenance.fragment.HomeTabTest.idle;
import static com.eltetor.maintenance.fragment.HomeTabTest.openTab;
import static com.eltetor.maintenance.fragment.HomeTabTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eltetor.maintenance.Backend;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.server.LocalServer;
import com.eltetor.maintenance.ui.LoginActivityNew;
import com.eltetor.maintenance.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The Order tab: one tab per status with the worker's count, each status's list, cancel from a row. */
@RunWith(RobolectricTestRunner.class)
public class OrderTabTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
    }

    private static String tabText(OrderMainFragment orders, int position) {
        // String.valueOf keeps the comparison working while a tab has no text yet, which gives
        // "null".
        return String.valueOf(orders.tabLayout.getTabAt(position).getText());
    }

    @Test
    public void countsByStatusAndCancelFromARow() throws Exception {
        Backend.signIn(server, Backend.WORKER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        OrderMainFragment orders = openTab(activity, 2, OrderMainFragment.class);
        // The six tabs appear only once the status reply is in; the first is awaiting service and
        // the sixth cancelled.
        Backend.await(() -> orders.tabLayout.getTabCount() == 6);
        assertEquals("Awaiting service(1)", tabText(orders, 0));
        assertEquals("Cancelled(0)", tabText(orders, 5));

        OrderFragment awaiting = (OrderFragment) orders.adapter.getItem(0);
        // Waiting on laid-out children rather than the adapter count makes sure the row view
        // exists before it is read.
        Backend.await(() -> awaiting.recyclerView.getChildCount() == 1);
        View row = awaiting.recyclerView.getChildAt(0);
        assertEquals("Landing door lock check", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // the menu a slide to the left reveals
        click(row.findViewById(R.id.layout_right));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.btn_pos));
        // The cancel leaves the list empty, so the no-data view shows, and a toast confirms it.
        Backend.await(() -> awaiting.layoutNoData.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.cancel_successfully), ShadowToast.getTextOfLatestToast().toString());

        // Pausing and resuming reads the counts again: the order moves from awaiting (1 to 0) to
        // cancelled (0 to 1).
        controller.pause().resume();
        Backend.await(() -> tabText(orders, 0).equals("Awaiting service(0)") && tabText(orders, 5).equals("Cancelled(1)"));
    }

    /** The Order tab's first list, once it shows the worker's one awaiting order. */
    private static OrderFragment awaitingList(MainActivity activity) throws InterruptedException {
        OrderMainFragment orders = openTab(activity, 2, OrderMainFragment.class);
        Backend.await(() -> orders.tabLayout.getTabCount() == 6);
        OrderFragment awaiting = (OrderFragment) orders.adapter.getItem(0);
        // Relies on the seeded worker having exactly one awaiting order.
        Backend.await(() -> awaiting.recyclerView.getChildCount() == 1);
        return awaiting;
    }

    @Test
    public void aFailedRefreshSaysSoAndTheNextPullLoadsTheList() throws Exception {
        Backend.signIn(server, Backend.WORKER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        OrderFragment awaiting = awaitingList(activity);

        server.setDown(true);
        // A downward pull with the server down turns the list into the no-data view and toasts
        // network_error.
        pull(awaiting.layoutRefresh, 600);
        Backend.await(() -> awaiting.layoutNoData.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast().toString());
        server.setDown(false);
        // With the server back, the same pull reloads the one order.
        pull(awaiting.layoutRefresh, 600);
        Backend.await(() -> awaiting.layoutNoData.getVisibility() == View.INVISIBLE);
        assertEquals(1, awaiting.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aStatusReplyAfterTheScreenIsLeftIsDropped() throws Exception {
        Backend.signIn(server, Backend.WORKER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        OrderMainFragment orders = openTab(controller.get(), 2, OrderMainFragment.class);
        Backend.await(() -> orders.tabLayout.getTabCount() == 6);
        server.setDown(true);
        // The status reply is requested while the server is down, and the activity goes through
        // pause to destroy before the failure is handled; idling then must raise nothing.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(Collections.emptyList(), HomeTabTest.crashesWhileIdle());
    }

    /** A finger on the list: down at (x, y), ten moves to (x + dx, y + dy), then the last action (up, or the parent's cancel). */
    private static void drag(View list, float x, float y, float dx, float dy, int last) {
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // The moves come every 20 ms, each adding a tenth of (dx, dy), and the last action
            // lands at (x + dx, y + dy) at 220 ms.
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, last, x + dx, y + dy, 0));
        idle(10);
    }

    @Test
    public void aSlideThePullFrameTakesBackEndsAndTheNextVerticalDragSlidesNothing() throws Exception {
        Backend.signIn(server, Backend.WORKER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        OrderFragment awaiting = awaitingList(activity);
        View row = awaiting.recyclerView.getChildAt(0);
        // At 90 % of the row width the finger is on the row's right side, at half its height.
        float x = row.getWidth() * 0.9f;
        float y = row.getHeight() / 2f;

        // A leftward drag of a third of the menu's width (for a 300 px menu, -100 px in steps of
        // 10 px) that ends in ACTION_CANCEL, as when the pull frame takes the gesture, leaves the
        // row part-slid.
        drag(awaiting.recyclerView, x, y, -row.findViewById(R.id.layout_right).getWidth() / 3f, 0, MotionEvent.ACTION_CANCEL);
        assertTrue(row.getScrollX() > 0);
        // A mostly vertical drag, 10 px left and 150 px down, that ends in up must close that
        // slide back to 0 and slide nothing further.
        drag(awaiting.recyclerView, x, y, -10, 150, MotionEvent.ACTION_UP);
        assertEquals(0, row.getScrollX());
    }

    @Test
    public void withoutLoginEachListOffersTheLogin() throws Exception {
        // There is no signIn here, so the app starts without a token.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        OrderMainFragment orders = openTab(activity, 2, OrderMainFragment.class);
        Backend.await(() -> orders.tabLayout.getTabCount() == 6);
        OrderFragment awaiting = (OrderFragment) orders.adapter.getItem(0);
        Backend.await(() -> awaiting.layoutLogin.getVisibility() == View.VISIBLE);
        // The refresh frame stays hidden while the login offer shows.
        assertEquals(View.INVISIBLE, awaiting.layoutRefresh.getVisibility());
        click(awaiting.btnLogin);
        assertEquals(LoginActivityNew.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
