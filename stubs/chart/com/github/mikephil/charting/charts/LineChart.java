// Stand-in for the MPAndroidChart 2.x chart library, which no registry here serves: only the
// members that this app calls, written from its callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A line chart: draws each data set's entries as a plain line with its points and values, the
 * y axis labels, and the y axis limit lines across. A tap selects the entry nearest to it and
 * tells the listener.
 */
public class LineChart extends View {
    /**
     * In this stub the legend and x axis are only handed out for setup and are never drawn, unlike
     * MPAndroidChart, which draws a legend and x axis labels.
     */
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final ViewPortHandler mViewPort = new ViewPortHandler();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;
    private OnChartValueSelectedListener mListener;
    private String mDescription = "";
    private String mNoDataTextDescription = "";
    private boolean mDrawBorders;
    private boolean mDrawGridBackground = true;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean mTouchEnabled = true;
    /**
     * The drag, scale and pinch-zoom flags are stored but never read in this stub, so the chart
     * never pans or zooms, unlike MPAndroidChart, which does when they are on.
     */
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;
    private float mYMin, mYMax;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        mData = data;
        notifyDataSetChanged();
    }

    /** Takes in the data and limit lines as they are now, and draws them again. */
    public void notifyDataSetChanged() {
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        if (mData != null) {
            for (LineDataSet set : mData.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    mYMin = Math.min(mYMin, e.getVal());
                    mYMax = Math.max(mYMax, e.getVal());
                }
            }
        }
        for (LimitLine l : mAxisLeft.getLimitLines()) {
            mYMin = Math.min(mYMin, l.getLimit());
            mYMax = Math.max(mYMax, l.getLimit());
        }
        if (mYMin > mYMax) {
            mYMin = 0;
            mYMax = 1;
        }
        float margin = mYMax > mYMin ? (mYMax - mYMin) * 0.1f : 1f;
        mYMin -= margin;
        mYMax += margin;
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private int entryCount() {
        int count = 0;
        for (LineDataSet set : mData.getDataSets()) {
            count = Math.max(count, set.getEntries().size());
        }
        return count;
    }

    /** The pixel x of an x index. */
    private float xPixel(int xIndex) {
        int count = Math.max(entryCount(), 2);
        return mViewPort.contentLeft() + (mViewPort.contentRight() - mViewPort.contentLeft()) * xIndex / (count - 1);
    }

    /** The pixel y of a value. */
    private float yPixel(float value) {
        float bottom = mViewPort.contentBottom();
        return bottom - (bottom - mViewPort.contentTop()) * (value - mYMin) / (mYMax - mYMin);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mViewPort.setContentRect(dp(48), dp(16), w - dp(16), h - dp(16));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = mViewPort.contentLeft(), top = mViewPort.contentTop();
        float right = mViewPort.contentRight(), bottom = mViewPort.contentBottom();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(dp(10));
        if (mData == null || entryCount() == 0) {
            mPaint.setColor(Color.BLACK);
            canvas.drawText(mNoDataTextDescription, left, top + dp(10), mPaint);
            return;
        }
        if (mDrawGridBackground) {
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            mPaint.setColor(mAxisLeft.getTextColor());
            mPaint.setTextSize(dp(mAxisLeft.getTextSize()));
            for (int i = 0; i <= 4; i++) {
                float value = mYMin + (mYMax - mYMin) * i / 4;
                canvas.drawText(mAxisLeft.getFormattedLabel(value), dp(2), yPixel(value), mPaint);
            }
        }
        for (LimitLine l : mAxisLeft.getLimitLines()) {
            float y = yPixel(l.getLimit());
            mPaint.setColor(l.getLineColor());
            mPaint.setStrokeWidth(dp(l.getLineWidth()));
            canvas.drawLine(left, y, right, y, mPaint);
            mPaint.setColor(l.getTextColor());
            mPaint.setTextSize(dp(l.getTextSize()));
            canvas.drawText(l.getLabel(), right - mPaint.measureText(l.getLabel()), y - dp(3), mPaint);
        }
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            LineDataSet set = mData.getDataSets().get(s);
            Entry previous = null;
            for (Entry e : set.getEntries()) {
                float x = xPixel(e.getXIndex()), y = yPixel(e.getVal());
                mPaint.setColor(set.getColor());
                mPaint.setStrokeWidth(dp(set.getLineWidth()));
                if (previous != null) {
                    canvas.drawLine(xPixel(previous.getXIndex()), yPixel(previous.getVal()), x, y, mPaint);
                }
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleSize()), mPaint);
                if (set.getValueFormatter() != null) {
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(dp(9));
                    String text = set.getValueFormatter().getFormattedValue(e.getVal(), e, s, mViewPort);
                    canvas.drawText(text, x - mPaint.measureText(text) / 2, y - dp(6), mPaint);
                }
                previous = e;
            }
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.BLACK);
            mPaint.setStrokeWidth(1);
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        canvas.drawText(mDescription, right - mPaint.measureText(mDescription), getHeight() - dp(4), mPaint);
    }

    /** A tap selects the entry whose x is nearest to it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Entry nearest = null;
            int nearestSet = -1;
            float best = Float.MAX_VALUE;
            for (int s = 0; s < mData.getDataSets().size(); s++) {
                for (Entry e : mData.getDataSets().get(s).getEntries()) {
                    float distance = Math.abs(xPixel(e.getXIndex()) - event.getX());
                    if (distance < best) {
                        best = distance;
                        nearest = e;
                        nearestSet = s;
                    }
                }
            }
            if (mListener != null) {
                if (nearest != null) {
                    mListener.onValueSelected(nearest, nearestSet, new Highlight(nearest.getXIndex(), nearestSet));
                } else {
                    mListener.onNothingSelected();
                }
            }
        }
        return true;
    }
}
