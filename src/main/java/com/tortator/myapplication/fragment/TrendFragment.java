/*
 * Draws the readings as a line chart in the unit set in ContentActivity.unit and shows a tapped
 * point's value in a text view. onCreateView takes the readings from the fragment arguments and
 * loads the high and low limits from the "data" shared preferences. It then builds the chart
 * through creatLineChart and getLineDatac and adds the low and high limit lines. Unit codes 1, 2
 * and 3 map to μm, mm and mil throughout: getLineDatac converts each reading with UnitTranlate,
 * while lowtran and hightran convert the stored limits. lowtran must run before hightran, because
 * setLowLimitLine clears every limit line on the y axis while setHightLimitLine only adds one.
 */
package com.tortator.myapplication.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.tortator.myapplication.ContentActivity;
import com.tortator.myapplication.R;
import com.tortator.myapplication.sqldata.ValueData;
import com.tortator.myapplication.util.UnitTranlate;
import com.tortator.myapplication.weight.MyYAxisValueFormatter;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * The fragment to display the line chart
 * 将数据转化成折线图的形式
 */
public class TrendFragment extends Fragment implements OnChartValueSelectedListener {
    private LineChart linechart_content;
    private View v;
    private UnitTranlate unitTranlate = new UnitTranlate();
    private Context context;
    private TextView tv_trend_value;
    private ArrayList<ValueData> data;
    private int unit;
    /**
     * Limits as stored: used unchanged for unit 1, divided by 1000 for unit 2 and by 25.4 for unit
     * 3, so they are held on the unit-1 scale.
     */
    private float high = 0;
    private float low = 0;
    /**
     * The preferences file named "data" holds the limits under the keys "high" and "low".
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private YAxis yAxis;
    private String unitString;
    /**
     * Shared formatter; each limit conversion sets its maximum fraction digits just before
     * formatting, so the most recent call decides the setting.
     */
    private NumberFormat n = NumberFormat.getNumberInstance();
    private ArrayList<Double> dataDouble;

    /**
     * Used when the system rebuilds the fragment; the readings come back from its arguments.
     */
    public TrendFragment() {
    }

    /**
     * Both lists are kept as passed; only the readings are also put in the arguments, which
     * onCreateView reads back.
     */
    public TrendFragment(ArrayList<ValueData> data,ArrayList<Double> dataDouble) {
        this.dataDouble=dataDouble;
        this.data = data;
        Bundle arguments = new Bundle();
        arguments.putSerializable("data", data);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments so that a fragment the system rebuilt with the empty constructor
        // still has its readings.
        data = (ArrayList<ValueData>) getArguments().getSerializable("data");
        v = inflater.inflate(R.layout.fragment_trend, null);
        // The unit must be read before creatLineChart, which picks the y-axis formatter and the
        // conversion from it.
        unit = ContentActivity.unit;
        linechart_content = (LineChart) v.findViewById(R.id.linechart_content);
        tv_trend_value = (TextView) v.findViewById(R.id.tv_trend_value);
        context = v.getContext();
        sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Both limits default to 0 when never stored, which places both limit lines at zero.
        high = sharedPreferences.getFloat("high", 0);
        low = sharedPreferences.getFloat("low", 0);
        creatLineChart();
        lowtran(unit);
        hightran(unit);

        // unitString is used only in onValueSelected, on a tap; a unit code other than 1, 2 or 3
        // leaves it null.
        if (unit == 1) {
            unitString = "μm";
        } else if (unit == 2) {
            unitString = "mm";
        } else if (unit == 3) {
            unitString = "mil";
        }
        return v;
    }

