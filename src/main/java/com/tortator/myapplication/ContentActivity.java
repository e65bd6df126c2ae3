/*
 * Shows one saved measurement document: the intent supplies the unit, the database id and the
 * DocumentData, and a blocking progress dialog appears at once. init starts a worker thread that
 * reads the document's stored readings through DataService, converts them to doubles for the
 * chosen unit, and posts message 0x123. The Handler runs on the main thread and builds the trend
 * and statistic fragments from those two lists, adds them to the ViewPager, fills the summary text
 * views from the document's stored statistics, and dismisses the dialog. The handler must exist
 * before the thread starts, and the lists are read only after the message arrives.
 */
package com.tortator.myapplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tortator.myapplication.adapter.FragmentAdapter;
import com.tortator.myapplication.dialog.ImportDialog;
import com.tortator.myapplication.fragment.StatisticFragment;
import com.tortator.myapplication.fragment.TrendFragment;
import com.tortator.myapplication.sqldata.DataService;
import com.tortator.myapplication.sqldata.DocumentData;
import com.tortator.myapplication.sqldata.ValueData;
import com.tortator.myapplication.util.UnitTranlate;
import com.tortator.myapplication.weight.ContentPopupWindow;
import com.tortator.myapplication.weight.CustomProgressDialog;
import com.tortator.myapplication.weight.ScreenShot;

import java.util.ArrayList;

public class ContentActivity extends AppCompatActivity implements View.OnClickListener{

    private RelativeLayout content_actionbar;
    private ImageView iv_content_back,iv_content_dowmload;
    private TextView tv_content_title;
    private ViewPager viewPager;
    public FragmentAdapter fragmentAdapter;
    /**
     * Assigned from the "unit" extra in onCreate; 1, 2 and 3 select the formatting branches, and
     * any other value formats nothing.
     */
    public static int unit;
    /**
     * Database id of the document; the worker thread uses it to query its readings.
     */
    private int mID;
    private ArrayList<Fragment> datalist;
    public static DocumentData mDocumentData;
    private TextView tv_content_max,tv_content_avg,tv_content_high,tv_content_low;
    private TextView tv_content_min,tv_content_sdev,tv_content_cv;
    private DataService service;
    private Handler handler;
    /**
     * Filled by the worker thread, then handed to both fragments and to ImportDialog.
     */
    private ArrayList<ValueData> data;
    /**
     * Assigned on the worker thread just before message 0x123 is posted, so it is set by the time
     * the handler reads it.
     */
    private ArrayList<Double> doubledata;
    /**
     * The document passed in the intent; its title and stored statistics feed the header and
     * stateParam.
     */
    private DocumentData d;
    private TrendFragment trendFragment;
    private StatisticFragment statisticFragment;
    private CustomProgressDialog progressDialog;
    private Activity activity;
    private Context context;

    //统计项参数
    public static double limithigh;
    public static double limitlow;
    private UnitTranlate u = new UnitTranlate();

    private ContentPopupWindow menuPopupWindow;// 自定义的右上角更多操作pop
    /**
     * True while no menu popup is showing; it guards every dismiss call, so menuPopupWindow is
     * never touched before it is created.
     */
    private Boolean isMenuWindowDismiss = true;// PopupWindow隐藏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        context = this;
        Intent intent = getIntent();
        // A missing extra gives 0, which matches no unit branch: the summary texts stay empty and
        // the converted list stays empty.
        unit = intent.getIntExtra("unit",0);
        mID = intent.getIntExtra("mID",0);
        tv_content_title = (TextView) findViewById(R.id.tv_content_title);
        // Required: d is dereferenced a few lines below, and again when the summary is filled.
        d = (DocumentData) intent.getSerializableExtra("document");
        progressDialog = CustomProgressDialog.createDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog can't be dismissed by the user; only the handler's 0x123 branch closes it,
        // once loading ends.
        progressDialog.setCancelable(false);
        progressDialog.show();
        activity = this;
        // init starts the loader thread, so the dialog must already be showing here.
        init();

