// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.BarLineChartBase): adds the y axes, the visible x window and grid settings.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    protected int mBorderColor = Color.BLACK;
    protected int mGridBackgroundColor = Color.rgb(240, 240, 240);
    protected boolean mDrawGridBackground;
    protected boolean mDragEnabled = true;
    protected boolean mScaleEnabled = true;
    protected boolean mPinchZoomEnabled;
    /** Widest x range shown at once; 0 means all. */
    protected float mVisibleXRangeMaximum;
    /** Leftmost x value shown. */
    protected float mLowestVisibleX = Float.NaN;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setBorderColor(int color) {
        this.mBorderColor = color;
    }

    public void setGridBackgroundColor(int color) {
        this.mGridBackgroundColor = color;
    }

    /**
     * Only stored, since LineChart.onDraw never paints a grid background; MPAndroidChart fills the
     * content area with the grid background colour when this is on.
     */
    public void setDrawGridBackground(boolean enabled) {
        this.mDrawGridBackground = enabled;
    }

    /**
     * No touch handling exists here, so drag, scale and pinch zoom change nothing, unlike the
     * library.
     */
    public void setDragEnabled(boolean enabled) {
        this.mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.mPinchZoomEnabled = enabled;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        this.mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Scrolls so that xValue is the left edge of the visible window. */
    public void moveViewToX(float xValue) {
        this.mLowestVisibleX = xValue;
        invalidate();
    }
}
