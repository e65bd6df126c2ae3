/*
 * Checks the save dialog from the main menu: a blank title is refused, a new title stores one
 * document with the statistics and limits of the current readings plus each reading, and a title
 * already used is refused.
 */
package com.tortator.myapplication;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.widget.EditText;

import com.tortator.myapplication.sqldata.DataService;
import com.tortator.myapplication.sqldata.DocumentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveDialogTest {

    /**
     * Opens the dialog, types the title and presses save; the dialog is found as the latest one
     * shown.
     */
    private void save(App app, String title) {
        app.menu(R.id.ll_menu_save);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_save_title)).setText(title);
        App.click(dialog.findViewById(R.id.save));
    }

    @Test
    public void saveStoresTheReadingsUnderANewTitleOnly() throws Exception {
        App app = new App().connect();
        // Limits sent by broadcast in micrometres, later stored with the document.
        app.main.sendBroadcast(new android.content.Intent(MainActivity.actionbar).putExtra("high", 150f).putExtra("low", 80f));
        app.read(1000, 1200 | 0x8000, 1100);

        // A title of spaces only counts as no title.
        save(app, "  ");
        assertEquals(app.main.getString(R.string.no_title), ShadowToast.getTextOfLatestToast());

        save(app, "Car door");
        DataService service = new DataService(app.main);
        App.await(() -> service.getDocumentName("Car door"));
        DocumentData d = service.getTopDocument();
        // Counts 1000, 1200 and 1100 are 100, 120 and 110 µm; their population deviation is
        // sqrt(200/3) = 8.16, cut to 8.1, and the CV is 8.1 as a percentage of 110.
        assertEquals(120.0, d.getmMaxValue(), 1e-9);
        assertEquals(100.0, d.getmMinValue(), 1e-9);
        assertEquals(110.0, d.getmAvgValue(), 1e-9);
        assertEquals(8.1, d.getmSdevValue(), 1e-9);
        assertEquals(8.1 / 110 * 100, d.getmCVValue(), 1e-9);
        assertEquals(150.0, d.getmHighValue(), 1e-9);
        assertEquals(80.0, d.getmLowValue(), 1e-9);
        Cursor readings = new DataService(app.main).getAllMeterdata(d.getmID());
        assertEquals(3, readings.getCount());
        readings.moveToPosition(1);
        assertEquals(1200, readings.getInt(readings.getColumnIndex("value_um")));
        assertEquals("nFe", readings.getString(readings.getColumnIndex("value_basal")));

        save(app, "Car door");
        assertEquals(app.main.getString(R.string.no_repeat_title), ShadowToast.getTextOfLatestToast());
    }
}
