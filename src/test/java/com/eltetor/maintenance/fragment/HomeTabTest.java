/*
 * Drives MainActivity's Home list under Robolectric against the local server. setUp signs the
 * worker in before the activity is built, has the application make a new location client by
 * rerunning onCreate, and then feeds a GPS fix, so every test starts from that location with the
 * no-data view showing. Each test unlocks the list with load, then works it with clicks, pull
 * gestures and dialog buttons, waiting with Backend.await for each change a reply brings. The
 * other tab tests share the static helpers here (fragment, openTab, idle, click, pull, nextDialog,
 * crashesWhileIdle).
 */
package com.eltetor.maintenance.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetor.maintenance.Backend;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.adapter.OrderAdapter;
import com.eltetor.maintenance.location.LocationManager;
import com.eltetor.maintenance.server.LocalServer;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.ui.EntryRegistrationActivity;
import com.eltetor.maintenance.ui.LoginActivityNew;
import com.eltetor.maintenance.ui.MainActivity;
import com.eltetor.maintenance.ui.OrderDetailActivity;
import com.eltetor.maintenance.util.CommonUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The Home tab against the local server, with the worker signed in and a fix at Tiananmen (the nearest seeded order). */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private LocalServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Looked up once in setUp; the tests read its list, refresh frame and no-data view directly.
     */
    private HomeFragment home;

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
        Backend.signIn(server, Backend.WORKER);
        // a fresh process: MyApplication makes the location client, MainActivity starts it
        LocationManager.getInstance().locationClient = null;
        RuntimeEnvironment.getApplication().onCreate();
        controller = Robolectric.buildActivity(MainActivity.class);
        activity = controller.setup().get();
        home = fragment(activity, HomeFragment.class);
        // The location comes after the activity is built, because it is simulated on the
        // activity's location service and the client that listens is started by MainActivity.
        fix(39.9087, 116.3975);
    }

    /** A fix from the location stand-in. */
    private void fix(double lat, double lon) {
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((android.location.LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idling afterwards lets whatever the location posts to the main looper run before the
        // test goes on.
        idle(10);
    }

    /**
     * Returns the first fragment in the activity's own manager that is an instance of type;
     * fragments in child managers are not searched, and a missing one fails the test at once with
     * an AssertionError naming the class.
     */
    static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** Selects a tab of the main strip (the Order page has a tab_layout of its own) and returns its fragment. */
    static <T extends Fragment> T openTab(MainActivity activity, int position, Class<T> type) {
        // The strip is taken as the second child of the pager's parent, so this relies on that
        // child order in MainActivity's layout; a reordering breaks the cast or selects the wrong
        // strip.
        ViewGroup main = (ViewGroup) activity.findViewById(R.id.view_pager).getParent();
        ((TabLayout) main.getChildAt(1)).getTabAt(position).select();
        return fragment(activity, type);
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task that falls due in
        // that time, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Presses the view and runs what it posts (ButterKnife takes the next click only then). */
    static void click(View view) {
        view.performClick();
        idle(10);
    }

    /** The AlertDialogBuilder dialog shown after previous, once a reply has brought it. */
    static Dialog nextDialog(Dialog previous) throws InterruptedException {
        // The comparison is by reference, so a dialog still showing from before does not count;
        // the wait ends only once a newer dialog exists.
        Backend.await(() -> ShadowDialog.getLatestDialog() != previous);
        return ShadowDialog.getLatestDialog();
    }

    static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString();
    }

    /** A finger drags the list dy pixels (down > 0 refreshes, up < 0 loads more) and lets go. */
    private void pull(float dy) {
        pull(home.layoutRefresh, dy);
    }

    /** A finger drags the pull frame dy pixels and lets go; the request it starts is answered on the next idle. */
    public static void pull(View frame, float dy) {
        // Lets 1.5 s of main-looper time pass first, so delayed work from an earlier gesture or
        // refresh has run before this one begins.
        idle(1500);
        long time = SystemClock.uptimeMillis();
        float x = frame.getWidth() / 2f;
        float y = frame.getHeight() / 2f;
        // The gesture starts at the frame's centre; with dy = -600 each of the ten moves goes 60
        // px further up, 10 ms apart, and the up event lands at y - 600 at 120 ms.
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        // Nothing is idled here, so the request has gone out but its reply is handled only when
        // the caller next idles or awaits.
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private int count() {
        // Counts through the adapter rather than the laid-out children, so rows off screen are
        // included.
        return home.recyclerView.getAdapter().getItemCount();
    }

    private int firstOrderId() {
        // Assumes the list's adapter is an OrderAdapter and reads the id of the first order it
        // holds.
        return ((OrderAdapter) home.recyclerView.getAdapter()).orders.get(0).getOrderId();
    }

    private View row(int position) {
        // The 100 ms idle lets the list lay out after the scroll, because findViewByPosition gives
        // null for a position that is not laid out.
        home.recyclerView.scrollToPosition(position);
        idle(100);
        return home.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the no-data view (the way in on a start without a login) and waits for the first page. */
    private void load() throws InterruptedException {
        // The no-data view must be showing before the first load, which holds only straight after
        // setUp.
        assertEquals(View.VISIBLE, home.layoutNoData.getVisibility());
        click(home.layoutNoData);
        // The no-data view turning invisible marks the arrival of the first page.
        Backend.await(() -> home.layoutNoData.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void listsOpenOrdersNearTheFixWithDistancesPageByPage() throws Exception {
        load();
        // The first page holds 10 orders in order of distance from the location: row 0 sits at it
        // and row 1 is 0.132 km away.
        assertEquals(10, count());
        assertEquals("Elevator repair-Passenger elevator", text(row(0), R.id.title));
        assertEquals("0.0km", text(row(0), R.id.distance));
        assertEquals("0.132km", text(row(1), R.id.distance));

        // Scrolling to the last row first makes the upward pull a load-more rather than a scroll.
        row(9);
        pull(-600);
        // The second page adds two orders, so 10 + 2 = 12.
        Backend.await(() -> count() == 12);
        assertEquals("北京市海淀区新建宫门路 颐和园", text(row(11), R.id.address));

        pull(-600);
        // A third load-more finds nothing: the toast says so and the count stays at 12.
        Backend.await(() -> activity.getString(R.string.these_is_no_more_data).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(12, count());

        row(0);
        // Back at the top, a downward pull refreshes and replaces the list with the first page
        // again.
        pull(600);
        Backend.await(() -> count() == 10);
    }

    @Test
    public void aFailedLoadMoreSaysSoKeepsTheListAndTheNextPullInsertsThatPage() throws Exception {
        load();
        List<int[]> inserted = new ArrayList<>();
        // Records every inserted range, so the test can tell that the failed pull inserted nothing
        // and where the retry put its page.
        home.recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(new int[]{positionStart, itemCount});
            }
        });
        row(9);
        server.setDown(true);
        pull(-600);
        Backend.await(() -> activity.getString(R.string.network_error).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The failure leaves the loaded list showing instead of switching to the no-data view.
        assertEquals(View.VISIBLE, home.recyclerView.getVisibility());

        server.setDown(false);
        pull(-600);
        Backend.await(() -> count() == 12);
        // The first insertion seen covers positions 10 and 11: the page was appended after the ten
        // kept rows, not reloaded from the top.
        assertArrayEquals(new int[]{10, 2}, inserted.get(0));
    }

    /** Runs what the main looper holds, with what it throws (a crash on a device) collected rather than printed. */
    static List<Throwable> crashesWhileIdle() {
        List<Throwable> crashes = new ArrayList<>();
        // Robolectric's main looper runs on the test thread, so the handler is swapped on this
        // thread.
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            idle(100);
        } finally {
            // Restoring in finally puts the earlier handler back even when idle throws, so later
            // tests run with it unchanged.
            main.setUncaughtExceptionHandler(before);
        }
        return crashes;
    }

    @Test
    public void aReplyAfterTheScreenIsGoneIsDropped() throws Exception {
        load();
        row(9);
        server.setDown(true);
        // The load-more goes out while the server is down, and the activity is destroyed before
        // the failure is handled; the idle afterwards delivers that reply to the gone screen and
        // must raise nothing.
        pull(-600);
        controller.pause().stop().destroy();
        assertEquals(Collections.emptyList(), crashesWhileIdle());
    }

    @Test
    public void dropMenuSortsAndTheRangePanelFiltersAndNothingFoundShowsNoData() throws Exception {
        load();
        // The menu's first child holds its header tabs; tab 1 and tab 2 each reload the list,
        // giving 3 and then 9 orders with the landing door first.
        ViewGroup tabs = (ViewGroup) home.dropMenu.getChildAt(0);
        click(tabs.getChildAt(1));
        Backend.await(() -> count() == 3);
        click(tabs.getChildAt(2));
        Backend.await(() -> count() == 9);
        assertEquals("Doors and locks-Landing door", text(row(0), R.id.title));

        // ten days ahead at the fix: inside the 3 km range, outside the 7-day one
        server.placeOrder(11, "Annual check far ahead", "北京市东城区东长安街 天安门", 39.9088, 116.3976, "110101", 240, 0);
        // After tab 0 is tapped the list counts 10 again, now including the order placed above.
        click(tabs.getChildAt(0));
        Backend.await(() -> count() == 10);
        // The first distance button, once confirmed, narrows the list to 8; the third date button
        // then narrows it to 7, one fewer, leaving out the order placed ten days ahead.
        click(home.dropMenu.findViewById(R.id.btn_distance_1));
        click(home.dropMenu.findViewById(R.id.btn_confirm));
        Backend.await(() -> count() == 8);
        click(tabs.getChildAt(0));
        click(home.dropMenu.findViewById(R.id.btn_dateline_3));
        click(home.dropMenu.findViewById(R.id.btn_confirm));
        Backend.await(() -> count() == 7);

        // the client's next fix (20 s on) is nowhere near an order (Shanghai)
        idle(20000);
        fix(31.2304, 121.4737);
        // With the Shanghai location the next reload from tab 1 finds no order, so the no-data
        // view shows and the list hides.
        click(tabs.getChildAt(1));
        Backend.await(() -> home.layoutNoData.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, home.recyclerView.getVisibility());
    }

    @Test
    public void takingAnOrderOpensItsDetailAndTheOrderTabShowsIt() throws Exception {
        load();
        // The take button on row 0 first asks for confirmation; only the confirm dialog's positive
        // button sends the request, and the reply brings the second dialog.
        click(row(0).findViewById(R.id.try_get_order));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.confirm_take_order), title(confirm));
        click(confirm.findViewById(R.id.btn_pos));
        Button look = nextDialog(confirm).findViewById(R.id.btn_pos);
        assertEquals(activity.getString(R.string.have_a_look), look.getText().toString());
        click(look);

        // The "have a look" button starts the detail screen for order 1 with status 2.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("orderId", 0));
        assertEquals(2, detail.getIntExtra("status", 0));

        // back from the detail: Home reloads without it, the Order tab lists it under "Awaiting service"
        controller.pause().resume();
        Backend.await(() -> count() == 10 && firstOrderId() != 1);
        OrderMainFragment orders = fragment(activity, OrderMainFragment.class);
        // The worker's awaiting count rises to 2 with the new order; the tab text is awaited
        // because the counts arrive in their own reply.
        Backend.await(() -> "Awaiting service(2)".contentEquals(orders.tabLayout.getTabAt(0).getText()));
        // The pager adapter hands back the status list itself, so its recycler can be read
        // directly.
        OrderFragment awaiting = (OrderFragment) orders.adapter.getItem(0);
        Backend.await(() -> awaiting.recyclerView.getAdapter().getItemCount() == 2);
    }

    @Test
    public void takeRepliesLeadByTheirCodes() throws Exception {
        load();
        // taken meanwhile: the message, then the list without it
        ApiClientProvider.getApiService().takeOrder(CommonUtils.md5Sign(Collections.singletonMap("orderId", "1")), 1).toBlocking().first();
        click(row(0).findViewById(R.id.try_get_order));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.btn_pos));
        Dialog refused = nextDialog(confirm);
        // The reply's message becomes the dialog title, and closing the dialog reloads the list
        // without order 1.
        assertEquals("Sorry, the order has been taken by someone else", title(refused));
        click(refused.findViewById(R.id.btn_pos));
        Backend.await(() -> count() == 10 && firstOrderId() != 1);

        // 111: the platform has refused the worker since the profile was read
        server.refuseEntry(Backend.WORKER, "Certificate expired");
        click(row(0).findViewById(R.id.try_get_order));
        confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.btn_pos));
        // The positive button of the dialog that follows the refusal leads to registration.
        click(nextDialog(confirm).findViewById(R.id.btn_pos));
        assertEquals(EntryRegistrationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // 103: the server no longer knows the token
        server.reset();
        click(row(0).findViewById(R.id.try_get_order));
        confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.btn_pos));
        // This time the dialog's positive button reads login and opens the login screen.
        Dialog login = nextDialog(confirm);
        assertEquals(activity.getString(R.string.login), ((TextView) login.findViewById(R.id.btn_pos)).getText().toString());
        click(login.findViewById(R.id.btn_pos));
        assertEquals(LoginActivityNew.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
