/*
 * Drives the main screen. A Bluetooth LE scan fills the device list, and tapping a row connects
 * through the shared APIBuletooth link. Link events arrive on the Bluetooth thread and are posted
 * to a main-thread Handler as FOUND, CONNECTED, DATA or DISCONNECTED. CONNECTED writes the start
 * command. DATA is decoded either as a live two-byte reading appended to readings, or, while
 * mValueStype is 1, as the static auto-save groups that MoreActivity reads. The unit and the
 * high/low limits are loaded from the "data" preferences and refreshed by the actionbar broadcast,
 * after which showReading redraws the last value.
 */
package com.tortator.myapplication;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tortator.myapplication.bluetoothapi.APIBuletooth;
import com.tortator.myapplication.bluetoothapi.APIData;
import com.tortator.myapplication.dialog.SaveDialog;
import com.tortator.myapplication.holder.ViewHolder;
import com.tortator.myapplication.sqldata.DocumentData;
import com.tortator.myapplication.sqldata.ValueData;
import com.tortator.myapplication.util.ToastUtils;
import com.tortator.myapplication.util.UnitTranlate;
import com.tortator.myapplication.weight.MenuPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: lists the gauges found, connects to the chosen one, shows each reading in the
 * current unit and collects them; in auto-save mode it gathers the gauge's saved groups for
 * MoreActivity instead.
 */
public class MainActivity extends AppCompatActivity implements BLEView.BLEState, View.OnClickListener {
    /**
     * Received in onCreate; its extras unit, high and low replace the current values, and any
     * extra left out keeps the value already held.
     */
    public static final String actionbar = "com.tortator.myapplication.actionbar"; //单位和上下限的广播
    /**
     * Sent by autoSave with extra autodata 1 once the header has set up the groups, and 2 once
     * every announced reading has arrived.
     */
    public static final String actionauto = "com.tortator.myapplication.actionauto"; //自动保存数据的广播
    /**
     * 1 while the gauge sends its auto-saved groups, 2 for live readings.
     */
    public static int mValueStype = 2;
    /**
     * mautosavebytearry and mAuotSaveNum are parallel lists: group i holds two-byte readings until
     * its size equals mAuotSaveNum[i]. While mAuotSaveNum is empty, the next DATA packet is read
     * as a header.
     */
    public static List<List<byte[]>> mautosavebytearry = new ArrayList<>(); //自动保存的各组数据
    public static List<Integer> mAuotSaveNum = new ArrayList<>(); //每组的个数

    /**
     * Handler message codes, one for each kind of link event.
     */
    private static final int FOUND = 1, CONNECTED = 2, DATA = 3, DISCONNECTED = 4;

