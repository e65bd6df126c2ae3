/*
 * Inflates the content_menu layout into a full-width, wrap-height popup whose two entries pass
 * their clicks to the caller's listener, which tells them apart by view id. The popup takes focus,
 * uses the animTranslate animation over a transparent background, and closes when a touch on its
 * content ends.
 */
package com.tortator.myapplication.weight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tortator.myapplication.R;

/**
 * 自定义弹出窗口
 */

public class ContentPopupWindow extends PopupWindow {

    private View mMenuView;
    private RelativeLayout ll_menu_excel, ll_menu_pdf;

    public ContentPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.content_menu, null);

        ll_menu_excel = (RelativeLayout) mMenuView.findViewById(R.id.ll_menu_excel);
        ll_menu_excel.setOnClickListener(itemsOnClick);
        ll_menu_pdf = (RelativeLayout) mMenuView.findViewById(R.id.ll_menu_pdf);
        ll_menu_pdf.setOnClickListener(itemsOnClick);

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setFocusable(true);

        this.setTouchable(true);

        this.setAnimationStyle(R.style.animTranslate);
        // PopupWindow needs a background drawable to dismiss on outside touches on older Android
        // versions; this one is fully transparent.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        //获取Popupwindow中的View的onTouchListener事件来处理

        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.ll_menu_all).getTop();
                int y = (int) event.getY();
                // Lifting the finger on the content, outside a clickable child that consumes the
                // touch, closes the popup; returning true consumes the gesture.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ContentPopupWindow.this.dismiss();
                }
                return true;
            }
        });
    }
}
