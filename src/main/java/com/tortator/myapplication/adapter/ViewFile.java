/*
 * Holds one file row's name label and selection image view.
 */
package com.tortator.myapplication.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewFile {
    public TextView tv_file_name; //文件的名字
    public ImageView isSelect; //是否选择了该文件
}
