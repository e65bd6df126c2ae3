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
        java.io.File file = new java.io.File(database.get(null) + "/mytg.db");
        if (file.exists()) {
            android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(file.getPath(), null, 0);
            db.execSQL("DELETE FROM document");
            db.execSQL("DELETE FROM data");
            db.execSQL("DELETE FROM sqlite_sequence");
            db.close();
        }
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

    /** The gauge's saved groups imported from More: documents No.1, No.2, ... */
    public MoreActivity importGroups(int[]... groups) throws InterruptedException {
        gauge.setSavedGroups(groups);
        MoreActivity more = more();
        click(more.findViewById(R.id.rl_more_autodata));
        await(() -> more.getString(R.string.huoquchenggong).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        return more;
    }

    /** A row of a list on screen. */
    public static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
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
