/*
 * Bound Android service that talks to one BLE device over the BluetoothGatt in gatt, which nothing
 * here sets to a live connection, so a bound client must assign it. gattCallback drives the setup:
 * on connect it broadcasts and starts service discovery, once the expected service is found it
 * turns on notifications and broadcasts a countdown start, and each notification is rebroadcast as
 * uppercase hex. sendData writes to the write characteristic; failure, disconnect or unbinding
 * closes gatt and nulls it.
 */
package com.eltetor.maintenance.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.UUID;

public class BleService extends Service {

    public BluetoothGatt gatt;
    public BluetoothAdapter bluetoothAdapter;

    /**
     * onBind hands out this binder; getService() gives the bound client the service itself.
     */
    public final class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }
    private final IBinder binder = new LocalBinder();

    public String deviceName;
    public String deviceAddress;
    public String targetDeviceAddress;
    /**
     * The service holding both characteristics; sendData and enableNotification look it up again
     * on every call instead of caching it.
     */
    final UUID serviceUuid = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    final UUID notifyCharacteristicUuid = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    private final UUID writeCharacteristicUuid = UUID.fromString("0000ffe3-0000-1000-8000-00805f9b34fb");
    /**
     * Descriptor on the notify characteristic that enableNotification writes
     * ENABLE_NOTIFICATION_VALUE into, so the device starts pushing values.
     */
    final UUID clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");


    public BleService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Unbinding closes and clears gatt, so a client that binds again must set up a new connection.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        release();
        return super.onUnbind(intent);
    }

    /**
     * Only drops the link and keeps the gatt object; release must still be called to close it and
     * free its resources.
     */
    public final void disconnect() {
        if (gatt == null) {
            return;
        }
        Log.d("kxbt", "disconnect run");

        gatt.disconnect();
    }

    /**
     * Closes and nulls gatt; after this sendData returns false, and repeat calls do nothing since
     * both methods return early on null.
     */
    public final void release() {
        if (gatt == null) {
            return;
        }
        Log.d("kxbt", "close run");

        gatt.close();
        gatt = null;
    }


    /**
     * Returns false when gatt is null or the service or write characteristic is missing; otherwise
     * it returns what writeCharacteristic reports, which only says whether the write was started,
     * with the outcome logged later in onCharacteristicWrite. The log shows bytes {0x0A, 0xFF} as
     * 0AFF.
     */
    public final boolean sendData(byte[] data) {
        String hexString = HexUtil.bytesToHexString(data);
        Log.d("kxbt", "sendData: " + hexString);
        BluetoothGattService gattService = null;
        if (gatt != null) {
            gattService = gatt.getService(serviceUuid);
        }
        if (gattService == null) {
            Log.d("kxbt", "sendData gattService is null");
            return false;
        } else {
            final BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(writeCharacteristicUuid);
            if (gattCharacteristic == null) {
                Log.d("kxbt", "sendData gattCharacteristic write is null");
                return false;
            }else {
                gattCharacteristic.setValue(data);
                return gatt.writeCharacteristic(gattCharacteristic);
            }
        }
    }

    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        // Success with CONNECTED broadcasts and starts discovery; success with any state other
        // than CONNECTED or DISCONNECTED returns without action. Every other case, a non-success
        // status with any state or a clean disconnect, falls through to close the link, null gatt
        // and broadcast ACTION_GATT_DISCONNECTED.
        @Override
        public final void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
            Log.d("kxbt", "onConnectionStateChange status: " + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    sendBroadcast(new Intent("com.eltetor.maintenance.ACTION_GATT_CONNECTED"));
                    Log.d("kxbt", "Connected to GATT server.");
                    Log.d("kxbt", "Attempting to start service discovery:" + gatt.discoverServices());
                    return;
                } else if (newState != BluetoothProfile.STATE_DISCONNECTED) {
                    return;
                } else {
                    Log.d("kxbt", "Disconnected from GATT server.");
                }
            }
            // disconnect runs before release so the link is dropped before the gatt object is
            // closed and nulled.
            disconnect();
            release();
            sendBroadcast(new Intent("com.eltetor.maintenance.ACTION_GATT_DISCONNECTED"));

        }

        // Continues only on success with the expected service present; the countdown broadcast is
        // sent as soon as the descriptor write is issued, not when onDescriptorWrite confirms it.
        @Override
        public final void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
            Log.d("kxbt", "onServicesDiscovered status: " + status + "; 发现GATT服务; " + (bluetoothGatt != null));
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (gatt.getService(serviceUuid)==null){
                    Log.d("kxbt", "gattService not found!");
                }else {
                    enableNotification();//通知对方设备，我已经准备好  接收数据
                    sendBroadcast(new Intent("com.eltetor.maintenance.ACTION_START_TO_COUNT_DOWN"));
                }
            }
        }


        // Runs for each notification; the extra holds the value as uppercase hex, so bytes {0x01,
        // 0xAB} arrive as 01AB.
        @Override
        public final void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
            Log.d("kxbt", "onCharacteristicChanged; " + bluetoothGattCharacteristic.getUuid() + "; content：" + bluetoothGattCharacteristic.getValue());
            Intent intent = new Intent("com.eltetor.maintenance.ACTION_DATA_AVAILABLE");
            intent.putExtra("com.eltetor.maintenance.EXTRA_DATA", HexUtil.bytesToHexString(bluetoothGattCharacteristic.getValue()));
            sendBroadcast(intent);
        }

        @Override
        public final void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int status) {
            super.onCharacteristicRead(bluetoothGatt, bluetoothGattCharacteristic, status);
            Log.d("kxbt", "onCharacteristicRead uuid: " + bluetoothGattCharacteristic.getUuid() + "; status: " + status);
        }

        @Override
        public final void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int status) {
            super.onCharacteristicWrite(bluetoothGatt, bluetoothGattCharacteristic, status);
            Log.d("kxbt", "onCharacteristicWrite uuid: " + bluetoothGattCharacteristic.getUuid() + "; status: " + status);
        }

        @Override
        public final void onDescriptorWrite(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor bluetoothGattDescriptor, int status) {
            super.onDescriptorWrite(bluetoothGatt, bluetoothGattDescriptor, status);
            Log.d("kxbt", "onDescriptorWrite uuid: " + bluetoothGattDescriptor.getUuid() + "; status: " + status);
        }
    };

    /**
     * Needs both steps: setCharacteristicNotification only enables local delivery, and the
     * descriptor write tells the device to send. Each missing piece is logged and ends the attempt
     * without retry, and the writeDescriptor result is not checked.
     */
    private void enableNotification() {
        Log.d("kxbt", "try to enableNotification");
        if (gatt == null) {
            Log.d("kxbt", "enableNotification mBluetoothGatt is null");
        } else {
            BluetoothGattService gattService = gatt.getService(serviceUuid);

            if (gattService == null) {
                Log.d("kxbt", "enableNotification gattService is null");
            } else {
                BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(notifyCharacteristicUuid);

                if (gattCharacteristic == null) {
                    Log.d("kxbt", "enableNotification gattCharacteristic is null");
                } else if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
                    Log.d("kxbt", "enableNotification gattCharacteristic is not notify characteristic");
                } else if (!gatt.setCharacteristicNotification(gattCharacteristic, true)) {
                    Log.d("kxbt", "enableNotification setCharacteristicNotification return false");
                } else {
                    BluetoothGattDescriptor clientConfig = gattCharacteristic.getDescriptor(clientConfigUuid);
                    if (clientConfig == null) {
                        Log.d("kxbt", "enableNotification clientConfig is null");
                    } else {
                        clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(clientConfig);
                    }
                }
            }
        }
    }

}
