/*
 * Drives MainActivity's Control tab end to end under Robolectric, with a real BleService and a
 * SmartDevice built in each test. Each test builds its SmartDevice before opening the scan so that
 * it is there to be listed, then asserts on the frames recorded in device.written, on toasts and
 * on the drawables of the tab's images. Time moves only through the main looper, so idle calls
 * advance the clock past each delay: 1500 ms for the scan list, 14000 ms for the handshake and
 * status reads.
 */
package com.eltetor.maintenance.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.device.SmartDevice;
import com.eltetor.maintenance.ui.MainActivity;
import com.eltetor.maintenance.util.PreferenceUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The Control tab inside MainActivity against the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class ControlTabTest {
    private static final String ADDRESS = "00:11:22:33:44:55";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ShadowBluetoothAdapter adapter;
    private Dialog scanDialog;

    @Before
    public void setUp() {
        // BleService runs for real when the fragment binds it
        System.setProperty("robolectric.bindRealServices", "true");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // BLE is reported present by default; the first test turns it off to check the refusal.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        adapter.setEnabled(true);
        // the main tab strip follows the pager (the Order page has a tab_layout of its own)
        ViewGroup main = (ViewGroup) activity.findViewById(R.id.view_pager).getParent();
        ((TabLayout) main.getChildAt(1)).getTabAt(1).select();
    }

    @After
    public void tearDown() {
        // Cleared so the property does not reach tests of other classes run in the same JVM.
        System.clearProperty("robolectric.bindRealServices");
    }

    private void idle(long millis) {
        // Advances the paused main looper's clock and runs everything that comes due, posted
        // delays included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // 100 ms lets the work the press posted run before asserting.
        idle(100);
    }

    private View scanRow(String name) {
        click(R.id.btn_bluetooth);
        // Gives the scan time to fill the dialog's list.
        idle(1500);
        // Kept so later steps can read or cancel the same dialog.
        scanDialog = ShadowDialog.getLatestDialog();
        RecyclerView list = scanDialog.findViewById(R.id.recycler_view);
        // Stops only on a match, so the name must be among the rows on screen.
        for (int i = 0; ; i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txt_name)).getText().toString().equals(name)) {
                return row;
            }
        }
    }

    /** Connects to a new stand-in device and waits out the handshake and its 13 status reads. */
    private SmartDevice connect() {
        // Built before the scan so it is found; true gives the new kind of device, compared with
        // the false of smart-old.
        SmartDevice device = new SmartDevice("smart-toilet", ADDRESS, true);
        scanRow("smart-toilet").findViewById(R.id.btn_select).performClick();
        idle(14000);
        return device;
    }

    private static String last(SmartDevice device) {
        // The most recent frame the app wrote to the device.
        return device.written.get(device.written.size() - 1);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    private int image(int id) {
        // Compares by the resource id the current drawable was created from, so icon state is
        // checked without comparing bitmaps.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String frame(String location, String data) {
        // Upper-cased to match device.written, as the literal frames in these tests show.
        return FrameBuilder.buildFrame("1e", location, data).toUpperCase();
    }

    @Test
    public void scanAsksForBleAndBluetoothThenListsSmartDevicesAndPicks() {
        // Without BLE the button only toasts.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        click(R.id.btn_bluetooth);
        assertEquals(activity.getString(R.string.not_support_ble), toast());

        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // With Bluetooth off the button asks the system to enable it, and the scan starts once
        // that request returns RESULT_OK below.
        adapter.setEnabled(false);
        click(R.id.btn_bluetooth);
        Intent enable = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());

        new SmartDevice("smart-toilet", ADDRESS, true);
        new SmartDevice("headphones", "00:11:22:33:44:66", true);
        // A remark saved under the address, shown in the list row and later in the tab label.
        PreferenceUtils.putString(activity, ADDRESS, "Floor 3");
        adapter.setEnabled(true);
        shadowOf(activity).receiveResult(enable, android.app.Activity.RESULT_OK, null);
        idle(1500);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // Only the smart-toilet row is listed; the headphones device is not.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("smart-toilet", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Floor 3", ((TextView) row.findViewById(R.id.txt_remark)).getText().toString());

        // One scan runs, and it has ended by itself within 10 s more of idle time.
        assertEquals(1, adapter.getLeScanCallbacks().size());
        idle(10000);
        assertTrue(adapter.getLeScanCallbacks().isEmpty());

        row.findViewById(R.id.btn_select).performClick();
        idle(1000);
        // Once connected, the label shows the remark in parentheses.
        assertEquals("遥控(Floor 3)", ((TextView) activity.findViewById(R.id.modify_label)).getText().toString());
        assertEquals(activity.getString(R.string.bluetooth_has_connected), toast());
    }

    @Test
    public void remarkIsSavedUnderTheAddressAndShownInTheList() {
        new SmartDevice("smart-toilet", ADDRESS, true);
        scanRow("smart-toilet").findViewById(R.id.btn_remark).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.txt_remark)).setText(" Floor 5 ");
        // Leading and trailing spaces are dropped before the remark is saved.
        remark.findViewById(R.id.btn_confirm).performClick();
        idle(100);

        assertFalse(remark.isShowing());
        assertEquals("Floor 5", PreferenceUtils.getString(activity, ADDRESS, ""));
        RecyclerView list = scanDialog.findViewById(R.id.recycler_view);
        // The open scan list is updated in place with the new remark.
        assertEquals("Floor 5", ((TextView) list.getChildAt(0).findViewById(R.id.txt_remark)).getText().toString());
    }

    @Test
    public void oldDeviceIsReadyAfterTwoSecondsAndANewOneAfterItsAnswerReadsAllKeys() {
        SmartDevice old = new SmartDevice("smart-old", ADDRESS, false);
        scanRow("smart-old").findViewById(R.id.btn_select).performClick();
        // 1 s after selecting, an old device is not ready: the press toasts and writes nothing.
        idle(1000);
        click(R.id.btn_open_cover);
        assertEquals(activity.getString(R.string.bluetooth_initialize_not_finished), toast());
        assertTrue(old.written.isEmpty());
        // Ready by 2.5 s, past its 2 s setup.
        idle(1500);
        assertEquals("初始化完毕", toast());
        click(R.id.btn_open_cover);
        assertEquals("8801C709A878", last(old));
        // Pressing the Bluetooth button again disconnects before the new device is tried.
        click(R.id.btn_bluetooth);

        SmartDevice device = new SmartDevice("smart-new", "00:11:22:33:44:77", true);
        // Preset states the status reads report: cover open, seat temperature at level 2.
        device.states.put("0301", "01");
        device.states.put("0001", "02");
        scanRow("smart-new").findViewById(R.id.btn_select).performClick();
        idle(1000);
        // The new device gets this frame first, 1 s in; the wrong-handshake test checks it is
        // never written there.
        assertEquals("FF033E0041FE", device.written.get(0));
        idle(13000);
        // distinct() keeps a repeated frame from counting twice.
        assertEquals(13, device.written.stream().filter(f -> f.startsWith("FF041F")).distinct().count());
        assertEquals(R.mipmap.icon_open_cover_pressed, image(R.id.btn_open_cover));
        // Level 2 lights lamp 2 but not lamp 3.
        assertEquals(R.mipmap.icon_level_on, image(R.id.img_seat_temperature_level_2));
        assertEquals(R.mipmap.icon_level_off, image(R.id.img_seat_temperature_level_3));
    }

    @Test
    public void eachButtonWritesItsFrameAndStatusFramesUpdateTheButtons() {
        click(R.id.btn_flush_water);
        // Before any connection a press only toasts.
        assertEquals(activity.getString(R.string.please_connect_bluetooth), toast());
        SmartDevice device = connect();

        click(R.id.btn_flush_water);
        // Each press writes its own location's frame with data 01.
        assertEquals(frame("0300", "01"), last(device));
        click(R.id.btn_open_cover);
        assertEquals(frame("0301", "01"), last(device));
        assertEquals(R.mipmap.icon_open_cover_pressed, image(R.id.btn_open_cover));
        click(R.id.btn_haunch_clean);
        assertEquals(frame("0303", "01"), last(device));
        assertEquals(R.mipmap.icon_haunch_clean_pressed, image(R.id.btn_haunch_clean));
        // Stop writes its own frame and turns the cleaning icon back off.
        click(R.id.btn_stop);
        assertEquals(frame("0306", "01"), last(device));
        assertEquals(R.mipmap.icon_haunch_clean, image(R.id.btn_haunch_clean));

        // Selects water pressure as the level add and reduce act on; otherwise they act on seat
        // temperature, as in the bounds test.
        click(R.id.btn_water_pressure);
        click(R.id.btn_add);
        // From the connected start, add writes 02 and lights lamp 2; reduce then writes 00 and
        // turns it off.
        assertEquals(frame("0100", "02"), last(device));
        assertEquals(R.mipmap.icon_level_on, image(R.id.img_water_pressure_level_2));
        click(R.id.btn_reduce);
        assertEquals(frame("0100", "00"), last(device));
        assertEquals(R.mipmap.icon_level_off, image(R.id.img_water_pressure_level_2));

        // A status frame the device sends on its own updates the drying button.
        device.report("0305", "01");
        idle(100);
        assertEquals(R.mipmap.icon_drying_pressed, image(R.id.btn_drying));
    }

    @Test
    public void buttonDialogCancelAndDeviceDropAllDisconnectAndResetTheTab() {
        SmartDevice device = connect();
        click(R.id.btn_open_cover);
        click(R.id.btn_bluetooth);
        // Pressing the Bluetooth button while connected writes this frame last and disconnects.
        assertEquals("FF027F81FE", last(device));
        assertDisconnected(device);

        scanRow("smart-toilet");
        // Cancelling the scan dialog also leaves the tab disconnected.
        scanDialog.cancel();
        idle(100);
        assertDisconnected(device);

        scanRow("smart-toilet").findViewById(R.id.btn_select).performClick();
        // Reconnected for 3 s, then the device drops the link from its side.
        idle(3000);
        click(R.id.btn_open_cover);
        device.drop();
        idle(100);
        assertDisconnected(device);
    }

    @Test
    public void leavingDuringAScanStopsIt() {
        new SmartDevice("smart-toilet", ADDRESS, true);
        scanRow("smart-toilet");
        // Pausing, stopping and destroying the activity mid-scan must leave no scan callback
        // registered.
        controller.pause().stop().destroy();
        assertTrue(adapter.getLeScanCallbacks().isEmpty());
    }

    private void assertDisconnected(SmartDevice device) {
        assertFalse(device.isConnected());
        assertEquals(activity.getString(R.string.bluetooth_has_disconnected), toast());
        // After disconnecting, no receiver for the data broadcast remains and no service stays
        // bound.
        assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.getIntentFilter().hasAction("com.eltetor.maintenance.ACTION_DATA_AVAILABLE")));
        assertTrue(shadowOf(activity.getApplication()).getBoundServiceConnections().isEmpty());
        // The label and icons are back to their unconnected state.
        assertEquals(activity.getString(R.string.remote_control),
                ((TextView) activity.findViewById(R.id.modify_label)).getText().toString());
        assertEquals(R.mipmap.icon_open_cover, image(R.id.btn_open_cover));
        assertEquals(R.mipmap.icon_bluetooth, image(R.id.btn_bluetooth));
    }

    @Test
    public void aWrongHandshakeAnswerIsRefusedAndDisconnects() {
        // The extra argument makes the device answer with a different salt, so its handshake reply
        // does not match.
        SmartDevice device = new SmartDevice("smart-toilet", ADDRESS, true, "another salt");
        scanRow("smart-toilet").findViewById(R.id.btn_select).performClick();
        idle(3000);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.bluetooth_check_fail)));
        assertFalse(device.isConnected());
        // That frame, written first to a good new device, never goes out.
        assertFalse(device.written.contains("FF033E0041FE"));
    }

    @Test
    public void cleaningDryingAndMassageKeepTheirExclusivityAndLock() {
        SmartDevice device = connect();
        // Massage alone is refused with a toast until a cleaning is on.
        click(R.id.btn_massage);
        assertEquals("需要在臀部清洗或者女性清洗开启的状态下才能改变按摩状态", toast());
        click(R.id.btn_haunch_clean);
        click(R.id.btn_drying);
        assertEquals(R.mipmap.icon_haunch_clean_pressed, image(R.id.btn_haunch_clean));
        // pressing the open drying closes the cleaning; the drying stays on until the device says otherwise
        click(R.id.btn_drying);
        assertEquals(frame("0305", "00"), last(device));
        assertEquals(R.mipmap.icon_haunch_clean, image(R.id.btn_haunch_clean));
        assertEquals(R.mipmap.icon_drying_pressed, image(R.id.btn_drying));

        click(R.id.btn_haunch_clean);
        // pressing the open cleaning ends it through 0204 and locks the massage for 2 s
        click(R.id.btn_haunch_clean);
        assertEquals(frame("0204", "01"), last(device));
        // A snapshot that proves the locked press below writes nothing.
        int count = device.written.size();
        click(R.id.btn_massage);
        assertEquals(activity.getString(R.string.please_operate_later), toast());
        assertEquals(count, device.written.size());
        // After 2 s the lock is over.
        idle(2000);
        click(R.id.btn_massage);
        assertEquals(frame("0202", "01"), last(device));
        // the status read 3 s after the press shows the cleaning ended
        idle(1000);
        assertEquals(R.mipmap.icon_haunch_clean, image(R.id.btn_haunch_clean));
    }

    @Test
    public void levelsStopAtTheirBoundsWithoutWriting() {
        SmartDevice device = connect();
        // Seat temperature starts at 0, so reduce refuses with a toast.
        click(R.id.btn_reduce);
        assertEquals("已经在最小的档位了", toast());
        // Each add writes the new level as its data: 01, 02, then 03.
        for (int level = 1; level <= 3; level++) {
            click(R.id.btn_add);
            assertEquals(frame("0001", "0" + level), last(device));
        }
        int count = device.written.size();
        // At level 3, add writes nothing and toasts instead.
        click(R.id.btn_add);
        assertEquals("已经在最大的档位了", toast());
        assertEquals(count, device.written.size());
        assertEquals(R.mipmap.icon_level_on, image(R.id.img_seat_temperature_level_3));
    }
}
