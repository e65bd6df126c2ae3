/*
 * Bottom sheet that edits an upper and a lower limit and saves them as floats under the keys high
 * and low in the private preferences file data. The constructor stretches the window to full width
 * at the bottom and fills the two fields with the values passed in. onClick saves both limits on
 * confirm and closes the sheet on either button.
 */
package com.tortator.myapplication.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tortator.myapplication.R;

public class LimitDialog extends Dialog implements View.OnClickListener {
    private EditText et_dialog_high;
    private EditText et_dialog_low;
    private TextView tv_dialog_cancel;
    private TextView tv_dialog_confirm;
    private float high;
    private float low ;
    private Context context;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    /**
     * Stored from the constructor but not read in this class.
     */
    private int unit;

    public LimitDialog(Context context, int unit,float high,float low) {
        super(context, R.style.BottomDialog);
        this.context = context;
        // The current attributes are copied first, so only width, height and gravity change.
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        attributes.copyFrom(window.getAttributes());
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        this.unit = unit;
        this.high =high;
        this.low = low;
        // initView also runs again in onCreate when the dialog is first shown, rebuilding the
        // views and refilling the fields from the current high and low.
        initView();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside the sheet does not close it.
        this.setCanceledOnTouchOutside(false);
        initView();
    }

    public void initView(){
        setContentView(R.layout.dialog_limit);
        tv_dialog_confirm = (TextView) findViewById(R.id.tv_dialog_confirm);
        tv_dialog_cancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        et_dialog_high = (EditText) findViewById(R.id.et_dialog_high);
        et_dialog_low = (EditText) findViewById(R.id.et_dialog_low);
        sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        // One editor is taken here and reused on every confirm.
        editor = sharedPreferences.edit();

        // The fields start with the high and low passed to the constructor.
        et_dialog_high.setText(String.valueOf(high));
        et_dialog_low.setText(String.valueOf(low));

        tv_dialog_confirm.setOnClickListener(this);
        tv_dialog_cancel.setOnClickListener(this);
    }




    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_dialog_confirm:
                // The typed limits are read here. A field that holds no number changes nothing.
                try {
                    // For example, "12.5" parses to 12.5f. If low fails after high parsed, the
                    // high field has already changed in memory, but nothing is saved and the
                    // dialog stays open.
                    high = Float.valueOf(et_dialog_high.getText().toString());
                    low = Float.valueOf(et_dialog_low.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                tranlateUnit();
                editor.putFloat("high",high);
                editor.putFloat("low",low);
                // commit() writes synchronously before dismiss, so a reader after the sheet closes
                // sees the new limits.
                editor.commit();
                dismiss();
                break;
            case R.id.tv_dialog_cancel:
                dismiss();
                break;
        }
    }

    private void tranlateUnit() {
    }
}
