// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.Chart): keeps the data and settings common to all charts.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    protected final Description mDescription = new Description();
    protected final XAxis mXAxis = new XAxis();
    protected boolean mTouchEnabled = true;
    protected OnChartValueSelectedListener mSelectionListener;
    protected int mNoDataTextColor = Color.rgb(247, 189, 51);
    protected float mExtraLeftOffset, mExtraTopOffset, mExtraRightOffset, mExtraBottomOffset;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Removes the data, as the library's clear() does. */
    public void clear() {
        this.mData = null;
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setNoDataTextColor(int color) {
        this.mNoDataTextColor = color;
    }

    /**
     * Touch and the selection listener are only stored: this view handles no touch and never calls
     * the listener, unlike MPAndroidChart, which reports a tapped value to it.
     */
    public void setTouchEnabled(boolean enabled) {
        this.mTouchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.mSelectionListener = listener;
    }

    public void setExtraLeftOffset(float offset) {
        this.mExtraLeftOffset = offset;
    }

    public void setExtraTopOffset(float offset) {
        this.mExtraTopOffset = offset;
    }

    public void setExtraRightOffset(float offset) {
        this.mExtraRightOffset = offset;
    }

    public void setExtraBottomOffset(float offset) {
        this.mExtraBottomOffset = offset;
    }

    /** The stand-in draws the final state at once. */
    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingFunction easing) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mNoDataTextColor);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
        }
    }
}
