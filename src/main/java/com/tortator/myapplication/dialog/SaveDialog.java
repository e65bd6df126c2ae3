/*
 * Asks the user for a title and saves a measurement document together with its readings. A click
 * on the save button first asks DataService whether a document with the trimmed title already
 * exists. If none does, Save checks the title, closes this dialog, shows a progress dialog that
 * cannot be cancelled, and starts a thread that waits 300 ms and then runs addInfo. addInfo stamps
 * the document with the current time, inserts it, reads back the latest stored document, stores
 * the readings list against that document, and closes the database.
 */
package com.tortator.myapplication.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.tortator.myapplication.R;
import com.tortator.myapplication.sqldata.DataService;
import com.tortator.myapplication.sqldata.DocumentData;
import com.tortator.myapplication.sqldata.ValueData;
import com.tortator.myapplication.util.ToastUtils;
import com.tortator.myapplication.weight.CustomProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SaveDialog  extends Dialog implements View.OnClickListener {
    private Button save;
    private Context context;
    private EditText et_save_title;
    private ArrayList<ValueData> list;
    private CustomProgressDialog progressDialog;
    private String title;
    /**
     * Document to be saved; Save sets its title and addInfo sets its time before insertion, so the
     * caller's object is changed.
     */
    private DocumentData d;

    public SaveDialog(Context context, ArrayList<ValueData> list,DocumentData d) {
        super(context);
        this.context = context;
        this.list=list;
        this.d=d;
        setContentView(R.layout.save_dialog);
        save = (Button) this.findViewById(R.id.save);
        save.setOnClickListener(this);
        et_save_title = (EditText) findViewById(R.id.et_save_title);
        // Save builds and shows a fresh progress dialog, replacing this instance.
        progressDialog = CustomProgressDialog.createDialog(context);
        progressDialog.setMessage(context.getResources().getString(R.string.saving));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

    }


    @Override
    public void onClick(View v) {
        DataService dataService=new DataService(context);
        int id = v.getId();
        // The duplicate check uses the trimmed title, which Save stores. An empty title is
        // rejected later, inside Save.
        if (id == R.id.save) {
            //判断该标题的文档是否已存在
            if (!dataService.getDocumentName((et_save_title.getText().toString().trim()))){
                //保存数据
                Save();//保存
            }else {
                ToastUtils.showToast(context, context.getResources().getString(R.string.no_repeat_title));
            }

        }
    }

    /**
     * 将数据加入到表格
     */
    private void addInfo() {
        String save_title = et_save_title.getText().toString();
        // A blank title only shows a toast, and nothing is written.
        if (save_title.trim().equals("")) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.no_title));
        } else {
            // 获取当前系统时间
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The time is stored as text in the yyyy-MM-dd HH:mm:ss pattern, using the device's
            // default time zone.
            String date = sDateFormat.format(new Date(System.currentTimeMillis()));
            //添加数据
            d.setmTime(date);

            DataService dataBase_edit = new DataService(context);
            //插入文档
            dataBase_edit.insertDocument(d);
            //获取最后一个文档;
            DocumentData topDocument = dataBase_edit.getTopDocument();
            //将数据存入Measure表
            dataBase_edit.allInsert(list,topDocument);
            dataBase_edit.closeDatabase();

        }
    }

    public void Save() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.click_in);
        save.startAnimation(animation);
        if (et_save_title.getText().toString().trim().length() == 0) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.no_title));
        } else {
            // The title dialog closes before the work starts, so during the save only the progress
            // dialog is on screen.
            dismiss();
            //获取表格名称
            title = et_save_title.getText().toString().trim();
            //添加表格名称
            d.setmTitle(title);
            progressDialog = CustomProgressDialog.createDialog(context);
            progressDialog.setMessage(context.getResources().getString(R.string.saving));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The database work runs on a separate thread, and the 300 ms sleep keeps the progress
            // dialog up for at least that long.
            Thread thread = new Thread() {//开始等待
                @Override
                public void run() {
                    super.run();
                    try {
                        //等待0.3秒
                        sleep(300);
                        //将数据存入数据库
                        addInfo();
                        progressDialog.dismiss();
                    } catch (InterruptedException e) {
                        // If the sleep is interrupted, addInfo and the dismiss are both skipped,
                        // so nothing is saved.
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
        }
    }
}
