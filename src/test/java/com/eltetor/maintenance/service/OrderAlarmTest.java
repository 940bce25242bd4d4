/*
 * Tests the new-order alarm against the local server with Robolectric, with the worker signed in
 * before each test. Each test has the server dispatch an order to the worker, then runs
 * OrderAlarmService, the alarm screen and the order detail in turn. The service's result is read
 * from the shadow application's queue of started activities, and alarmDialog turns the alarm
 * intent into the dialog the screen shows. MyApplication's alarmPending and pendingSync flags are
 * the shared state the tests read to tell whether an alarm is still held open.
 */
package com.eltetor.maintenance.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.eltetor.maintenance.Backend;
import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.server.LocalServer;
import com.eltetor.maintenance.ui.MainActivity;
import com.eltetor.maintenance.ui.OrderAlarmActivity;
import com.eltetor.maintenance.ui.OrderDetailActivity;
import com.eltetor.maintenance.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** The new-order alarm: the service MainActivity starts asks every 15 s; a sent order opens the alarm screen. */
@RunWith(RobolectricTestRunner.class)
public class OrderAlarmTest {
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server is made first because signIn is given it, so the worker is signed in on the
        // same server every test then uses.
        server = Backend.server();
        Backend.signIn(server, Backend.WORKER);
        app = RuntimeEnvironment.getApplication();
    }

    /** The first order of the open list at the first seeded order's place. */
    private static int nearestOpenOrder() {
        // The values array holds key, value pairs read two at a time, and they repeat the
        // arguments passed to getOrderList, so the signature is computed over the same fields the
        // request carries.
        Map<String, String> params = new HashMap<>();
        String[] values = {"orderType", "0", "rangId", "0", "dayId", "0", "pageNo", "0", "lat", "39.9087", "lon", "116.3975", "city", "110100"};
        for (int i = 0; i < values.length; i += 2) {
            params.put(values[i], values[i + 1]);
        }
        // toBlocking().first() waits for the reply, and get(0) throws when the open list is empty,
        // so a caller needs at least one open order on the server.
        return ApiClientProvider.getApiService().getOrderList(CommonUtils.md5Sign(params), 0, 0, 0, 0, "39.9087", "116.3975", "110100")
                .toBlocking().first().getData().getList().get(0).getOrderId();
    }

    private static Dialog alarmDialog(Intent alarm) {
        // setup runs the screen through create, start and resume, so the dialog it shows there is
        // the latest dialog on return.
        Robolectric.buildActivity(OrderAlarmActivity.class, alarm).setup();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aSentOrderOpensTheAlarmWhoseAcceptOpensItsDetail() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The start intent MainActivity queued is kept and reused below, so the service runs with
        // exactly what MainActivity sent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(OrderAlarmService.class.getName(), start.getComponent().getClassName());

        // The order is dispatched before the service runs, so its first check finds it.
        server.dispatch(1, Backend.WORKER);
        // Reading the clock before the start brackets the scheduled trigger: with before at 1000
        // and the clock at 1200 afterwards, the next alarm must fall between 16000 and 16200.
        long before = SystemClock.elapsedRealtime();
        Robolectric.buildService(OrderAlarmService.class, start).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        long next = alarms.peekNextScheduledAlarm().getTriggerAtMs();
        assertTrue(next >= before + 15000 && next <= SystemClock.elapsedRealtime() + 15000);
        // The reply is handled off the test thread, so the test polls until the alarm screen is
        // queued, and peeking leaves it in the queue for the read below.
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent alarm = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderAlarmActivity.class.getName(), alarm.getComponent().getClassName());

        // 15 s on, the alarm starts the service again
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Idling the main looper runs the work the fired alarm posted, so the service start is
        // queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OrderAlarmService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Dialog dialog = alarmDialog(alarm);
        assertEquals("服务类型: Elevator repair-Passenger elevator", ((TextView) dialog.findViewById(R.id.service_type)).getText().toString());
        // Accepting must open the order's detail with orderId 1, status 1 and sendOrder set.
        dialog.findViewById(R.id.txt_confirm).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("orderId", 0));
        assertEquals(1, detail.getIntExtra("status", 0));
        assertTrue(detail.getBooleanExtra("sendOrder", false));
    }

    /** The service's next check: the alarm screen it opens, or null. */
    private Intent check() throws Exception {
        // Each check builds a new service instance, and idling flushes its main-looper work so a
        // started screen is queued before it is read; the result is null when nothing was started.
        Robolectric.buildService(OrderAlarmService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aTakenSentOrderLetsTheNextSentOrderAlarm() throws Exception {
        server.dispatch(1, Backend.WORKER);
        // Order 1 is accepted from the alarm, then taken from its detail screen through the
        // confirm dialog.
        alarmDialog(check()).findViewById(R.id.txt_confirm).performClick();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.btn_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // Taking the order clears alarmPending off the test thread, so the test waits for it and
        // then expects pendingSync to be set.
        Backend.await(() -> !MyApplication.getInstance().alarmPending);
        assertTrue(MyApplication.getInstance().pendingSync);

        server.dispatch(11, Backend.WORKER);
        // A second dispatched order must alarm again, showing that the taken order no longer holds
        // the alarm back.
        assertEquals(OrderAlarmActivity.class.getName(), check().getComponent().getClassName());
    }

    @Test
    public void refusingReturnsTheOrderToTheOpenList() throws Exception {
        server.dispatch(1, Backend.WORKER);
        // With order 1 dispatched to the worker, order 11 heads the open list.
        assertEquals(11, nearestOpenOrder());
        // The alarm intent is built from the checkAlarmOrder reply directly, so this test does not
        // go through the service.
        Intent alarm = new Intent(app, OrderAlarmActivity.class).putExtra("order",
                ApiClientProvider.getApiService().checkAlarmOrder(CommonUtils.md5Sign(null)).toBlocking().first().getData());

        Dialog dialog = alarmDialog(alarm);
        // The alarm screen holds alarmPending while its dialog shows.
        assertTrue(MyApplication.getInstance().alarmPending);
        dialog.findViewById(R.id.txt_cancel).performClick();
        // Refusing reaches the server asynchronously; once the dialog closes the flag is clear,
        // and order 1 is back at the head of the open list.
        Backend.await(() -> !dialog.isShowing());
        assertFalse(MyApplication.getInstance().alarmPending);
        assertEquals(1, nearestOpenOrder());
    }
}
