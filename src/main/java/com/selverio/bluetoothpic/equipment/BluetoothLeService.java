/*
 * Stand-in for the Bluetooth LE link to a measuring device (a device, not rebuilt): a thin bound
 * service over the platform's BluetoothGatt that connects by address and broadcasts the link's
 * events and the characteristics' bytes under the actions DeviceHandleForBle listens for.
 */
package com.selverio.bluetoothpic.equipment;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Holds at most one GATT connection at a time. Clients bind, call initialize and then connect, and
 * they learn of events only through broadcasts, so they need a receiver registered for the four
 * actions below.
 */
public class BluetoothLeService extends Service {

    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    /**
     * The descriptor that setCharacteristicNotification writes the enable or disable value to; the
     * local notification flag alone does not make the remote device send.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;

    /**
     * Turns GATT events into broadcasts. A new connection starts service discovery at once, so
     * ACTION_GATT_SERVICES_DISCOVERED follows ACTION_GATT_CONNECTED only when discovery succeeds.
     */
    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Intermediate states such as connecting or disconnecting send nothing.
                sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                sendBroadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // Only successful reads are broadcast, while notifications arriving in
            // onCharacteristicChanged carry no status and are always passed on.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                sendData(characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            sendData(characteristic);
        }
    };

    private void sendData(BluetoothGattCharacteristic characteristic) {
        // The receiver gets the characteristic's value, as a byte[] extra, as it stood when the
        // callback ran.
        sendBroadcast(new Intent(ACTION_DATA_AVAILABLE).putExtra(EXTRA_DATA, characteristic.getValue()));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding drops the connection, so the link lasts only while a client stays bound.
        disconnect();
        return super.onUnbind(intent);
    }

    /**
     * False when the phone has no Bluetooth.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        // adapter stays null on failure, which makes connect return false until a later initialize
        // succeeds.
        return adapter != null;
    }

    public boolean connect(String address) {
        if (adapter == null || address == null) return false;
        // When the address matches the open link, the existing BluetoothGatt is reconnected
        // instead of a new one being built.
        if (gatt != null && address.equals(gatt.getDevice().getAddress())) {
            return gatt.connect();
        }
        // A different address closes the old link first, so only one gatt is held.
        disconnect();
        try {
            BluetoothDevice device = adapter.getRemoteDevice(address);
            // With autoConnect false a direct connection is tried now. The outcome arrives later
            // in onConnectionStateChange, so true here only means the attempt began.
            gatt = device.connectGatt(this, false, callback);
            return gatt != null;
        } catch (IllegalArgumentException | SecurityException e) {
            return false;
        }
    }

    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
            // close releases the client after the disconnect. Clearing gatt turns the read, write
            // and notification methods into no-ops until the next connect.
            gatt.close();
            gatt = null;
        }
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Empty before connect, and the platform list stays empty until discovery has finished.
        return gatt == null ? Collections.<BluetoothGattService>emptyList() : gatt.getServices();
    }

    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // The value arrives later through onCharacteristicRead as ACTION_DATA_AVAILABLE; the
        // platform's boolean result is not passed on.
        if (gatt != null && characteristic != null) gatt.readCharacteristic(characteristic);
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        // The characteristic's current value is what gets sent, so the caller sets it before this
        // call.
        if (gatt != null && characteristic != null) gatt.writeCharacteristic(characteristic);
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (gatt == null || characteristic == null) return;
        // Enables local delivery to onCharacteristicChanged; the descriptor write that follows
        // tells the device itself.
        gatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }
}
