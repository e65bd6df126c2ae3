// Stand-in for the MPAndroidChart 2.x chart library, which no registry here serves: only the
// members that this app calls, written from its callers.
package com.github.mikephil.charting.utils;

/** The area of the view that the chart content is drawn in. */
public class ViewPortHandler {
    private float mLeft, mTop, mRight, mBottom;

    public void setContentRect(float left, float top, float right, float bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    public float contentLeft() {
        return mLeft;
    }

    public float contentTop() {
        return mTop;
    }

    public float contentRight() {
        return mRight;
    }

    public float contentBottom() {
        return mBottom;
    }
}
