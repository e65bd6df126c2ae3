/*
 * Checks the document list against groups imported from the gauge. One test checks newest-first
 * order and statistics formatted in the stored unit. The other walks through selection mode,
 * select-all toggling, confirmed deletion and what deletion leaves in the database. Both rely on
 * the import titling the groups No.1 to No.3 in order.
 */
package com.tortator.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.tortator.myapplication.sqldata.DataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DocumentActivityTest {

    /**
     * Imports groups of two, three and one raw readings, so the list holds three documents and the
     * last, No.3, has a single reading; then opens the list from the more screen's document row.
     */
    private static DocumentActivity documents(App app) throws Exception {
        MoreActivity more = app.importGroups(new int[]{1000, 1200}, new int[]{500, 700, 900}, new int[]{2000});
        App.click(more.findViewById(R.id.rl_more_document));
        return App.next(more, DocumentActivity.class);
    }

    @Test
    public void listsEveryDocumentNewestFirstInTheUnit() throws Exception {
        App app = new App().connect();
        // Unit 2 is millimetres, stored before the import so the list formats its statistics in
        // mm.
        app.main.getSharedPreferences("data", 0).edit().putInt("unit", 2).commit();
        DocumentActivity documents = documents(app);
        RecyclerView list = documents.findViewById(R.id.record_his_contenttitlt);
        assertEquals(3, list.getAdapter().getItemCount());
        View newest = App.row(list, 0);
        assertEquals("No.3", App.text(newest, R.id.tv_document_title));
        View second = App.row(list, 1);
        assertEquals("No.2", App.text(second, R.id.tv_document_title));
        // No.2 holds counts 500, 700 and 900, tenths of a micrometre, so 90, 70 and 50 µm show as
        // 0.090, 0.070 and 0.050 mm.
        assertEquals("Max:0.090mm", App.text(second, R.id.tv_document_max));
        assertEquals("Avg:0.070mm", App.text(second, R.id.tv_document_avg));
        assertEquals("Min:0.050mm", App.text(second, R.id.tv_document_min));
    }

    @Test
    public void chosenDocumentsAreDeletedWithTheirReadingsAfterConfirming() throws Exception {
        App app = new App().connect();
        DocumentActivity documents = documents(app);
        RecyclerView list = documents.findViewById(R.id.record_his_contenttitlt);
        Button delete = documents.findViewById(R.id.btn_delete);
        // The right action bar button turns selection mode on; only then does the bottom bar
        // appear, and delete stays disabled while nothing is chosen.
        App.click(documents.findViewById(R.id.record_actionbar_right));
        assertEquals(View.VISIBLE, documents.findViewById(R.id.ll_mycollection_bottom_dialog).getVisibility());
        assertFalse(delete.isEnabled());

        // Select-all toggles: the first click chooses all three and relabels the button, the
        // second clears the choice.
        App.click(documents.findViewById(R.id.select_all));
        assertEquals("3", App.text(documents, R.id.tv_select_num));
        assertEquals(documents.getString(R.string.documetn_invertselect), App.text(documents, R.id.select_all));
        App.click(documents.findViewById(R.id.select_all));
        assertEquals("0", App.text(documents, R.id.tv_select_num));
        assertFalse(delete.isEnabled());

        // Rows 1 and 2 are No.2 and No.1; choosing the last row by hand also switches the label to
        // the cancel-all text, and unchoosing it switches it back.
        App.click(App.row(list, 1));
        App.click(App.row(list, 2));
        assertEquals("2", App.text(documents, R.id.tv_select_num));
        assertTrue(delete.isEnabled());
        App.click(App.row(list, 0));
        assertEquals(documents.getString(R.string.document_cancelallselect), App.text(documents, R.id.select_all));
        App.click(App.row(list, 0));
        assertEquals(documents.getString(R.string.document_allselect), App.text(documents, R.id.select_all));

        App.click(delete);
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(documents.getString(R.string.document_deleteitem), App.text(confirm.getWindow().getDecorView(), R.id.tv_msg));
        App.click(confirm.findViewById(R.id.btn_sure));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("No.3", App.text(App.row(list, 0), R.id.tv_document_title));
        DataService service = new DataService(documents);
        assertEquals(1, service.getAllDocument().getCount());
        // Imported documents get consecutive ids, so kept - 1 and kept - 2 are the deleted ones,
        // whose readings must be gone too.
        int kept = service.getTopDocument().getmID();
        assertEquals(0, service.getAllMeterdata(kept - 1).getCount());
        assertEquals(0, service.getAllMeterdata(kept - 2).getCount());
        assertEquals(1, service.getAllMeterdata(kept).getCount());

        // Leaving selection mode with a row chosen resets the count to 0 and hides the bottom bar.
        App.click(App.row(list, 0));
        App.click(documents.findViewById(R.id.record_actionbar_right));
        assertEquals("0", App.text(documents, R.id.tv_select_num));
        assertEquals(View.GONE, documents.findViewById(R.id.ll_mycollection_bottom_dialog).getVisibility());
    }
}
