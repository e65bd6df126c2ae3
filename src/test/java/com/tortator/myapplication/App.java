package com.tortator.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.tortator.myapplication.bluetoothapi.APIBuletooth;
import com.tortator.myapplication.util.ToastUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helper: the app started as a user starts it, with a gauge found and connected. */
public class App {
    public final ActivityController<MainActivity> controller;
    public final MainActivity main;
    public final Gauge gauge = new Gauge("TG-Gauge", "00:11:22:33:44:55");

    /** Robolectric keeps statics between tests: the app starts afresh each time. */
    public static void reset() throws Exception {
        java.lang.reflect.Field instance = APIBuletooth.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        java.lang.reflect.Field toast = ToastUtils.class.getDeclaredField("toast");
        toast.setAccessible(true);
        toast.set(null, null);
        MainActivity.mautosavebytearry.clear();
        MainActivity.mAuotSaveNum.clear();
        MainActivity.mValueStype = 2;
    }

    public App() throws Exception {
        reset();
        Gauge.adapter();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /** Found in the scan, chosen in the list and connected. */
    public App connect() {
        gauge.advertise();
        idle();
        android.widget.ListView list = main.findViewById(R.id.lv_main_devices);
        list.performItemClick(list.getChildAt(0), 0, 0);
        gauge.acceptConnection();
        idle();
        return this;
    }

    public void read(int... words) {
        for (int word : words) {
            gauge.send(Gauge.reading(word));
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(android.app.Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }
}
