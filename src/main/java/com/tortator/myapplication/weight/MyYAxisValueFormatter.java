/*
 * Formats MPAndroidChart Y-axis labels with a DecimalFormat built from the caller's pattern, e.g.
 * "0.00" turns 1.5f into "1.50"; the axis argument is ignored.
 */
package com.tortator.myapplication.weight;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class MyYAxisValueFormatter implements YAxisValueFormatter {


    private DecimalFormat mFormat ;

    public MyYAxisValueFormatter(String formatstring) {

        mFormat = new DecimalFormat(formatstring);
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return mFormat.format(value);
    }
}