    private TextView tv_main_state, tv_main_value, tv_main_unit, tv_main_type, tv_main_count;
    private ImageView iv_main_more;
    private ArrayList<BluetoothDevice> devices = new ArrayList<>();
    private DeviceAdapter deviceAdapter = new DeviceAdapter();
    /**
     * Each ValueData holds the raw gauge value; showReading and save multiply it by 0.1 to get μm.
     */
    private ArrayList<ValueData> readings = new ArrayList<>(); //量测的数据
    private APIBuletooth mAPIBluetooth;
    private MenuPopupWindow menuPopupWindow;
    private UnitTranlate u = new UnitTranlate();
    private int unit;
    /**
     * Limits kept as floats in preferences, defaulting to 0; save copies them into the saved
     * document.
     */
    private double high, low;
    private Handler handler;
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SharedPreferences sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        // First start: μm, since every screen handles only the units 1 to 3.
        if (!sharedPreferences.contains("unit")) {
            sharedPreferences.edit().putInt("unit", 1).commit();
        }
        unit = sharedPreferences.getInt("unit", 1);
        high = sharedPreferences.getFloat("high", 0);
        low = sharedPreferences.getFloat("low", 0);
        tv_main_state = findViewById(R.id.tv_main_state);
        tv_main_value = findViewById(R.id.tv_main_value);
        tv_main_unit = findViewById(R.id.tv_main_unit);
        tv_main_type = findViewById(R.id.tv_main_type);
        tv_main_count = findViewById(R.id.tv_main_count);
        iv_main_more = findViewById(R.id.iv_main_more);
        iv_main_more.setOnClickListener(this);
        ListView lv_main_devices = findViewById(R.id.lv_main_devices);
        lv_main_devices.setAdapter(deviceAdapter);
        lv_main_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Connecting also stops the scan, so the list stops growing once a gauge is
                // chosen.
                mAPIBluetooth.connect(devices.get(position));
            }
        });
        showReading();

        // What the link reports arrives on the Bluetooth thread and is handled here, on the main thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case FOUND:
                        // The scan reports the same device repeatedly; equal devices are skipped
                        // so each appears once in the list.
                        if (!devices.contains(msg.obj)) {
                            devices.add((BluetoothDevice) msg.obj);
                            deviceAdapter.notifyDataSetChanged();
                        }
                        break;
                    case CONNECTED:
                        tv_main_state.setText(R.string.main_connected);
                        // Sent only after notifications are on. writeData does nothing if the
                        // write characteristic was not found.
                        mAPIBluetooth.writeData(APIData.getStart());
                        break;
                    case DATA:
                        // With mValueStype set to 1, every packet goes to the group collector
                        // instead of the live display.
                        if (mValueStype == 1) {
                            autoSave((byte[]) msg.obj);
                        } else {
                            reading((byte[]) msg.obj);
                        }
                        break;
                    case DISCONNECTED:
                        tv_main_state.setText(R.string.main_disconnected);
                        break;
                }
                return true;
            }
        });
        // The same link object is shared app-wide; setting this activity as its listener replaces
        // any earlier listener.
        mAPIBluetooth = APIBuletooth.getInstance(this);
        mAPIBluetooth.setBLEState(this);
        mAPIBluetooth.startScan(new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                // onLeScan runs off the main thread, so the device is posted rather than added to
                // the list here.
                handler.obtainMessage(FOUND, device).sendToTarget();
            }
        });

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each extra falls back to the value held now, so a broadcast carrying only the
                // unit leaves the limits unchanged.
                unit = intent.getIntExtra("unit", unit);
                high = intent.getFloatExtra("high", (float) high);
                low = intent.getFloatExtra("low", (float) low);
                showReading();
            }
        };
        registerReceiver(receiver, new IntentFilter(actionbar));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    //一个厚度值 两个字节 低字节在前 第二个字节最高位区分Fe/nFe
    private void reading(byte[] data) {
        // Fifteen bits of value from the low byte and the low 7 bits of the second byte. For
        // example, 0xE8 0x03 gives 1000 (100.0 μm, Fe), and 0x84 0x83 gives 0x84 | 0x03 << 8 = 900
        // with the high bit set, so nFe.
        int thick = (0xff & data[0]) | ((0x7f & data[1]) << 8);
        // The value is at most 0x7fff, so it fits in a short without turning negative.
        readings.add(new ValueData((short) thick, ((0xff & data[1]) >> 7) == 1 ? "nFe" : "Fe"));
        showReading();
    }

    //按当前单位显示最后一个厚度值
    private void showReading() {
        // Unit 1 is μm and 2 is mm; any other number shows mil.
        tv_main_unit.setText(unit == 1 ? "μm" : unit == 2 ? "mm" : "mil");
        tv_main_count.setText(String.valueOf(readings.size()));
        if (readings.isEmpty()) {
            tv_main_value.setText("");
            tv_main_type.setText("");
            return;
        }
        ValueData valueData = readings.get(readings.size() - 1);
        String value = "";
        // Unit 1 shows tenths as μm. Units 2 and 3 first pass the raw value through UnitTranlate,
        // then scale it by 0.0001 or 0.01. Any other unit leaves the text empty.
        if (unit == 1) {
            value = u.umString(valueData.getValue() * 0.1);
        } else if (unit == 2) {
            value = u.mmString((float) (u.getmm_Data(valueData.getValue()) * 0.0001));
        } else if (unit == 3) {
            value = u.milString((float) (u.getmil_Data(valueData.getValue()) * 0.01));
        }
        tv_main_value.setText(value);
        tv_main_type.setText(valueData.getValuebasal());
    }

    /**
     * The header (byte 0 the number of groups, then each group's size, two bytes, low byte first)
     * comes first; the readings after it fill the groups in order.
     */
    private void autoSave(byte[] data) {
        if (mAuotSaveNum.isEmpty()) {
            mautosavebytearry.clear();
            for (int i = 0; i < (data[0] & 0xff); i++) {
                // Byte 0 counts the groups; each group's size follows as two bytes, low byte
                // first. For example, 2, 2,0, 3,0 gives two groups of 2 and 3 readings.
                mAuotSaveNum.add((data[1 + i * 2] & 0xff) | ((data[2 + i * 2] & 0xff) << 8));
                mautosavebytearry.add(new ArrayList<byte[]>());
            }
            sendBroadcast(new Intent(actionauto).putExtra("autodata", 1));
        } else {
            // Each byte pair is one reading and a trailing odd byte is ignored. Each pair goes to
            // the first group that is not yet full, so with sizes 2 and 3 a six-byte packet puts
            // two readings in group 0 and one in group 1.
            for (int i = 0; i + 1 < data.length; i += 2) {
                int group = 0;
                while (mautosavebytearry.get(group).size() == mAuotSaveNum.get(group)) {
                    group++;
                }
                mautosavebytearry.get(group).add(new byte[]{data[i], data[i + 1]});
            }
        }
        // Runs after the header too, so a header announcing zero groups ends the transfer at once,
        // with 0 received and 0 announced.
        int received = 0, announced = 0;
        for (int i = 0; i < mAuotSaveNum.size(); i++) {
            received += mautosavebytearry.get(i).size();
            announced += mAuotSaveNum.get(i);
        }
        if (received == announced) {
            // The groups stay filled in the static lists for MoreActivity; the over command tells
            // the gauge the transfer is complete.
            sendBroadcast(new Intent(actionauto).putExtra("autodata", 2));
            mAPIBluetooth.writeData(APIData.getOver());
        }
    }

    //保存量测的数据 统计值按MoreActivity.autoData的算法(μm)
    private void save() {
        if (readings.isEmpty()) {
            ToastUtils.showToast(this, getResources().getString(R.string.no_data));
            return;
        }
        ArrayList<Double> enddata = new ArrayList<>();
        // max starts at 0. min treats 0 as unset, so the first reading always replaces it.
        double max = 0;
        double min = 0;
        for (ValueData valueData : readings) {
            double cvalue = valueData.getValue() * 0.1;
            enddata.add(cvalue);
            if (max < cvalue) {
                max = cvalue;
            }
            if (min == 0 || min > cvalue) {
                min = cvalue;
            }
        }
        // Average, standard deviation and CV come from MoreActivity's helpers, so saved documents
        // match the ones it builds.
        double avg = MoreActivity.getAvg(enddata);
        double sdev = MoreActivity.getsdev(enddata, avg);
        DocumentData d = new DocumentData();
        d.setmMaxValue(max);
        d.setmMinValue(min);
        d.setmAvgValue(avg);
        d.setmSdevValue(sdev);
        d.setmCVValue(MoreActivity.getCVPercent(sdev, avg));
        d.setmHighValue(high);
        d.setmLowValue(low);
        // The dialog gets the live readings list itself along with the filled-in statistics.
        new SaveDialog(this, readings, d).show();
    }

    @Override
    public void onClick(View v) {
        // The "more" button and the popup's rows share this listener, because the popup is created
        // with this activity as its click listener.
        switch (v.getId()) {
            case R.id.iv_main_more:
                // A new popup is made on each tap; the menu-row branches dismiss the latest one.
                menuPopupWindow = new MenuPopupWindow(this, this);
                menuPopupWindow.showAsDropDown(iv_main_more);
                break;
            case R.id.ll_menu_clear:
                readings.clear();
                showReading();
                menuPopupWindow.dismiss();
                break;
            case R.id.ll_menu_save:
                menuPopupWindow.dismiss();
                save();
                break;
            case R.id.ll_menu_more:
                menuPopupWindow.dismiss();
                startActivity(new Intent(this, MoreActivity.class));
                break;
        }
    }

    @Override
    public void conSuccess() {
        handler.sendEmptyMessage(CONNECTED);
    }

    @Override
    public void backCharateristic(BluetoothGattCharacteristic notifyCharacteristic) {
        // The bytes are cloned so the posted packet stays as received even if the characteristic's
        // value changes before the main thread handles it.
        handler.obtainMessage(DATA, notifyCharacteristic.getValue().clone()).sendToTarget();
    }

    @Override
    public void disconnect() {
        handler.sendEmptyMessage(DISCONNECTED);
    }

    //找到的设备列表
    class DeviceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when there is no recycled view; otherwise its holder is taken
            // from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false);
                holder = new ViewHolder();
                holder.tv_devName = convertView.findViewById(R.id.tv_device_name);
                holder.tv_devAddress = convertView.findViewById(R.id.tv_device_address);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_devName.setText(devices.get(position).getName());
            holder.tv_devAddress.setText(devices.get(position).getAddress());
            return convertView;
        }
    }
}
