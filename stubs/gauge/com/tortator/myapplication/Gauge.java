// Stand-in for the coating-thickness gauge, a Bluetooth LE device: it plays the far end of the
// app's link on Robolectric's Bluetooth shadows, on the test class path only. It sends only the
// readings and saved groups that its caller gives it.
package com.tortator.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.tortator.myapplication.bluetoothapi.BluetooehAttribute;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Gauge {
    private static final byte[] SAVE_COMMAND = {0x57, 0x48, 0x01};
    private final BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private final List<int[]> savedGroups = new ArrayList<>();

    public Gauge(String name, String address) {
        device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
    }

    /** The phone's adapter, switched on. */
    public static BluetoothAdapter adapter() {
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /** A gauge's word for a reading: tenths of a micrometre, the top bit set for nFe. */
    public static byte[] reading(int word) {
        return new byte[]{(byte) word, (byte) (word >> 8)};
    }

    /** Shows up in every LE scan that is running. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter()).getLeScanCallbacks())) {
            callback.onLeScan(device, -60, new byte[0]);
        }
    }

    /** Accepts the connection that the app opened last, offering its notify and write characteristics. */
    public void acceptConnection() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        gatt = gatts.get(gatts.size() - 1);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        app = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(UUID.fromString(BluetooehAttribute.Notification_charateristic),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(BluetooehAttribute.mluetoothGattDescriptor),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.fromString(BluetooehAttribute.Write_charateristic),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notify);
        service.addCharacteristic(write);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        shadow.setGattCallback(new Link());
        shadow.notifyConnection(device.getAddress());
    }

    public void disconnect() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    /** What the app wrote to the gauge last. */
    public byte[] lastCommand() {
        return shadowOf(gatt).getLatestWrittenBytes();
    }

    public void send(byte[] value) {
        notify.setValue(value);
        app.onCharacteristicChanged(gatt, notify, value);
    }

    /** The groups that the gauge has saved, each a list of reading words. */
    public void setSavedGroups(int[]... groups) {
        savedGroups.clear();
        for (int[] group : groups) {
            savedGroups.add(group);
        }
    }

    /** Answers the save command: a header with the number of groups and their sizes, then the readings. */
    private void answer(byte[] command) {
        if (!java.util.Arrays.equals(command, SAVE_COMMAND)) {
            return;
        }
        byte[] header = new byte[1 + savedGroups.size() * 2];
        header[0] = (byte) savedGroups.size();
        for (int i = 0; i < savedGroups.size(); i++) {
            System.arraycopy(reading(savedGroups.get(i).length), 0, header, 1 + i * 2, 2);
        }
        send(header);
        for (int[] group : savedGroups) {
            for (int word : group) {
                send(reading(word));
            }
        }
    }

    /** Passes the link's events on to the app, and hears the app's commands. */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicWrite(g, characteristic, status);
            answer(characteristic.getValue());
        }
    }
}
