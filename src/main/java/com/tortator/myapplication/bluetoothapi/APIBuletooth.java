/*
 * Holds the one Bluetooth LE link to the gauge. startScan reports devices to a callback, and
 * connect stops that scan and opens a GATT connection. Once the link is connected, services are
 * discovered, the notify and write characteristics are looked up by UUID, and notifications are
 * enabled through the descriptor write. That write's callback reports conSuccess, and only then
 * can writeData send commands. Disconnects and incoming notifications are forwarded to the
 * BLEState listener on the Bluetooth thread.
 */
package com.tortator.myapplication.bluetoothapi;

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

import com.tortator.myapplication.BLEView;

import java.util.UUID;

/**
 * The app's one Bluetooth LE link to the gauge: scans, connects to the chosen device, turns on
 * the notify characteristic and writes commands to the write characteristic. What the link
 * reports goes to the BLEView.BLEState listener, on the Bluetooth thread.
 */
public class APIBuletooth {
    /**
     * Created once by getInstance and reused.
     */
    private static APIBuletooth instance;
    private Context mContext;
    private BluetoothAdapter mAdapter;
    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic; //写特征
    private BluetoothAdapter.LeScanCallback mScanCallback;
    private BLEView.BLEState mBLEState;

    private APIBuletooth(Context context) {
        mContext = context;
        mAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /**
     * Keeps the application context, so the shared instance does not hold on to the first caller's
     * activity.
     */
    public static synchronized APIBuletooth getInstance(Context context) {
        if (instance == null) {
            instance = new APIBuletooth(context.getApplicationContext());
        }
        return instance;
    }

    public void setBLEState(BLEView.BLEState state) {
        mBLEState = state;
    }

    //扫描BLE设备 每找到一个交给callback
    public void startScan(BluetoothAdapter.LeScanCallback callback) {
        // Kept so that connect can stop the same scan it started.
        mScanCallback = callback;
        mAdapter.startLeScan(callback);
    }

    //连接选中的设备
    public void connect(BluetoothDevice device) {
        // Any earlier GATT client is closed, and the write characteristic is cleared so writeData
        // skips writes until discovery finds it again.
        mAdapter.stopLeScan(mScanCallback);
        if (mGatt != null) {
            mGatt.close();
        }
        mWriteCharacteristic = null;
        mGatt = device.connectGatt(mContext, false, mGattCallback);
    }

    //向写特征写入指令 没有连接时不写
    public void writeData(byte[] data) {
        if (mGatt == null || mWriteCharacteristic == null) {
            return;
        }
        mWriteCharacteristic.setValue(data);
        mGatt.writeCharacteristic(mWriteCharacteristic);
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Connecting starts service discovery. A disconnect clears the write characteristic,
            // so writes stop, and informs the listener.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mWriteCharacteristic = null;
                mBLEState.disconnect();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattCharacteristic notify = null;
            // Every service is searched; if several carry a characteristic, the last one found
            // wins.
            for (BluetoothGattService service : gatt.getServices()) {
                BluetoothGattCharacteristic n = service.getCharacteristic(UUID.fromString(BluetooehAttribute.Notification_charateristic));
                BluetoothGattCharacteristic w = service.getCharacteristic(UUID.fromString(BluetooehAttribute.Write_charateristic));
                if (n != null) {
                    notify = n;
                }
                if (w != null) {
                    mWriteCharacteristic = w;
                }
            }
            // Without both characteristics the setup stops here, and conSuccess is never reported.
            if (notify == null || mWriteCharacteristic == null) {
                return;
            }
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor descriptor = notify.getDescriptor(UUID.fromString(BluetooehAttribute.mluetoothGattDescriptor));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // conSuccess follows in onDescriptorWrite, once the gauge has notifications on
            gatt.writeDescriptor(descriptor);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Reports success after any descriptor write, whatever its status.
            mBLEState.conSuccess();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Passes the characteristic object itself; the listener copies its value before
            // handing it to another thread.
            mBLEState.backCharateristic(characteristic);
        }
    };
}
