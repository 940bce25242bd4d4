// Stand-in for the Bluetooth remote's "smart..." device: plays the device's side through Robolectric's Bluetooth shadows.
package com.eltetor.maintenance.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.eltetor.maintenance.bluetooth.HexUtil;

import org.apache.commons.codec.digest.DigestUtils;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Advertises itself to every LE scan once a second, serves ffe1 (notify ffe2, write ffe3) and answers
 * each frame the app writes. A new device sends a seed and its answer md5hex(seed + salt) once
 * notifications are on; an old one sends nothing. Callbacks reach the app later on the main looper,
 * as a real stack delivers them.
 */
public final class SmartDevice {
    /** The same placeholder salt the app holds: a test fixture, not the device's secret. */
    public static final String SALT = "AUTH_SALT_PLACEHOLDER";

    private static final UUID SERVICE = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000ffe3-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    /** Every frame the app wrote, as upper-case hex. */
    public final List<String> written = new ArrayList<>();
    /** Status per location code ("0303" → "01"); level codes hold the level (lamp count for 0100). */
    public final Map<String, String> states = new HashMap<>();

    private final boolean isNew;
    private final String salt;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;

    public SmartDevice(String name, String address, boolean isNew, String salt) {
        this.isNew = isNew;
        this.salt = salt;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        handler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                    scan.onLeScan(device, -60, new byte[0]);
                }
                handler.postDelayed(this, 1000);
            }
        });
    }

    public SmartDevice(String name, String address, boolean isNew) {
        this(name, address, isNew, SALT);
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** Pushes a status report (FF05AF…), as the device does when a function changes by itself. */
    public void report(String location, String status) {
        states.put(location, status);
        send("AF" + location + status);
    }

    /** Drops the link from the device's side. */
    public void drop() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                handler.post(() -> app.onConnectionStateChange(gatt, status, newState));
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                handler.post(() -> app.onServicesDiscovered(gatt, status));
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                handler.post(() -> app.onDescriptorWrite(gatt, descriptor, status));
                if (isNew) {
                    // The seed (8 bytes) and the device's answer: md5hex(seed + salt) without its last byte.
                    String seed = String.format("%016X", new Random().nextLong());
                    send("BF" + seed);
                    send("BE" + DigestUtils.md5Hex(seed + salt).substring(0, 30));
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                String frame = HexUtil.bytesToHexString(characteristic.getValue());
                handler.post(() -> app.onCharacteristicWrite(gatt, characteristic, status));
                handler.post(() -> answer(frame));
            }
        });
        handler.post(() -> shadow.notifyConnection(device.getAddress()));
    }

    private void answer(String frame) {
        written.add(frame);
        if (!frame.startsWith("FF") || frame.length() < 10) {
            return; // old-format codes (88…) are taken without an answer
        }
        String type = frame.substring(4, 6);
        String location = frame.substring(6, 10);
        if (type.equals("3E")) {
            send("9E00"); // initialised
        } else if (type.equals("1F")) {
            String status = states.get(location);
            send("9F" + location + (status == null ? "00" : status));
        } else if (type.equals("1E")) {
            // stop (0306) ends every running function, 0204 ends the cleaning and its massage, flush (0300) runs once
            String[] ended = location.equals("0306") ? new String[]{"0303", "0304", "0305", "0202"}
                    : location.equals("0204") ? new String[]{"0303", "0304", "0202"} : new String[0];
            for (String function : ended) {
                states.put(function, "00");
            }
            if (ended.length == 0 && !location.equals("0300")) {
                states.put(location, frame.substring(10, 12));
            }
            send("9E00");
        } else if (!type.equals("7F")) {
            send("9E01"); // unknown frame
        }
    }

    /** Notifies FF + length + body + checksum (low byte of the sum from the length on) + FE. */
    private void send(String body) {
        String lengthAndBody = String.format("%02X", body.length() / 2 + 1) + body;
        int sum = 0;
        for (byte b : HexUtil.hexStringToBytes(lengthAndBody)) {
            sum += b & 0xFF;
        }
        byte[] value = HexUtil.hexStringToBytes("FF" + lengthAndBody + String.format("%02X", sum & 0xFF) + "FE");
        handler.post(() -> {
            notify.setValue(value);
            app.onCharacteristicChanged(gatt, notify, value);
        });
    }
}
