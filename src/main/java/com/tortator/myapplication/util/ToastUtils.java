/*
 * Shows a short Toast through one shared static Toast that is created on the first call and reused
 * afterwards. A new text replaces the shown one, and a repeated text is shown again only when the
 * millisecond clock has advanced since the previous call.
 */
package com.tortator.myapplication.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    protected static Toast toast = null;
    private static long oneTime = 0;
    private static long twoTime = 0;
    private static String oldMsg;

    public static void showToast(Context mContext, String msg) {
        if (toast == null) {
            toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            if (msg.equals(oldMsg)) {
                if (twoTime - oneTime > 0) {
                    toast.show();
                }
            } else {
                oldMsg = msg;

                toast.setText(msg);
                toast.show();
            }
        }
        oneTime = twoTime;
    }

    /**
     * Resolves the string resource id through the given context, then follows the text path above.
     */
    public static void showToast(Context mContext, int msgId) {
        showToast(mContext, mContext.getString(msgId));
    }
}