    /**
     * creat the line chart
     */
    private void creatLineChart() {
        // 是否在折线图上添加边框
        // 初始化 LineChart
        linechart_content.setDrawBorders(true);
        linechart_content.setDescription(" ");// 数据描述
        linechart_content.setNoDataTextDescription(" ");
        linechart_content.setDrawGridBackground(false); // 是否显示表格颜色
        linechart_content.setGridBackgroundColor(Color.WHITE); // 表格的的颜色
        linechart_content.setTouchEnabled(true);
        linechart_content.setDragEnabled(true);
        linechart_content.setScaleEnabled(true); // 可以缩放
        linechart_content.setPinchZoom(false);
        linechart_content.setOnChartValueSelectedListener(this);
        Legend mLegend = linechart_content.getLegend();
        // 设置显示类型，LINE CIRCLE SQUARE EMPTY 等等 多种方式，查看LegendForm
        // 即可
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setFormSize(6f);
        mLegend.setTextColor(Color.WHITE);// 颜色

        linechart_content.setOnChartValueSelectedListener(this);

        XAxis xAxis = linechart_content.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// 设置x轴数据的位置

        xAxis.setDrawAxisLine(true);
        // X labels are hidden, so points are told apart by the "No." index that onValueSelected
        // shows.
        xAxis.setDrawLabels(false);
        xAxis.setTextSize(10f);
        yAxis = linechart_content.getAxisLeft();

        yAxis = linechart_content.getAxisLeft();
        //自定义Y坐标值
        if (unit == 1) {
            // The y-axis decimals match the unit: one place for μm, three for mm, two for mil.
            yAxis.setValueFormatter(new MyYAxisValueFormatter("###,###,###,##0.0"));
        } else if (unit == 2) {
            yAxis.setValueFormatter(new MyYAxisValueFormatter("###,###,###,##0.000"));
        } else if (unit == 3) {

            yAxis.setValueFormatter(new MyYAxisValueFormatter("###,###,###,##0.00"));
        }

        // 添加数据
        // 数据转化

        //设置折线图部分
        linechart_content.setData(getLineDatac(data));
        linechart_content.invalidate();
        linechart_content.notifyDataSetChanged();
    }

