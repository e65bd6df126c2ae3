// Stand-in for the MPAndroidChart 2.x chart library, which no registry here serves: only the
// members that this app calls, written from its callers.
package com.github.mikephil.charting.components;

/** The legend: the shape and size of its form beside each data set's label. */
public class Legend extends ComponentBase {
    public enum LegendForm { CIRCLE }

    private LegendForm mForm = LegendForm.CIRCLE;
    private float mFormSize = 8f;

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }
}
