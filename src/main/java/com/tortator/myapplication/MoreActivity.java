/*
 * Settings screen for the thickness gauge: it lets the user pick the display unit and the high/low
 * limits, opens the document list, and imports the device's auto-saved readings into the local
 * database. Unit and limits live in the "data" SharedPreferences and are pushed to MainActivity by
 * broadcasts on MainActivity.actionbar. Tapping the auto-data row sends a save request over
 * Bluetooth, and the reply arrives as MainActivity.actionauto broadcasts caught by the inner
 * receiver, which is registered only between onStart and onStop. When the transfer ends, autoData
 * parses the shared byte groups on a worker thread, and the handler then closes the database and
 * clears the shared lists on the UI thread.
 */
package com.tortator.myapplication;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tortator.myapplication.bluetoothapi.APIBuletooth;
import com.tortator.myapplication.bluetoothapi.APIData;
import com.tortator.myapplication.sqldata.DataService;
import com.tortator.myapplication.sqldata.DocumentData;
import com.tortator.myapplication.sqldata.ValueData;
import com.tortator.myapplication.util.ToastUtils;
import com.tortator.myapplication.util.UnitTranlate;
import com.tortator.myapplication.weight.CustomProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The clickable rows and the back arrow all go to the single onClick below.
 */
public class MoreActivity extends AppCompatActivity implements View.OnClickListener{
    private RelativeLayout rl_more_unit,rl_more_autodata,rl_more_limit,rl_more_document;
    private TextView tv_more_unit;
    private ImageView iv_more_back;
    private APIBuletooth mAPIBluetooth;
    private Context mContext;
    private String UnitString;
    /**
     * Unit code: 1 = μm, 2 = mm, 3 = mil; 0 is the preference default before any choice and is
     * shown as mil.
     */
    private int unit = 0;
    /**
     * Limits are held in μm whatever unit is displayed, so a unit change needs no conversion of
     * them.
     */
    private double high,low;
    public CustomProgressDialog customProgressDialog;
    private DataService service;
    /**
     * Assigned by reference from MainActivity.mautosavebytearry when a transfer finishes, so
     * clearing it also empties that shared list.
     */
    private List<List<byte[]>> databyte;//自动保存的厚度数据
    private DocumentData d;
    /**
     * Decoded readings of the group being saved; it is cleared and refilled for each group.
     */
    private ArrayList<ValueData> valueData;
    private Handler handler;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private moreBroadcastReceiver mBroadcastReceiver;
    private UnitTranlate unitTranlate = new UnitTranlate();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        rl_more_unit = findViewById(R.id.rl_more_unit);
        rl_more_autodata = findViewById(R.id.rl_more_autodata);
        rl_more_document = findViewById(R.id.rl_more_document);
        tv_more_unit = findViewById(R.id.tv_more_unit);
        rl_more_limit=findViewById(R.id.rl_more_limit);
        rl_more_limit.setOnClickListener(this);
        rl_more_unit.setOnClickListener(this);
        rl_more_autodata.setOnClickListener(this);
        rl_more_document.setOnClickListener(this);
        tv_more_unit.setOnClickListener(this);
        iv_more_back = findViewById(R.id.iv_more_back);
        iv_more_back.setOnClickListener(this);
        mContext=this;
        // The shared Bluetooth API instance is used here only to send the auto-save request.
        mAPIBluetooth = APIBuletooth.getInstance(mContext);
        // Tapping outside cannot close the progress dialog, so only the receiver or the handler
        // dismisses it.
        customProgressDialog=CustomProgressDialog.createDialog(MoreActivity.this);
        customProgressDialog.setCanceledOnTouchOutside(false);
        //取到Activity里面保存的数据
        sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Missing keys read as 0, so a fresh install starts with unit 0 and both limits at 0.
        unit = sharedPreferences.getInt("unit", 0);
        high = sharedPreferences.getFloat("high", 0);
        low = sharedPreferences.getFloat("low", 0);
        if (unit == 1) {
            UnitString = "μm";
        } else if (unit == 2) {
            UnitString = "mm";
        } else {
            UnitString = "mil";
        }
        tv_more_unit.setText(UnitString);
        service = new DataService(mContext);
        // Created on the UI thread, so its callback runs there; autoData runs on a worker thread
        // and posts here to touch the dialog and show toasts.
        handler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
               switch (msg.what){
                   // Progress tick sent once per saved group; only the dialog text is refreshed.
                   case 1110:
                        int progress=msg.arg1;
                       customProgressDialog.setMessage(mContext.getResources().getString(R.string.huoquzhong));
                       break;
                   // Finish message from the worker thread, sent after autoData returns.
                   case 291:
                       // autoData opens the service for each group, so the connection is closed
                       // once here.
                       service.closeDatabase();
                       customProgressDialog.dismiss();
                       // Both shared buffers are emptied so the next transfer starts from nothing;
                       // databyte is the same list object as MainActivity.mautosavebytearry.
                       MainActivity.mAuotSaveNum.clear();
                       databyte.clear();
                       Toast.makeText(mContext, mContext.getResources().getString(R.string.huoquchenggong), Toast.LENGTH_SHORT).show();
                       break;
               }
                return true;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Either the unit row or its label asks for confirmation before the bottom sheet of
            // units opens.
            case R.id.rl_more_unit:
            case R.id.tv_more_unit:
                new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.dialog_unit_content)).
                        setNegativeButton(getResources().getString(R.string.dialog_cancel), null)
                        .setPositiveButton(getResources().getString(R.string.dialog_comfirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setDialog();
                            }
                        }).setTitle(getResources().getString(R.string.dialog_unit_pessage)).show();
                break;

            case R.id.rl_more_autodata:
                // Only the request goes out here; the data comes back later through
                // moreBroadcastReceiver.
                mAPIBluetooth.writeData(APIData.getSaveData());
                break;

            case R.id.rl_more_document:
                startActivity(new Intent(mContext,DocumentActivity.class));
                break;

            case R.id.rl_more_limit:
                setDialogLimit();
                break;

            case R.id.iv_more_back:
                finish();
                break;
        }
    }

    /**
     * Builds a full-width bottom sheet with the three units; each choice updates the label and
     * UnitString, broadcasts the new code to MainActivity and commits it to preferences.
     */
    private void setDialog(){
        final Dialog mCameraDialog= new Dialog(this,R.style.BottomDialog);
        LinearLayout root= (LinearLayout) LayoutInflater.from(this).inflate(R.layout.bottom_dialog,null);
        root.findViewById(R.id.tv_dialog_μm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_more_unit.setText("μm");
                UnitString = "μm";
                unit=1;
                Intent intent = new Intent(MainActivity.actionbar);//发送广播
                intent.putExtra("unit", unit);//传入的数据
                sendBroadcast(intent);
                // commit writes synchronously, so the new unit is stored before the sheet closes.
                editor.putInt("unit", unit);//机身厚度的单位
                editor.commit();//提交这个传递的数据
                mCameraDialog.dismiss();
            }
        });
        root.findViewById(R.id.tv_dialog_mm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_more_unit.setText("mm");
                UnitString = "mm";
                unit=2;
                Intent intent = new Intent(MainActivity.actionbar);//发送广播
                intent.putExtra("unit", unit);//传入的数据
                sendBroadcast(intent);
                editor.putInt("unit", unit);//机身厚度的单位
                editor.commit();//提交这个传递的数据
                mCameraDialog.dismiss();
            }
        });
        root.findViewById(R.id.tv_dialog_mil).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_more_unit.setText("mil");
                UnitString = "mil";
                unit=3;
                Intent intent = new Intent(MainActivity.actionbar);//发送广播
                intent.putExtra("unit", unit);//传入的数据
                sendBroadcast(intent);
                editor.putInt("unit", unit);//机身厚度的单位
                editor.commit();//提交这个传递的数据
                mCameraDialog.dismiss();
            }
        });
        root.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraDialog.dismiss();
            }
        });
        //将布局设置给Dialog
        mCameraDialog.setContentView(root);
        Window dialogWindow=mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);//设置显示再底部
        WindowManager.LayoutParams lp=dialogWindow.getAttributes();//获取window属性
        lp.x=0;//设置x坐标
        lp.y=0;
        DisplayMetrics dm=getResources().getDisplayMetrics();
        lp.width=dm.widthPixels;//设置宽度
        // measure(0, 0) passes UNSPECIFIED specs, so the layout reports its natural height and the
        // window is sized to it.
        root.measure(0, 0);
        lp.height=root.getMeasuredHeight();//设置高度
        lp.alpha=9.0f;//设置透明度
        dialogWindow.setAttributes(lp);
        mCameraDialog.show();
    }

    /**
     * Opens a bottom sheet whose fields are filled from the stored limits through valueautoTO with
     * the current unit; on confirm both entries are turned back into μm, capped, saved and
     * broadcast.
     */
    private void setDialogLimit(){
        final Dialog dialog = new Dialog(this,R.style.BottomDialog);
        LinearLayout root= (LinearLayout) LayoutInflater.from(MoreActivity.this).inflate(R.layout.dialog_limit,null);
        final EditText et_dialog_high= (EditText) root.findViewById(R.id.et_dialog_high);//上限
        final EditText et_dialog_low= (EditText) root.findViewById(R.id.et_dialog_low);//下限
        final TextView tv_dialog_HighUnit = (TextView)root.findViewById(R.id.tv_dialog_highunit);//上限的单位
        final TextView tv_dialog_LowUnit = (TextView)root.findViewById(R.id.tv_dialog_lowunit);//下限的单位
        final TextView tv_dialog_cancel = (TextView)root.findViewById(R.id.tv_dialog_cancel);
        final TextView tv_dialog_confirm = (TextView)root.findViewById(R.id.tv_dialog_confirm);
        et_dialog_high.setText(unitTranlate.valueautoTO(Double.valueOf(high),unit));
        et_dialog_low.setText(unitTranlate.valueautoTO(Double.valueOf(low),unit));
        tv_dialog_HighUnit.setText(UnitString);
        tv_dialog_LowUnit.setText(UnitString);
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();//关闭对话框
            }
        });
        tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commas are removed before parsing, so "1,200" is read as 1200. A field that holds
                // no number changes nothing, and the sheet stays open.
                float displayhigh_F, displaylow_F;
                try {
                    displayhigh_F = Float.parseFloat(et_dialog_high.getText().toString().trim().replace(",",""));
                    displaylow_F = Float.parseFloat(et_dialog_low.getText().toString().trim().replace(",",""));
                } catch (NumberFormatException e) {
                    return;
                }
                // Unit 1 is already μm; 2 and 3 go through mmtoum and miltoum. With unit 0 no
                // branch runs, so the previous limits are saved and broadcast again unchanged.
                if (unit == 1) {
                    high = displayhigh_F;//上限值(μm)
                    low = displaylow_F;//下限值(μm)
                    // Only an upper cap applies here: an entry of 1800 μm is stored as 1500.
                    if (high > 1500) {
                        high = 1500;
                    }
                    if (low > 1500) {
                        low = 1500;
                    }
                } else if (unit == 2) {
                    high = unitTranlate.mmtoum(displayhigh_F);//上限值(μm)
                    low = unitTranlate.mmtoum(displaylow_F);//下限值(μm)
                    if (high > 1500) {
                        high = 1500;
                    }
                    if (low > 1500) {
                        low = 1500;
                    }
                } else if (unit == 3) {
                    high = (float) unitTranlate.miltoum(displayhigh_F);//上限值(μm)
                    low = (float) unitTranlate.miltoum(displaylow_F);//下限值(μm)
                    if (high > 1500) {
                        high = 1500;
                    }
                    if (low > 1500) {
                        low = 1500;
                    }
                }
                // Saved under the same keys onCreate reads, so the sheet reopens with these
                // values.
                editor.putFloat("high", (float) high);//上限厚度值(μm)
                editor.putFloat("low", (float) low);//下限厚度值(μm)
                editor.commit();//提交这个传递的数据
                // MainActivity gets the limits as floats in μm under "high" and "low", on the same
                // action used for unit changes.
                Intent intent = new Intent(MainActivity.actionbar);
                intent.putExtra("high", (float) high);
                intent.putExtra("low", (float) low);
                sendBroadcast(intent);//发送广播
                dialog.dismiss();//关闭对话框
            }
        });
        //将布局设置给Dialog
        dialog.setContentView(root);
        //获取对话框所在的窗体
        Window dialogWindow=dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);//设置对话框置底部显示
        WindowManager.LayoutParams lp=dialogWindow.getAttributes();//获取窗口属性
        lp.x=0;//设置x坐标
        lp.y=0;//设置y坐标
        DisplayMetrics dm=getResources().getDisplayMetrics();
        lp.width=dm.widthPixels;//设置宽度为屏幕宽度
        root.measure(0, 0);
        // The limit sheet gets 500 extra pixels on top of its measured height.
        lp.height=root.getMeasuredHeight()+500;//设置高度
        lp.alpha=9.0f;//设置透明度
        dialogWindow.setAttributes(lp);
        dialog.show();//显示对话框
    }



    @Override
    protected void onStart() {
        super.onStart();
        //广播接收器
        mBroadcastReceiver = new moreBroadcastReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(MainActivity.actionauto);
        registerReceiver(mBroadcastReceiver,intentFilter);
    }


    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mBroadcastReceiver);
    }


    /**
     * 将自动保存的每组数据解析为厚度值(每两个字节一个值,高字节最高位区分Fe/nFe),
     * 计算统计值后存入数据库
     */
    public void autoData() throws InterruptedException {
        valueData = new ArrayList<ValueData>();
        d = new DocumentData();
        ArrayList<Double> enddata = new ArrayList<>();//取出厚度有效值
        // Counts all bytes across groups to scale progress; starting at 1 keeps the divisor above
        // zero. Two 10-byte arrays give allsize 21.
        int allsize=1;
        for(int i=0;i<databyte.size();i++){
            for(byte[] data : databyte.get(i)){
                int datalength = data.length;
                allsize+=datalength;
            }
        }
        int counit=0;
        int size = 0;
        String datatype;
        // Each group becomes one DocumentData titled No.1, No.2 and so on, in the order the groups
        // are stored.
        for(int i=0;i<databyte.size();i++){
            counit=counit+1;
            d = new DocumentData();
            valueData.clear();
            enddata.clear();
            // A min of 0 means not yet set, so a reading of exactly 0 is replaced by the next
            // reading.
            double max = 0;
            double min = 0;
            double avg = 0;
            double sdev = 0;
            double cv = 0;
            for(byte[] data : databyte.get(i)){//厚度值
                int datalength = data.length;
                size=size+data.length;
                for (int i1 = 0; i1 < datalength/2; i1++) {
                    // Each reading is two bytes, low byte first; the high byte's top bit is the
                    // Fe/nFe flag and is masked off. Bytes 0x34, 0x92 give 52 + (0x12 << 8) =
                    // 4660, flagged nFe.
                    int thick = (0xff & data[i1 * 2]) | (((0x7f&data[1+i1 * 2])) << 8);
                    if(((0xff&data[1+i1 * 2])>>7)==1){
                        datatype="nFe";
                    }else {
                        datatype="Fe";
                    }
                    ValueData value = new ValueData((short) thick,datatype);
                    valueData.add(value);
                    // The raw value is scaled by 0.1, so 4660 becomes 466.0.
                    double cvalue = (double) thick * 0.1;
                    enddata.add(cvalue);
                    Log.e("TAG", "autoData:===value "+cvalue );
                    if (max < cvalue) {
                        max = cvalue;
                    }
                    if (min == 0 || min > cvalue) {
                        min = cvalue;
                    }
                }
            }
            // An empty group makes getAvg divide 0 by 0, giving NaN, which then flows into sdev
            // and cv.
            avg = getAvg(enddata);//平均值
            sdev = getsdev(enddata, avg);
            cv = getCVPercent(sdev, avg);
            //数据库存储数据
            d.setmMaxValue(max);//最大值
            d.setmMinValue(min);//最小值
            d.setmAvgValue(avg);//平均值
            d.setmSdevValue(sdev);//标准偏差值
            d.setmCVValue(cv);//比率值
            d.setmHighValue(high);//设置上限值
            d.setmLowValue(low);//设置下限值
            // Each group is stamped with the phone's clock at the moment it is stored.
            d.setmTitle("No."+counit);//记录序号
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String time = formatter.format(curDate);
            d.setmTime(time);//存入当前时间
            // The service is opened for every group and closed only by the 291 handler message.
            service.open();
            service.insertDocument(d);//保存设置的参数
            // The group's readings are stored against the record getTopDocument returns right
            // after the insert.
            DocumentData dd = service.getTopDocument();
            service.allInsertauto(valueData,dd);
            Message message = new Message();
            message.what = 1110;
            // With allsize 21, progress after the first 10-byte group is 11*100/21 = 52 and after
            // the second 21*100/21 = 100.
            message.arg1=(size+1)*100/allsize;
            handler.sendMessage(message);
        }
    }

    //自动保存取的值
    static Double getAvg(ArrayList<Double> mDate) {
        double begin = 0;
        double enddata = 0;
        for (Double val : mDate) {
            begin = begin + val;
        }
        begin = begin / mDate.size();

        // Means above 100 are truncated to a whole number, others to one decimal: 123.47 gives
        // 123.0, while 45.67 becomes 456.7, then 456, then about 45.6. Subtracting the fractional
        // part from the value truncates positive numbers toward zero.
        if (begin > 100) {
            double integer = begin / 1;
            double fractional = begin % 1;
            enddata = integer - fractional;
        } else {
            begin = begin * 10;
            double integer = begin / 1;
            double fractional = begin % 1;
            enddata = integer - fractional;
            enddata = enddata * 0.1;
        }
        return enddata;
    }

    /**
     * Population standard deviation (dividing by n), truncated to one decimal; both branches
     * square the same distance. 10.0 and 12.0 with avg 11.0 give (1+1)/2 = 1, root 1, so 1.0.
     */
    static double getsdev(ArrayList<Double> mDate, double avg) {
        double sum = 0;
        double enddata = 0;
        for (int i = 0; i < mDate.size(); i++) {
            if (mDate.get(i) > avg) {
                sum += Math.pow((mDate.get(i) - avg), 2);//求平方幂
            } else {
                sum += Math.pow((avg - mDate.get(i)), 2);
            }
        }
        sum = sum / mDate.size();
        sum = Math.sqrt(sum);
        sum = sum * 10;
        double integer = sum / 1;
        double fractional = sum % 1;
        enddata = integer - fractional;
        enddata = enddata * 0.1;
        return enddata;

    }

    /**
     * Coefficient of variation in percent: sdev 1.0 and avg 11.0 give about 9.09; a zero mean
     * returns 0 instead of dividing by it.
     */
    static double getCVPercent(double sdev, double avg) {
        double cv = 0;
        if (avg == 0) {
            return 0;
        } else {
            cv = (sdev / avg) * 100;
        }
        return cv;
    }



    public void sendguagnbo(){

    }

    /**
     * Handles MainActivity.actionauto: autodata 1 opens the progress dialog, 2 means all groups
     * have arrived.
     */
    class moreBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            int flage = intent.getIntExtra("autodata", 0);
            int progress=intent.getIntExtra("progress",0);
            if(flage==2){//自动组保存的数据接收完毕
                databyte=MainActivity.mautosavebytearry;
                // Parsing and database writes run on a new thread, and the 291 message then
                // finishes up on the UI thread. With no groups the dialog closes with a no-data
                // toast.
                if(databyte.size()>0){
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    autoData();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Sent after the catch, so the finish step runs even if autoData
                                // throws InterruptedException.
                                Message message=new Message();
                                message.what=291;
                                handler.sendMessage(message);
                            }
                        }.start();
                }else {
                    ToastUtils.showToast(context, getResources().getString(R.string.no_data));
                    customProgressDialog.dismiss();
                }
            }else if(flage==1){//开始接收数据
                customProgressDialog.show();
            }
        }
    }
}