    //设置折线图部分
    private LineData getLineDatac(ArrayList<ValueData> data) {
        // Builds one data set. The x labels are 1-based positions ("1", "2", ...), while each
        // entry's x index is its 0-based position in data.
        ArrayList<String> xValues = new ArrayList<String>();
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        LineDataSet set1;
        if (unit == 1) {
            for (int i = 0; i < data.size(); i++) {
                xValues.add((i + 1) + "");
                // For μm the converted value is plotted without further scaling.
                float y = (float) unitTranlate.getum_Data(data.get(i).getValue());
                Entry entry = new Entry(y, i);
                yValues.add(entry);
            }
            // y轴的数据
            set1 = new LineDataSet(yValues, "μm");
            set1.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return unitTranlate.umString(value);
                }
            });

        } else if (unit == 2) {
            for (int i = 0; i < data.size(); i++) {
                xValues.add((i + 1) + "");
                // mm values are scaled by 0.0001 after conversion; a converted value of 1234 plots
                // as 0.1234.
                float y = (float) (unitTranlate.getmm_Data(data.get(i).getValue()) * 0.0001);
                Entry entry = new Entry(y, i);
                yValues.add(entry);
            }
            // y轴的数据
            set1 = new LineDataSet(yValues, "mm");
            // Point labels are formatted by UnitTranlate for the same unit as the plotted values.
            set1.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return unitTranlate.mmString(value);
                }
            });

        } else if (unit == 3) {

            for (int i = 0; i < data.size(); i++) {
                xValues.add((i + 1) + "");
                // mil values are scaled by 0.01 after conversion; a converted value of 250 plots
                // as 2.5.
                float y = (float) (unitTranlate.getmil_Data(data.get(i).getValue()) * 0.01);
                Entry entry = new Entry(y, i);
                yValues.add(entry);
            }
            // y轴的数据
            set1 = new LineDataSet(yValues, "mil");
            set1.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return unitTranlate.milString(value);
                }
            });

        } else {
            set1 = null;
        }
        // The styling below is shared by all three units.
        set1.setLineWidth(1.75f); // 线宽
        set1.setValueTextColor(Color.parseColor("#2B8AC2"));
        set1.setCircleSize(4f);// 显示成圆形的大小
        set1.setColor(context.getResources().getColor(R.color.main_value));// 显示颜色
        set1.setCircleColor(context.getResources().getColor(R.color.main_value));// 圆形的颜色
        set1.setHighLightColor(context.getResources().getColor(R.color.main_value)); // 高亮的线的颜

        set1.setDrawFilled(false);//填充
        set1.setFillColor(Color.parseColor("#2B8AC2"));// 区域填充颜色

        ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
        lineDataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData lineData = new LineData(xValues, lineDataSets);
        return lineData;

    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // The tapped entry's value is already on the display scale, so it is only formatted; the x
        // index is shown 1-based, so the first point reads "No.1:".
        float value = e.getVal();
        //转化后的值
        if (unit == 1) {
            tv_trend_value.setText("No." + (e.getXIndex()+1 ) + ":  " + unitTranlate.umString(value) + unitString);
        } else if (unit == 2) {
            tv_trend_value.setText("No." + ( e.getXIndex()+1) + ":  " + unitTranlate.mmString(value) + unitString);
        } else if (unit == 3) {
            tv_trend_value.setText("No." + (e.getXIndex()+1 ) + ":  " + unitTranlate.milString(value) + unitString);
        }

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * 设置低限
     *
     * @param limit 低限的值
     */
    public void setLowLimitLine(float limit, String a) {

        //先移除之前的，在添加新的limitLine
        yAxis.removeAllLimitLines();
        // The line sits at limit, and the label shows the text a; lowtran passes the same
        // converted value in both forms.
        LimitLine limitLine = new LimitLine(limit,"Lo:"+ a);
        limitLine.setLineWidth(2f);
        limitLine.setTextSize(8f);
        limitLine.setLineColor(context.getResources().getColor(R.color.main_limit));
        limitLine.setTextColor(context.getResources().getColor(R.color.main_limit));
        yAxis.addLimitLine(limitLine);
    }

    /**
     * 设置高限
     *
     * @param limit 高限的值
     */
    public void setHightLimitLine(float limit, String a) {
        // This does not clear the axis, so the low line added just before stays next to the new
        // high line.
        LimitLine limitLine = new LimitLine(limit, "Hi:" + a);
        limitLine.setLineWidth(2f);
        limitLine.setTextSize(8f);
        limitLine.setLineColor(context.getResources().getColor(R.color.main_limit));
        limitLine.setTextColor(context.getResources().getColor(R.color.main_limit));
        yAxis.addLimitLine(limitLine);

    }

    /**
     * 获取设置在sharedPreferences存储的低限
     */
    private void lowtran(int unit) {
        // Converts the stored low limit to the display unit and picks the decimals for its label.
        // Unit 1 keeps the value, with no decimals above 1000 and one decimal otherwise. Unit 2
        // divides by 1000, with three decimals. Unit 3 divides by 25.4, with two decimals above 5
        // and one otherwise; for example, low 2540 gives 100.0 and the label "100". Any other unit
        // leaves a at 0.
        double a = 0;
        if (unit == 1) {
            if (low > 1000) {

                a = low;
                n.setMaximumFractionDigits(0);
                n.setMaximumFractionDigits(0);
            } else {

                a = low;
                n.setMaximumFractionDigits(1);
                n.setMaximumFractionDigits(1);
            }
        } else if (unit == 2) {

            a = low / 1000;
            n.setMaximumFractionDigits(3);
            n.setMaximumFractionDigits(3);
        } else if (unit == 3) {
            if (low > 5) {

                // The thresholds compare the stored value, not the converted one; the float cast
                // rounds the quotient to float precision before it is widened back to double.
                a = (float) (low / 25.4);
                n.setMaximumFractionDigits(2);
                n.setMaximumFractionDigits(2);
            } else {

                a = (float) (low / 25.4);
                n.setMaximumFractionDigits(1);
                n.setMaximumFractionDigits(1);
            }
        }
        // The line is placed at the converted value and labelled with the text n produces for it.
        setLowLimitLine((float) a, n.format(a));

    }

    /**
     * 获取设置在sharedPreferences存储的高限
     */
    private void hightran(int unit) {
        // Applies the same conversion and decimal rules as lowtran to high; for example, high 500
        // with unit 2 gives 0.5 with up to three decimals.
        double a = 0;
        if (unit == 1) {
            if (high > 1000) {

                a = high;
                n.setMaximumFractionDigits(0);
                n.setMaximumFractionDigits(0);
            } else {

                a = high;
                n.setMaximumFractionDigits(1);
                n.setMaximumFractionDigits(1);
            }
        } else if (unit == 2) {

            a = high / 1000;
            Log.e("TAG", "hightran: =====11=" + a);
            n.setMaximumFractionDigits(3);
            n.setMaximumFractionDigits(3);
        } else if (unit == 3) {
            if (high > 5) {

                a = (float) (high / 25.4);
                n.setMaximumFractionDigits(2);
                n.setMaximumFractionDigits(2);
            } else {

                a = (float) (high / 25.4);
                n.setMaximumFractionDigits(1);
                n.setMaximumFractionDigits(1);
            }
        }
        // This runs after lowtran's call, so the high line joins the low one instead of being
        // cleared.
        setHightLimitLine((float) a, n.format(a));

    }
}
