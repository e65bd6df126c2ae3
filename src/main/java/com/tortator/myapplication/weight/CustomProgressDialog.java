/*
 * Builds an untitled dialog in code: a spinning ProgressBar beside a TextView, inside a padded
 * LinearLayout. The text is set through setMessage. Instances come only from createDialog, because
 * the constructor is private.
 */
package com.tortator.myapplication.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 进度对话框 一个转圈的进度条和一行提示
 */
public class CustomProgressDialog extends Dialog {
    private TextView tv_message;

    private CustomProgressDialog(Context context) {
        super(context);
        // The title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(40, 40, 40, 40);
        root.addView(new ProgressBar(context));
        tv_message = new TextView(context);
        tv_message.setPadding(30, 0, 0, 0);
        root.addView(tv_message);
        setContentView(root);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    public void setMessage(String message) {
        tv_message.setText(message);
    }
}
