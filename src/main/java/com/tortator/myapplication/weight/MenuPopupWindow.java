/*
 * Inflates the pupop_menu layout into a full-width, wrap-height popup whose three clickable
 * entries all report to the caller's listener, which tells them apart by view id. It takes focus,
 * animates with animTranslate over a transparent background, and dismisses itself when a touch on
 * its content ends.
 */
package com.tortator.myapplication.weight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tortator.myapplication.R;

public class MenuPopupWindow extends PopupWindow {

    private View mMenuView;
    private LinearLayout save,setting,clear;

    public MenuPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pupop_menu, null);
        // Field names differ from the ids they hold: save holds ll_menu_clear, setting holds
        // ll_menu_save and clear holds ll_menu_more, so listeners must match on the view id, not
        // the field.
        save = (LinearLayout) mMenuView.findViewById(R.id.ll_menu_clear);
        save.setOnClickListener(itemsOnClick);
        setting = (LinearLayout) mMenuView.findViewById(R.id.ll_menu_save);
        setting.setOnClickListener(itemsOnClick);
        clear = (LinearLayout) mMenuView.findViewById(R.id.ll_menu_more);
        clear.setOnClickListener(itemsOnClick);

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setFocusable(true);
        this.setTouchable(true);
        this.setAnimationStyle(R.style.animTranslate);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {


                int height = mMenuView.findViewById(R.id.ll_menu_all).getTop();
                int y = (int) event.getY();
                // Any ACTION_UP that reaches the content view rather than a clickable child closes
                // the popup.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    MenuPopupWindow.this.dismiss();
                }
                return true;
            }
        });

    }

}
