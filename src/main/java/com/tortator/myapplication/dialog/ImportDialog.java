/*
 * Lets the user export one measurement document and its list of readings to external storage as an
 * Excel sheet or a PDF, then offers an app chooser to open the file. The constructor wires the two
 * buttons and builds a progress dialog and a Handler. onClick reads the radio choice, calls
 * createExcel or createPDF, then dismisses the dialog. Both writers format each value by the
 * chosen unit (1, 2 or 3) through the shared UnitTranlate helper and write into the GaugeData
 * folder under the document title. createPDF works on a background thread and reports back through
 * the Handler with what codes 291 and 292, while createExcel runs inline.
 */
package com.tortator.myapplication.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.tortator.myapplication.R;
import com.tortator.myapplication.sqldata.DocumentData;
import com.tortator.myapplication.sqldata.ValueData;
import com.tortator.myapplication.util.UnitTranlate;
import com.tortator.myapplication.weight.CustomProgressDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ImportDialog extends Dialog implements View.OnClickListener {

    /**
     * One formatter shared by both export paths; every unit-dependent value goes through it.
     */
    private UnitTranlate u = new UnitTranlate();
    private Button btn_import_cancel;
    private Button btn_import_confirm;
    private RadioGroup rg_import_radiogroup;
    private RadioButton rb_import_pdf;
    private RadioButton rb_import_excel;

    private Context context;
    private String stringunit;
    private CustomProgressDialog customProgressDialog;
    private DocumentData d;
    private ArrayList<ValueData> list;
    /**
     * Selects the formatting branch: 1 writes μm, 2 mm, 3 mil. Any other value leaves the Excel
     * value cells unwritten and the PDF summary values and table empty.
     */
    private int unit;


    /**
     * The document, reading list and unit are fixed here and read later by both writers.
     */
    public ImportDialog(Context context, final DocumentData d, ArrayList<ValueData> list, int unit) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.d = d;
        this.list = list;
        setContentView(R.layout.import_dialog);
        btn_import_cancel = (Button) findViewById(R.id.btn_import_cancel);
        btn_import_confirm = (Button) findViewById(R.id.btn_import_confirm);
        rg_import_radiogroup = (RadioGroup) findViewById(R.id.rg_import_radiogroup);
        rb_import_pdf = (RadioButton) findViewById(R.id.rb_import_pdf);
        rb_import_excel = (RadioButton) findViewById(R.id.rb_import_excel);
        // Excel is preselected, so confirming without touching the radio group exports a
        // spreadsheet.
        rb_import_excel.setChecked(true);
        this.unit = unit;

        btn_import_cancel.setOnClickListener(this);
        btn_import_confirm.setOnClickListener(this);
        // The progress dialog is built once here and only shown by createPDF.
        customProgressDialog = CustomProgressDialog.createDialog(context);
        customProgressDialog.setMessage(context.getResources().getString(R.string.importing));
        customProgressDialog.setCanceledOnTouchOutside(false);
        // The Handler binds to the Looper of the thread running the constructor, normally the UI
        // thread. Its callback therefore runs there and can dismiss the dialog and show toasts
        // even when messages come from the PDF worker thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only 291 (written) and 292 (failed) are acted on. Other what values, such as the
                // 1110 progress messages, are consumed and do nothing.
                if (msg.what == 291) {
                    customProgressDialog.dismiss();
                    String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GaugeData";
                    String filename1 = filename + "/" + d.getmTitle() + ".pdf";
                    // The toast text is the title plus ".pdf" followed by the import_document
                    // string.
                    Toast.makeText(context, d.getmTitle() + ".pdf"+ context.getResources().getString(R.string.import_document), Toast.LENGTH_LONG).show();
                } else if (msg.what == 292) {
                    customProgressDialog.dismiss();
                    Toast.makeText(context, context.getResources().getString(R.string.import_failed), Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });
    }


    /**
     * Assigned in the constructor, so it exists before either writer can post to it.
     */
    private Handler handler;

    /**
     * This runs synchronously on the caller's thread, so no progress dialog is shown. On a
     * WriteException or IOException the chooser is skipped and a failure toast is shown.
     */
    private void createExcel() {
        try {
            // Output goes to the GaugeData folder on external storage, created with its parents if
            // absent. For example, title A1 gives GaugeData/A1.xls.
            String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GaugeData";
            File file = new File(filename);
            if (!file.exists()) {
                file.mkdirs();
            }
            String filename1 = filename + "/" + d.getmTitle() + ".xls";
            File file1 = new File(filename1);
            WritableWorkbook book = Workbook.createWorkbook(file1);
            // Label takes column, then row. Rows 0 and 1 hold title and time, and rows 3 to 5 hold
            // summary labels with each value one column to the right. Row 6 stays empty and
            // readings start at row 7.
            WritableSheet sheet = book.createSheet("Data", 0);
            sheet.addCell(new Label(0, 0, context.getResources().getString(R.string.title) + ":"));
            sheet.addCell(new Label(1, 0, d.getmTitle()));
            sheet.addCell(new Label(0, 1, context.getResources().getString(R.string.time)));
            sheet.addCell(new Label(1, 1, d.getmTime()));

            sheet.addCell(new Label(0, 3, "Max:"));
            sheet.addCell(new Label(2, 3, "avg"));
            sheet.addCell(new Label(4, 3, "Min"));
            sheet.addCell(new Label(0, 4, "High"));
            sheet.addCell(new Label(2, 4, "Low"));
            sheet.addCell(new Label(0, 5, "Sdev:"));
            sheet.addCell(new Label(2, 5, "CV%:"));
            // CV% is written before the unit branch, so it appears for any unit value, converted
            // by valueautoTOCV with that unit.
            sheet.addCell(new Label(3, 5, String.valueOf(u.valueautoTOCV(Double.valueOf(d.getmCVValue()), unit))));
            if (unit == 1) {
                // Summary values go to umString unchanged, while each reading below first passes
                // through getum_Data.
                sheet.addCell(new Label(1, 3, u.umString(d.getmMaxValue())+" μm"));
                sheet.addCell(new Label(3, 3, u.umString(d.getmAvgValue())+" μm"));
                sheet.addCell(new Label(5, 3, u.umString(d.getmMinValue())+" μm"));
                sheet.addCell(new Label(1, 4, u.umString(d.getmHighValue())+" μm"));
                sheet.addCell(new Label(3, 4, u.umString(d.getmLowValue())+" μm"));
                sheet.addCell(new Label(1, 5, u.umString(d.getmSdevValue())+" μm"));
                // Reading i lands on row i + 7. Column 0 holds its 1-based number, column 1 the
                // formatted value and column 2 getValuebasal. For example, i = 2 goes to row 9,
                // numbered 3. An empty list writes no reading rows.
                for (int i = 0; i < list.size(); i++) {
                    sheet.addCell(new Label(0, i + 7, (i + 1) + ""));
                    sheet.addCell(new Label(1, i + 7, u.umString(u.getum_Data(list.get(i).getValue()))+" μm"));
                    sheet.addCell(new Label(2, i + 7, list.get(i).getValuebasal()));
                }
            } else if (unit == 2) {
                // Summary values are multiplied by 0.001 before mmString, so a stored 1250 becomes
                // 1.25. Readings instead go through getmm_Data and are multiplied by 0.0001.
                sheet.addCell(new Label(1, 3, u.mmString((float) (d.getmMaxValue() * 0.001))+" mm"));
                sheet.addCell(new Label(3, 3, u.mmString((float) (d.getmAvgValue() * 0.001))+" mm"));
                sheet.addCell(new Label(5, 3, u.mmString((float) (d.getmMinValue() * 0.001))+" mm"));
                sheet.addCell(new Label(1, 4, u.mmString((float) (d.getmHighValue() * 0.001))+" mm"));
                sheet.addCell(new Label(3, 4, u.mmString((float) (d.getmLowValue() * 0.001))+" mm"));
                sheet.addCell(new Label(1, 5, u.mmString((float) (d.getmSdevValue() * 0.001))+" mm"));
                for (int i = 0; i < list.size(); i++) {
                    sheet.addCell(new Label(0, i + 7, (i + 1) + ""));
                    sheet.addCell(new Label(1, i + 7, u.mmString((float) (u.getmm_Data(list.get(i).getValue()) * 0.0001))+" mm"));
                    sheet.addCell(new Label(2, i + 7, list.get(i).getValuebasal()));
                }
            } else if (unit == 3) {
                // Summary values are converted by getumtomil, while readings use getmil_Data
                // multiplied by 0.01.
                sheet.addCell(new Label(1, 3, u.milString((float) (u.getumtomil(d.getmMaxValue())))+" mil"));
                sheet.addCell(new Label(3, 3, u.milString((float) (u.getumtomil(d.getmAvgValue())))+" mil"));
                sheet.addCell(new Label(5, 3, u.milString((float) (u.getumtomil(d.getmMinValue())))+" mil"));
                sheet.addCell(new Label(1, 4, u.milString((float) (u.getumtomil(d.getmHighValue())))+" mil"));
                sheet.addCell(new Label(3, 4, u.milString((float) (u.getumtomil(d.getmLowValue())))+" mil"));
                sheet.addCell(new Label(1, 5, u.milString((float) (u.getumtomil(d.getmSdevValue())))+" mil"));
                for (int i = 0; i < list.size(); i++) {
                    sheet.addCell(new Label(0, i + 7, (i + 1) + ""));
                    sheet.addCell(new Label(1, i + 7, u.milString((float) (u.getmil_Data(list.get(i).getValue()) * 0.01))+" mil"));
                    sheet.addCell(new Label(2, i + 7, list.get(i).getValuebasal()));
                }
            }
            // write() comes before close(). The success toast and chooser follow only when both
            // finish, since any exception jumps to the catch blocks.
            book.write();
            book.close();
            Toast.makeText(context, d.getmTitle() + ".xls"+ context.getResources().getString(R.string.import_document), Toast.LENGTH_LONG).show();
            Intent intent = getExcelFileIntent(file1);
            // The intent carries FLAG_ACTIVITY_NEW_TASK, and the chooser lists apps that accept
            // the Excel MIME type.
            context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.select_app)));
        } catch (WriteException e) {
            e.printStackTrace();
            // The message is queued and handled when the Handler's Looper next runs, which shows
            // the failure toast.
            handler.sendEmptyMessage(292);
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(292);
        }
    }

    /**
     * Shows the progress dialog, then builds the PDF on a new thread so the call returns at once.
     * onClick dismisses this dialog right away, while the progress dialog stays until the Handler
     * gets 291 or 292.
     */
    private void createPDF() {
        customProgressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GaugeData";
                    File file = new File(filename);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    String filename1 = filename + "/" + d.getmTitle() + ".pdf";
                    Document document = new Document();
                    // The writer is bound to the document before open(). Content added after
                    // open() goes to the file, which close() finishes.
                    PdfWriter.getInstance(document, new FileOutputStream(filename1));
                    document.open();
                    String title = context.getResources().getString(R.string.title) + ":" + d.getmTitle();
                    String time = context.getResources().getString(R.string.time) + ":" + d.getmTime();
                    // Each paragraph gets a fresh font from setChineseFont.
                    document.add(new Paragraph(title, setChineseFont()));
                    document.add(new Paragraph(time, setChineseFont()));
                    // The strings start empty, so an unknown unit still yields the three summary
                    // lines, with blank values.
                    String max = "";
                    String avg = "";
                    String min = "";
                    String high = "";
                    String low = "";
                    String sdev = "";
                    String CV = "";
                    if (unit == 1) {
                        max = u.umString(d.getmMaxValue())+" μm";
                        avg = u.umString(d.getmAvgValue())+" μm";
                        min = u.umString(d.getmMinValue())+" μm";
                        high = u.umString(d.getmHighValue())+" μm";
                        low = u.umString(d.getmLowValue())+" μm";
                        sdev = u.umString(d.getmSdevValue())+" μm";
                        CV = u.valueautoTOCV(d.getmCVValue(), unit);

                    } else if (unit == 2) {
                        max = u.mmString((float) (d.getmMaxValue() * 0.001))+" mm";
                        avg = u.mmString((float) (d.getmAvgValue() * 0.001))+" mm";
                        min = u.mmString((float) (d.getmMinValue() * 0.001))+" mm";
                        high = u.mmString((float) (d.getmHighValue() * 0.001))+" mm";
                        low = u.mmString((float) (d.getmLowValue() * 0.001))+" mm";
                        sdev = u.mmString((float) (d.getmSdevValue() * 0.001))+" mm";
                        CV = u.valueautoTOCV(d.getmCVValue(), unit);
                    } else if (unit == 3) {
                        max = u.milString((float) (u.getumtomil(d.getmMaxValue())))+" mil";
                        avg = u.milString((float) (u.getumtomil(d.getmAvgValue())))+" mil";
                        min = u.milString((float) (u.getumtomil(d.getmMinValue())))+" mil";
                        high = u.milString((float) (u.getumtomil(d.getmHighValue())))+" mil";
                        low = u.milString((float) (u.getumtomil(d.getmLowValue())))+" mil";
                        sdev = u.milString((float) (u.getumtomil(d.getmSdevValue())))+" mil";
                        CV = u.valueautoTOCV(d.getmCVValue(), unit);
                    }
                    String data = "Max:" + max + "  Avg:" + avg + "  Min:" + min;
                    String data1 = "High" + high + "  Low:" + low;
                    String data2 = "Sdev:" + sdev + "  CV%:" + CV;
                    document.add(new Paragraph(data, setChineseFont()));
                    document.add(new Paragraph(data1, setChineseFont()));
                    document.add(new Paragraph(data2, setChineseFont()));

                    try {
                        // The chart image is optional: an IOException from a missing or unreadable
                        // PNG is only logged, and the PDF carries on without it. The image is
                        // scaled to 25 percent of its size.
                        Image image = Image.getInstance("sdcard/" + d.getmTitle() + ".png");
                        image.scalePercent(25);
                        document.add(image);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A blank paragraph spaces the table from the content above.
                    document.add(new Paragraph("   ", setChineseFont()));
                    // The table has three columns of 30, 70 and 50 points. setTotalWidth(widths)
                    // sets both the column shares and the total, 150, and locking keeps that
                    // absolute width.
                    PdfPTable table = new PdfPTable(3);
                    table.setTotalWidth(150);
                    float[] widths = new float[]{30f, 70f, 50f};
                    table.setTotalWidth(widths);
                    table.setLockedWidth(true);
                    if (unit == 1) {
                        for (int i = 0; i < list.size(); i++) {
                            // Integer math: 3 of 8 readings gives 300 / 8 = 37. The value starts
                            // at 0 and never reaches 100, and an empty list skips the loop, so no
                            // division by zero occurs.
                            int progress = (100 * i) / list.size();
                            Message message = new Message();
                            message.what = 1110;
                            message.arg1 = progress;
                            handler.sendMessage(message);
                            short value = list.get(i).getValue();
                            // Every three addCell calls fill one table row: number, formatted
                            // value, then getValuebasal.
                            table.addCell(new Paragraph((i + 1) + "", setChineseFont()));
                            table.addCell(new Paragraph(u.umString(u.getum_Data(value)) + "μm", setChineseFont()));
                            table.addCell(new Paragraph(list.get(i).getValuebasal() + "", setChineseFont()));
                        }

                    } else if (unit == 2) {
                        for (int i = 0; i < list.size(); i++) {
                            int progress = (100 * i) / list.size();
                            Message message = new Message();
                            message.what = 1110;
                            message.arg1 = progress;
                            handler.sendMessage(message);
                            short value = list.get(i).getValue();

                            table.addCell(new Paragraph((i + 1) + "", setChineseFont()));
                            // The reading is scaled by 0.0001 after getmm_Data, the same factor as
                            // the Excel sheet.
                            table.addCell(new Paragraph(u.mmString((float) (u.getmm_Data(value) * 0.0001)) + "mm", setChineseFont()));
                            table.addCell(new Paragraph(list.get(i).getValuebasal() + "", setChineseFont()));
                        }
                    } else if (unit == 3) {
                        for (int i = 0; i < list.size(); i++) {
                            int progress = (100 * i) / list.size();
                            Message message = new Message();
                            message.what = 1110;
                            message.arg1 = progress;
                            handler.sendMessage(message);
                            short value = list.get(i).getValue();
                            table.addCell(new Paragraph((i + 1) + "", setChineseFont()));
                            // The reading is scaled by 0.01 after getmil_Data, the same factor as
                            // the Excel sheet.
                            table.addCell(new Paragraph(u.milString((float) (u.getmil_Data(value) * 0.01)) + "mil", setChineseFont()));
                            table.addCell(new Paragraph(list.get(i).getValuebasal() + "", setChineseFont()));
                        }
                    }
                    document.add(table);
                    document.close();
                    // 291 is sent only after close() succeeds, so success is reported only when
                    // the file is finished; a failure sends 292 instead.
                    handler.sendEmptyMessage(291);
                    // The chooser is started from this worker thread after 291 is queued, using
                    // the PDF view intent with FLAG_ACTIVITY_NEW_TASK.
                    Intent intent = getPdfFileIntent(filename1);
                    context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.select_app)));
                } catch (FileNotFoundException e) {
                    // A FileNotFoundException or DocumentException sends 292, which dismisses the
                    // progress dialog and shows the failure toast.
                    e.printStackTrace();
                    handler.sendEmptyMessage(292);
                } catch (DocumentException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(292);
                }
            }
        }).start();
    }


    /**
     * Builds a VIEW intent for a PDF path. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context
     * start it.
     */
    public static Intent getPdfFileIntent(String param) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "application/pdf");
        return intent;
    }

    /**
     * Like getPdfFileIntent, but it takes a File and uses the Excel MIME type.
     */
    public static Intent getExcelFileIntent(File file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.ms-excel");
        return intent;
    }

    /**
     * Same shape as getPdfFileIntent, but uses the Word MIME type.
     */
    public static Intent openWordFileIntent(String param) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "application/msword");
        return intent;
    }

    /**
     * Same as getExcelFileIntent, but takes a path string instead of a File.
     */
    public static Intent openExcelFileIntent(String param) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "application/vnd.ms-excel");
        return intent;
    }

    public static Intent openImageFileIntent(String param) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse("file://" + param);
        intent.setDataAndType(uri, "image/*");
        return intent;
    }

    @Override
    public void onClick(View view) {
        // Confirm acts on the checked radio button. If none is checked, the id is -1, no inner
        // case matches, and the dialog stays open.
        switch (view.getId()) {
            case R.id.btn_import_cancel:
                dismiss();
                break;
            case R.id.btn_import_confirm:
                switch (rg_import_radiogroup.getCheckedRadioButtonId()) {
                    case R.id.rb_import_pdf:
                        // dismiss follows at once, while the PDF keeps being written on its
                        // thread.
                        createPDF();
                        dismiss();
                        break;
                    case R.id.rb_import_excel:
                        createExcel();
                        dismiss();
                        break;
                }
                break;
        }
    }

    /**
     * Each call creates a new 12-point normal font from the STSong-Light Asian font with
     * UniGB-UCS2-H encoding, not embedded in the PDF. If creation throws, the error is logged and
     * null is returned.
     */
    public static Font setChineseFont() {
        BaseFont baseFont = null;
        try {
            baseFont = BaseFont.createFont("STSong-Light",
                    "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
            Font fontChinese = new Font(baseFont, 12, Font.NORMAL);
            return fontChinese;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
