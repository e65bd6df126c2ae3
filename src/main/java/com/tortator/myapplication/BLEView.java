/*
 * Declares the callback interface a Bluetooth LE connection reports to: connected, notify
 * characteristic found, or disconnected.
 */
package com.tortator.myapplication;

import android.bluetooth.BluetoothGattCharacteristic;

public class BLEView {



    public interface BLEState {
        /*连接成功*/
        public void conSuccess();

        /*返回字符特征*/
        public void backCharateristic(BluetoothGattCharacteristic notifyCharacteristic);

        /*断开连接*/
        public void disconnect();
    }




}
