package com.tortator.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.itextpdf.text.pdf.PdfReader;
import com.tortator.myapplication.sqldata.DataService;
import com.tortator.myapplication.sqldata.DocumentData;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {

    /** Documents No.1 (100 and 120 μm) and No.2 (50, 70 and 90 μm), imported from the gauge. */
    private static MoreActivity imported() throws Exception {
        App app = new App().connect();
        // The limits are saved before the import, so the documents carry 80 and 60 μm. In mm they
        // appear as Lo:0.06 and Hi:0.08.
        app.main.getSharedPreferences("data", 0).edit().putFloat("high", 80).putFloat("low", 60).commit();
        // Values are tenths of a μm, and the high bit marks a reading as nFe: 900 | 0x8000 is 90.0
        // μm nFe.
        return app.importGroups(new int[]{1000, 1200}, new int[]{500, 700, 900 | 0x8000});
    }

    /** Document No.2 opened from the document list, in the unit given. */
    private static ContentActivity open(MoreActivity more, int unit) throws Exception {
        // The unit is read when ContentActivity opens, so setting it first decides how that screen
        // shows values.
        more.getSharedPreferences("data", 0).edit().putInt("unit", unit).commit();
        App.click(more.findViewById(R.id.rl_more_document));
        DocumentActivity documents = App.next(more, DocumentActivity.class);
        // Row 0 of the document list is document No.2, as the title check confirms.
        App.click(App.row(documents.findViewById(R.id.record_his_contenttitlt), 0));
        return loaded(App.next(documents, ContentActivity.class));
    }

    /** The screen once its readings are loaded, laid out at 480 x 800. */
    private static ContentActivity loaded(ContentActivity content) throws Exception {
        ViewPager pager = content.findViewById(R.id.vp_content);
        // The pager gets its two pages only once the readings have loaded on another thread, so
        // the main looper is run until then.
        App.await(() -> pager.getAdapter().getCount() == 2);
        View screen = content.getWindow().getDecorView();
        // A fixed layout gives the chart a width, so taps can be placed by x position.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        return content;
    }

    private static String tap(ContentActivity content, float x) {
        LineChart chart = content.findViewById(R.id.linechart_content);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same x count as a tap that highlights the nearest point; the
        // trend label then shows that point.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 100, 0));
        return App.text(content, R.id.tv_trend_value);
    }

    @Test
    public void documentShowsItsStatisticsTrendAndReadingsInEachUnit() throws Exception {
        MoreActivity more = imported();
        ContentActivity content = open(more, 2);
        assertEquals("No.2", App.text(content, R.id.tv_content_title));
        // From 50, 70 and 90 μm: max 90, avg 70, min 50. Sdev is sqrt(800 / 3) ≈ 16.33 μm, shown
        // in mm as 0.016.
        assertEquals("0.090", App.text(content, R.id.tv_content_max));
        assertEquals("0.070", App.text(content, R.id.tv_content_avg));
        assertEquals("0.050", App.text(content, R.id.tv_content_min));
        assertEquals("0.016", App.text(content, R.id.tv_content_sdev));
        // 23.29 is 16.3 / 70 as a percent, to two decimals.
        assertEquals("23.29", App.text(content, R.id.tv_content_cv));

        LineChart chart = content.findViewById(R.id.linechart_content);
        List<LimitLine> limits = chart.getAxisLeft().getLimitLines();
        assertEquals("Lo:0.06", limits.get(0).getLabel());
        assertEquals("Hi:0.08", limits.get(1).getLabel());
        // With three points, the middle of the chart picks No.2 and the right edge picks No.3.
        assertEquals("No.2:  0.070mm", tap(content, chart.getWidth() / 2f));
        assertEquals("No.3:  0.090mm", tap(content, chart.getWidth()));

        RecyclerView readings = content.findViewById(R.id.rv_content);
        View third = App.row(readings, 2);
        assertEquals("No.3", App.text(third, R.id.tv_static_no));
        assertEquals("0.090mm", App.text(third, R.id.tv_static_value));
        // The third reading was sent with the nFe bit, and the row keeps that basis.
        assertEquals("nFe", App.text(third, R.id.tv_static_basal));

        content = open(more, 1);
        // In μm the same deviation shows one decimal: 16.3.
        assertEquals("16.3", App.text(content, R.id.tv_content_sdev));
        assertEquals("No.2:  70.0μm", tap(content, ((View) content.findViewById(R.id.linechart_content)).getWidth() / 2f));
        content = open(more, 3);
        // 90 μm / 25.4 ≈ 3.54 mil, and 70 μm ≈ 2.76 mil.
        assertEquals("3.54", App.text(content, R.id.tv_content_max));
        assertEquals("No.2:  2.76mil", tap(content, ((View) content.findViewById(R.id.linechart_content)).getWidth() / 2f));
    }

    @Test
    public void documentViewIsRebuiltWhenTheDeviceTurns() throws Exception {
        MoreActivity more = imported();
        App.click(more.findViewById(R.id.rl_more_document));
        DocumentActivity documents = App.next(more, DocumentActivity.class);
        App.click(App.row(documents.findViewById(R.id.record_his_contenttitlt), 0));
        // The document list's intent is reused, so recreate rebuilds the same document screen.
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class, shadowOf(documents).getNextStartedActivity()).setup();
        loaded(controller.get());
        ContentActivity content = loaded(controller.recreate().get());
        // After recreation the screen uses the stored unit, 1 (μm) from imported's preferences.
        assertEquals("No.3:  90.0μm", tap(content, ((View) content.findViewById(R.id.linechart_content)).getWidth()));
        assertEquals("90.0μm", App.text(App.row(content.findViewById(R.id.rv_content), 2), R.id.tv_static_value));
    }

    @Test
    public void exportWritesTheDocumentAsExcelOrPdfAndOffersToOpenIt() throws Exception {
        MoreActivity more = imported();
        ContentActivity content = open(more, 1);
        File folder = new File(Environment.getExternalStorageDirectory(), "GaugeData");

        // a first export as PDF makes the GaugeData folder itself
        App.click(content.findViewById(R.id.iv_content_dowmload));
        Dialog export = ShadowDialog.getLatestDialog();
        App.click(export.findViewById(R.id.rb_import_pdf));
        App.click(export.findViewById(R.id.btn_import_confirm));
        App.await(() -> ("No.2.pdf" + content.getString(R.string.import_document)).equals(ShadowToast.getTextOfLatestToast()));
        File pdf = new File(folder, "No.2.pdf");
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        assertTrue(text, text.contains("No.2") && text.contains("Max:90.0 μm") && text.contains("3 90.0μm nFe"));
        // The PDF must embed an image as well as the text.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").contains("/Subtype/Image"));
        // The chooser starts after the PDF is written in the background, so the test waits for it.
        App.await(() -> shadowOf(content).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(content).getNextStartedActivity();
        assertEquals(android.net.Uri.fromFile(pdf), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

        // Confirming without choosing PDF exports Excel, the dialog's default choice.
        App.click(content.findViewById(R.id.iv_content_dowmload));
        export = ShadowDialog.getLatestDialog();
        App.click(export.findViewById(R.id.btn_import_confirm));
        File xls = new File(folder, "No.2.xls");
        // No wait here: the Excel file, toast and chooser are already in place once the click's
        // main-looper run ends.
        assertEquals("No.2.xls" + content.getString(R.string.import_document), ShadowToast.getTextOfLatestToast());
        chooser = shadowOf(content).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(android.net.Uri.fromFile(xls), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
        Sheet sheet = Workbook.getWorkbook(xls).getSheet(0);
        // Column 1 of row 0 holds the title. Row 3 holds the max, and row 9 holds the third
        // reading with its basis in column 2.
        assertEquals("No.2", sheet.getCell(1, 0).getContents());
        assertEquals("90.0 μm", sheet.getCell(1, 3).getContents());
        assertEquals("90.0 μm", sheet.getCell(1, 9).getContents());
        assertEquals("nFe", sheet.getCell(2, 9).getContents());

        // a PDF that cannot be written is reported, and its progress dialog goes away
        DataService service = new DataService(content);
        DocumentData d = service.getTopDocument();
        // The top document gets a title with a slash, the case the test expects the PDF export to
        // fail on.
        d.setmTitle("12/17");
        service.modifiyDocument(d);
        ContentActivity renamed = open(more, 1);
        App.click(renamed.findViewById(R.id.iv_content_dowmload));
        export = ShadowDialog.getLatestDialog();
        App.click(export.findViewById(R.id.rb_import_pdf));
        App.click(export.findViewById(R.id.btn_import_confirm));
        App.await(() -> renamed.getString(R.string.import_failed).equals(ShadowToast.getTextOfLatestToast()));
        // No dialog may be left showing after the failed export.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
    }
}
