package com.tortator.myapplication.bluetoothapi;

import com.tortator.myapplication.MainActivity;

/**
 * Every command is three bytes that share the first two bytes; only the third byte selects save,
 * start or over.
 */
public class APIData {

    /**
     * Each call assigns a new array, so an array returned earlier is not changed by later calls.
     */
    public static byte[] value; //最近一次生成的指令

    //发送保存量测的数据
    public static byte[] getSaveData() {

        // 0x01 告诉蓝牙连接的当前值 是存储在手机上的
        // 此时的APP为存储状态 收到硬件蓝牙信息 不再刷新 另作他用
        MainActivity.mValueStype=1;
        value = new byte[3]; //定义值的大小是3位
        value[0] = 0x57;        //第一位表示W
        value[1] = 0x48;        //第二位表示H
        value[2] = 0x01;        //定义第三位的值 1 当前保存的是存储值


        return value;
    }

    //开始指令
    public static byte[] getStart() {

        MainActivity.mValueStype=2;
        value = new byte[3]; //定义值的大小是3位
        value[0] = 0x57;        //第一位表示W
        value[1] = 0x48;        //第二位表示H
        value[2] = 0x02;        //定义第三位的值 2


        return value;
    }


    //结束指令
    public static byte[] getOver() {

        MainActivity.mValueStype=2;
        value = new byte[3]; //定义值的大小是3位
        value[0] = 0x57;        //第一位表示W
        value[1] = 0x48;        //第二位表示H
        value[2] = 0x03;        //定义第三位的值 3


        return value;
    }


}