        tv_content_title.setText(d.getmTitle());

    }

    //显示右上角更多操作菜单
    private void initPopupwindou(){
        // Cleared first so that onKeyDown and onSaveInstanceState know a popup now exists to
        // dismiss.
        isMenuWindowDismiss = false;
        menuPopupWindow = new ContentPopupWindow(this, this);
        // The vertical offset is the action bar's measured height plus 55, placing the menu below
        // the bar.
        menuPopupWindow.showAtLocation((View) findViewById(R.id.iv_main_more), 53, 0, findViewById(R.id.content_actionbar).getHeight()+55);
        menuPopupWindow.setAnimationStyle(R.style.animTranslate);
        menuPopupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Reset when the popup closes by any route, so later dismiss calls are
                        // skipped.
                        isMenuWindowDismiss = true;
                    }
                });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.iv_content_back:
                finish();
                break;
            case R.id.iv_content_dowmload:
                // The capture is taken before the dialog is shown. The list handed to the dialog
                // is filled by the loader thread; the loading dialog covers the screen until then.
                ScreenShot.shoot(activity,d.getmTitle());
                ImportDialog dialog = new ImportDialog(context,d,data,unit);
                dialog.show();
                break;
            // These two cases handle rows of the menu popup, which was given this activity as its
            // click listener; they assume the popup has been created.
            case R.id.ll_menu_pdf:
                //pdf文件
                dowmloadtopdf();
                menuPopupWindow.dismiss();
                break;
            case R.id.ll_menu_excel:
                dowmloadtoexcel();//excel文件
                menuPopupWindow.dismiss();
                break;
        }
    }

    private void init(){
        service = new DataService(context);
        iv_content_back = (ImageView) findViewById(R.id.iv_content_back);
        iv_content_dowmload = (ImageView)findViewById(R.id.iv_content_dowmload);//下载
        tv_content_title = (TextView) findViewById(R.id.tv_content_title);
        content_actionbar = (RelativeLayout)findViewById(R.id.content_actionbar);
        iv_content_back.setOnClickListener(this);
        iv_content_dowmload.setOnClickListener(this);
        viewPager = (ViewPager)findViewById(R.id.vp_content);
        //均值统计项
        tv_content_max = (TextView)findViewById(R.id.tv_content_max);
        tv_content_min = (TextView)findViewById(R.id.tv_content_min);
        tv_content_avg = (TextView)findViewById(R.id.tv_content_avg);
        tv_content_high = (TextView)findViewById(R.id.tv_content_high);
        tv_content_low = (TextView)findViewById(R.id.tv_content_low);
        tv_content_sdev = (TextView)findViewById(R.id.tv_content_sdev);
        tv_content_cv = (TextView)findViewById(R.id.tv_content_cv);
        datalist = new ArrayList<>();
        data = new ArrayList<>();
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),datalist);
        // With only two pages, a limit of 2 keeps both fragments alive while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(fragmentAdapter);
        // Created on the main thread, because init runs from onCreate, so handleMessage may touch
        // views and fragments.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only 0x123 is acted on; returning true marks every message as consumed.
                if(msg.what==0x123){
                    statisticFragment = new StatisticFragment(data,doubledata);
                    trendFragment = new TrendFragment(data,doubledata);
                    // The order of adding sets the page order: trend is the first page and
                    // statistics the second.
                    datalist.add(trendFragment);
                    datalist.add(statisticFragment);
                    fragmentAdapter.notifyDataSetChanged();
                    stateParam();
                    progressDialog.dismiss();
                }
                return true;
            }
        });
        /*获取文档存储的值*/
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; each row becomes a ValueData built from the short
                // "value_um" column and the "value_basal" string.
                Cursor cursor = service.getAllMeterdata(mID);
                while (cursor.moveToNext()){
                    short valueum = cursor.getShort(cursor.getColumnIndex("value_um"));
                    String basal = cursor.getString(cursor.getColumnIndex("value_basal"));
                    data.add(new ValueData(valueum,basal));
                }
                // The cursor is closed before conversion because all rows are already copied into
                // data.
                cursor.close();
                // Conversion is done here, on the worker thread, so the main thread only builds
                // views.
                doubledata = datatoDouble(data,unit);
                handler.sendEmptyMessage(0x123);
            }
        }).start();

    }

    /**
     * Formats the document's precomputed statistics, not the loaded readings, for the current
     * unit. Unit 1 formats the stored values as they are. Unit 2 scales by 0.001 first, so a
     * stored 1500 becomes 1.5 before mmString. Unit 3 converts each value with getumtomil. CV is
     * formatted by valueautoTOCV with the unit in every branch. Any other unit leaves all seven
     * strings empty, which blanks the text views.
     */
    private void stateParam(){
        String maxstr = ""; //最大值
        String minstr = ""; //最小值
        String avgstr = ""; //平均值
        String highupstr = ""; //高边限
        String lowstr = ""; //低边限
        String cvstr = ""; //CV值
        String sdevstr = ""; //标准差
        if(unit==1){
            maxstr =  u.umString(d.getmMaxValue());
            avgstr = u.umString(d.getmAvgValue());
            minstr = u.umString(d.getmMinValue());
            highupstr = u.umString(d.getmHighValue());
            lowstr = u.umString(d.getmLowValue());
            sdevstr = u.umString(d.getmSdevValue());
            cvstr = u.valueautoTOCV(d.getmCVValue(),unit);
        }else if(unit==2){
            maxstr =  u.mmString((float)(d.getmMaxValue()*0.001));
            avgstr = u.mmString((float)(d.getmAvgValue()*0.001));
            minstr = u.mmString((float)(d.getmMinValue()*0.001));
            highupstr = u.mmString((float)(d.getmHighValue()*0.001));
            lowstr = u.mmString((float)(d.getmLowValue()*0.001));
            sdevstr = u.mmString((float)(d.getmSdevValue()*0.001));
            cvstr = u.valueautoTOCV(d.getmCVValue(),unit);
        }else if(unit==3){
            maxstr =  u.milString((float)u.getumtomil(d.getmMaxValue()));
            avgstr = u.milString((float)u.getumtomil(d.getmAvgValue()));
            minstr = u.milString((float)u.getumtomil(d.getmMinValue()));
            highupstr = u.milString((float)u.getumtomil(d.getmHighValue()));
            lowstr = u.milString((float)u.getumtomil(d.getmLowValue()));
            sdevstr = u.milString((float)u.getumtomil(d.getmSdevValue()));
            cvstr = u.valueautoTOCV(d.getmCVValue(),unit);
        }
        tv_content_max.setText(maxstr);
        tv_content_avg.setText(avgstr);
        tv_content_min.setText(minstr);
        tv_content_high.setText(highupstr);
        tv_content_low.setText(lowstr);
        tv_content_cv.setText(cvstr);
        tv_content_sdev.setText(sdevstr);
    }

    /**
     * Maps each reading through the unit's converter and returns a list the same length as the
     * input for units 1 to 3, or an empty list otherwise. Unit 2 multiplies the getmm_Data result
     * by 0.0001 and unit 3 multiplies getmil_Data by 0.01. For example, 15 from getmm_Data becomes
     * 0.0015. The loop variable d hides the field d within each loop.
     */
    private ArrayList<Double> datatoDouble(ArrayList<ValueData> list,int unit){
        ArrayList<Double> datadouble = new ArrayList<>();
        if(unit==1){
            for (ValueData d:list){
                datadouble.add(Double.valueOf(u.getum_Data(d.getValue())));
            }
        }else if(unit==2){
            for (ValueData d:list){
                datadouble.add(u.getmm_Data(d.getValue())*0.0001);
            }
        }else if(unit==3){
            for (ValueData d:list){
                datadouble.add(u.getmil_Data(d.getValue())*0.01);
            }
        }
        return datadouble;
    }

    private void dowmloadtopdf(){

    }
    private void dowmloadtoexcel(){

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An open menu is closed on any key, and the key still goes on to the default handling, so
        // Back also finishes the activity.
        if (!isMenuWindowDismiss) {
            menuPopupWindow.dismiss();
        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Closes a showing menu whenever state is saved, for example when the activity goes to the
        // background.
        if (!isMenuWindowDismiss) {
            menuPopupWindow.dismiss();
        }

    }

}
