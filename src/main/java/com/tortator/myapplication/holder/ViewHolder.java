/*
 * Keeps the name and address TextViews of one list row together.
 */
package com.tortator.myapplication.holder;

import android.widget.TextView;

//优化ListView方法
public class ViewHolder {
    public TextView tv_devName;//ListView项Name
    public TextView tv_devAddress;//ListView项Address
}
