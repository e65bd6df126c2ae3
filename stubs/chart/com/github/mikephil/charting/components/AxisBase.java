// Stand-in for the MPAndroidChart 2.x chart library, which no registry here serves: only the
// members that this app calls, written from its callers.
package com.github.mikephil.charting.components;

/** An axis: whether its line and its labels are drawn. */
public abstract class AxisBase extends ComponentBase {
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }
}
