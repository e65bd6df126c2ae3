/*
 * Covers the more screen: choosing the unit through a confirm dialog and a picker, entering high
 * and low limits in the current unit, and turning the gauge's saved groups into stored documents.
 * Settings land in the data shared preferences and reach the main screen, which the tests check
 * through its display and through a document saved afterwards. In every unit tried here, limits
 * are stored in micrometres.
 */
package com.tortator.myapplication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.EditText;

import com.tortator.myapplication.sqldata.DataService;
import com.tortator.myapplication.sqldata.DocumentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    private static SharedPreferences data(Context context) {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /**
     * Opening the unit row first shows an alert that must be confirmed; only then does the picker
     * dialog appear, and the row id given picks the unit.
     */
    private static void chooseUnit(MoreActivity more, int row) {
        App.click(more.findViewById(R.id.rl_more_unit));
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        App.click(question.getButton(AlertDialog.BUTTON_POSITIVE));
        App.click(ShadowDialog.getLatestDialog().findViewById(row));
    }

    /**
     * Fills both limit fields with text in the current unit and confirms; the sheet stays the
     * latest dialog, so a refused entry can be checked afterwards.
     */
    private static void setLimits(MoreActivity more, String high, String low) {
        App.click(more.findViewById(R.id.rl_more_limit));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_dialog_high)).setText(high);
        ((EditText) sheet.findViewById(R.id.et_dialog_low)).setText(low);
        App.click(sheet.findViewById(R.id.tv_dialog_confirm));
    }

    @Test
    public void unitIsStoredAndTheMainScreenFollows() throws Exception {
        App app = new App().connect();
        // Count 1234 is 123.4 µm; after switching to mm the main screen must show 0.123 without a
        // new reading.
        app.read(1234);
        MoreActivity more = app.more();
        chooseUnit(more, R.id.tv_dialog_mm);
        assertEquals(2, data(more).getInt("unit", 0));
        assertEquals("mm", App.text(more, R.id.tv_more_unit));
        assertEquals("0.123", App.text(app.main, R.id.tv_main_value));

        chooseUnit(more, R.id.tv_dialog_mil);
        assertEquals(3, data(more).getInt("unit", 0));
        assertEquals("mil", App.text(app.main, R.id.tv_main_unit));
    }

    @Test
    public void limitsAreConvertedToMicrometresCappedAndBroadcast() throws Exception {
        App app = new App().connect();
        MoreActivity more = app.more();
        // a field left empty changes nothing, and the sheet stays open
        setLimits(more, "", "100");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(data(more).contains("low"));
        // The grouped text 2,000 reads as 2000 µm and is capped at 1500; the low limit 100 is kept
        // as typed.
        setLimits(more, "2,000", "100");
        assertEquals(1500f, data(more).getFloat("high", 0), 0);
        assertEquals(100f, data(more).getFloat("low", 0), 0);

        chooseUnit(more, R.id.tv_dialog_mm);
        // In mm the sheet labels its fields mm and stores 0.5 and 0.02 as 500 and 20 µm.
        setLimits(more, "0.5", "0.02");
        assertEquals("mm", App.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_highunit));
        assertEquals(500f, data(more).getFloat("high", 0), 1e-3);
        assertEquals(20f, data(more).getFloat("low", 0), 1e-3);

        chooseUnit(more, R.id.tv_dialog_mil);
        // One mil is 25.4 µm, so 2 and 1 mil are stored as 50.8 and 25.4.
        setLimits(more, "2", "1");
        assertEquals(50.8f, data(more).getFloat("high", 0), 1e-3);

        // the main screen took the broadcast: the next saved document carries the limits
        app.read(1000);
        app.menu(R.id.ll_menu_save);
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.et_save_title)).setText("limits");
        App.click(save.findViewById(R.id.save));
        DataService service = new DataService(app.main);
        App.await(() -> service.getDocumentName("limits"));
        assertEquals(50.8, service.getTopDocument().getmHighValue(), 1e-3);
        assertEquals(25.4, service.getTopDocument().getmLowValue(), 1e-3);
    }

    @Test
    public void importTurnsTheSavedGroupsIntoDocuments() throws Exception {
        App app = new App().connect();
        // Two saved groups: 100 µm with 120 µm marked nFe, then 50, 70 and 90 µm.
        app.gauge.setSavedGroups(new int[]{1000, 1200 | 0x8000}, new int[]{500, 700, 900});
        org.robolectric.android.controller.ActivityController<MoreActivity> controller =
                org.robolectric.Robolectric.buildActivity(MoreActivity.class).setup();
        MoreActivity more = controller.get();
        App.click(more.findViewById(R.id.rl_more_document));
        // Returns from the document list through a full stop and restart, so the import runs on an
        // activity that has been in the background.
        controller.pause().stop().restart().resume();
        App.click(more.findViewById(R.id.rl_more_autodata));
        App.await(() -> more.getString(R.string.huoquchenggong).equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(new byte[]{0x57, 0x48, 0x03}, app.gauge.lastCommand());
        assertEquals(2, MainActivity.mValueStype);
        assertTrue(MainActivity.mautosavebytearry.isEmpty() && MainActivity.mAuotSaveNum.isEmpty());

        DataService service = new DataService(more);
        // Each group becomes one document, the later on top: 50, 70 and 90 give average 70 and
        // population deviation sqrt(800/3) = 16.33, cut to 16.3.
        assertEquals(2, service.getAllDocument().getCount());
        DocumentData second = service.getTopDocument();
        assertEquals("No.2", second.getmTitle());
        assertEquals(90.0, second.getmMaxValue(), 1e-9);
        assertEquals(50.0, second.getmMinValue(), 1e-9);
        assertEquals(70.0, second.getmAvgValue(), 1e-9);
        assertEquals(16.3, second.getmSdevValue(), 1e-9);
        assertEquals(3, service.getAllMeterdata(second.getmID()).getCount());
        // Documents from one import get consecutive ids, so the first group has the id before.
        DocumentData first = service.getDocument(second.getmID() - 1);
        assertEquals("No.1", first.getmTitle());
        assertEquals(110.0, first.getmAvgValue(), 1e-9);
        Cursor readings = service.getAllMeterdata(first.getmID());
        // The last reading of the first group keeps its count 1200 without the flag bit, with nFe
        // in a separate base column.
        readings.moveToLast();
        assertEquals(1200, readings.getInt(readings.getColumnIndex("value_um")));
        assertEquals("nFe", readings.getString(readings.getColumnIndex("value_basal")));

        // live readings again afterwards
        app.read(333);
        // Count 333 is 33.3 µm, shown to a tenth below 100.
        assertEquals("33.3", App.text(app.main, R.id.tv_main_value));
    }

    @Test
    public void importWithNoSavedGroupsSaysNoData() throws Exception {
        App app = new App().connect();
        MoreActivity more = app.more();
        // With the gauge connected but holding no groups, the request is still sent and the
        // no-data toast follows.
        App.click(more.findViewById(R.id.rl_more_autodata));
        assertEquals(more.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new byte[]{0x57, 0x48, 0x03}, app.gauge.lastCommand());
    }

    @Test
    public void importWithNoGaugeConnectedWritesNothing() throws Exception {
        App app = new App();
        MoreActivity more = app.more();
        // Without a connected gauge the import shows no toast and stores no document.
        App.click(more.findViewById(R.id.rl_more_autodata));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(0, new DataService(more).getAllDocument().getCount());
    }
}
