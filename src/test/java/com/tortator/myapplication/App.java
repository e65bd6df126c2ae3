package com.tortator.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.tortator.myapplication.bluetoothapi.APIBuletooth;
import com.tortator.myapplication.util.ToastUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
        java.lang.reflect.Field database = com.tortator.myapplication.sqldata.DBOpenHelper.class.getDeclaredField("DATABASE_PATH");
        database.setAccessible(true);
        new java.io.File(database.get(null) + "/mytg.db").delete();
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

    /** A row of the main menu, opened from the main screen's "more" button. */
    public void menu(int row) {
        click(main.findViewById(R.id.iv_main_more));
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(row));
    }

    /** The screen that the last click started, opened with the intent it was given. */
    public static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** More, opened from the main menu. */
    public MoreActivity more() {
        menu(R.id.ll_menu_more);
        return next(main, MoreActivity.class);
    }

    /** Runs the main looper until the condition holds, while other threads work. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        org.junit.Assert.assertTrue(condition.getAsBoolean());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }
}
