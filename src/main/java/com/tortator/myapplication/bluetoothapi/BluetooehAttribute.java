/*
 * Holds UUID strings for the notify and write characteristics and the client configuration
 * descriptor, plus a name lookup over a static map.
 */
package com.tortator.myapplication.bluetoothapi;

import java.util.HashMap;

public class BluetooehAttribute {
    private static HashMap<String, String> attributes = new HashMap<>();
    public static String Notification_charateristic = "0000fff1-0000-1000-8000-00805f9b34fb"; //通知特征UUID
    public static String Write_charateristic = "0000fff2-0000-1000-8000-00805f9b34fb"; //写特征UUID
    public static String mluetoothGattDescriptor = "00002902-0000-1000-8000-00805f9b34fb"; //描述符UUID



    //按UUID查找名称 找不到时返回默认名称
    public static String lookup(String uuid, String defaultName) {
        // A UUID with no entry in the map, or null, yields defaultName.
        String name = attributes.get(uuid);
        return name == null ? defaultName : name;
    }
}
