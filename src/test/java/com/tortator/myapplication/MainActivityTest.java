/*
 * Drives the main screen through the App helper: the launcher entry and stored unit, discovery and
 * connection of the simulated gauge, live readings with their Fe or nFe base in each unit, and the
 * clear, save and more menu entries. Raw readings are counts of tenths of a micrometre, and a
 * count with bit 0x8000 set is shown as nFe.
 */
package com.tortator.myapplication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startOpensTheMainScreenInMicrometres() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);

        App app = new App();
        // On first start the unit preference is written as 1, micrometres, which the header shows.
        assertEquals(1, app.main.getSharedPreferences("data", Context.MODE_PRIVATE).getInt("unit", 0));
        assertEquals("μm", App.text(app.main, R.id.tv_main_unit));

        // a unit chosen before stays
        app.main.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putInt("unit", 3).commit();
        app = new App();
        assertEquals("mil", App.text(app.main, R.id.tv_main_unit));
    }

    @Test
    public void connectListsTheGaugeAndStartsIt() throws Exception {
        App app = new App();
        app.gauge.advertise();
        App.idle();
        android.widget.ListView list = app.main.findViewById(R.id.lv_main_devices);
        assertEquals(1, list.getCount());
        // A ListView only creates its row views on layout, so the test measures and lays it out
        // before looking up the row's name and address.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("TG-Gauge", App.text(app.main, R.id.tv_device_name));
        assertEquals("00:11:22:33:44:55", App.text(app.main, R.id.tv_device_address));

        app.connect();
        assertEquals(app.main.getString(R.string.main_connected), App.text(app.main, R.id.tv_main_state));
        // Connecting makes the app send this three-byte command to the gauge.
        assertArrayEquals(new byte[]{0x57, 0x48, 0x02}, app.gauge.lastCommand());

        app.gauge.disconnect();
        App.idle();
        assertEquals(app.main.getString(R.string.main_disconnected), App.text(app.main, R.id.tv_main_state));
    }

    @Test
    public void liveReadingsShowInTheUnitWithFeOrNFe() throws Exception {
        App app = new App().connect();
        // Two readings: the later, count 1234 with the nFe bit, shows as 123 µm, and the count
        // field shows 2.
        app.read(1000, 1234 | 0x8000);
        assertEquals("123", App.text(app.main, R.id.tv_main_value));
        assertEquals("nFe", App.text(app.main, R.id.tv_main_type));
        assertEquals("2", App.text(app.main, R.id.tv_main_count));

        // The actionbar broadcast carries a new unit, and the last reading is converted at once:
        // 123.4 µm becomes 0.123 mm, then 4.86 mil.
        app.main.sendBroadcast(new Intent(MainActivity.actionbar).putExtra("unit", 2));
        App.idle();
        assertEquals("0.123", App.text(app.main, R.id.tv_main_value));
        assertEquals("mm", App.text(app.main, R.id.tv_main_unit));
        app.main.sendBroadcast(new Intent(MainActivity.actionbar).putExtra("unit", 3));
        App.idle();
        assertEquals("4.86", App.text(app.main, R.id.tv_main_value));
        assertEquals("mil", App.text(app.main, R.id.tv_main_unit));

        app.read(871);
        assertEquals("Fe", App.text(app.main, R.id.tv_main_type));
        assertEquals("3", App.text(app.main, R.id.tv_main_count));
    }

    @Test
    public void menuClearsTheReadingsAndOpensMore() throws Exception {
        App app = new App().connect();
        app.read(1000, 1500);
        // Clear empties the readings, so the save that follows has nothing to store and only shows
        // the no-data toast.
        app.menu(R.id.ll_menu_clear);
        assertEquals("0", App.text(app.main, R.id.tv_main_count));
        assertEquals("", App.text(app.main, R.id.tv_main_value));

        app.menu(R.id.ll_menu_save);
        assertEquals(app.main.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());

        MoreActivity more = app.more();
        assertEquals("μm", App.text(more, R.id.tv_more_unit));
    }
}
