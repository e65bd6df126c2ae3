// Stand-in for the MPAndroidChart 2.x chart library, which no registry here serves: only the
// members that this app calls, written from its callers.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

/** Turns a y value into the axis label drawn beside it. */
public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);
}
