// Stand-in for MPAndroidChart (com.github.mikephil.charting.data.LineDataSet): one line's entries and the settings made on it.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    public enum Mode {
        LINEAR, CUBIC_BEZIER
    }

    private final List<Entry> mEntries;
    private final String mLabel;
    private Mode mMode = Mode.LINEAR;
    private boolean mDrawIcons = true;
    private boolean mDrawFilled;
    private boolean mDrawCircleHole = true;
    private float mFormSize = Float.NaN;
    private float mFormLineWidth = Float.NaN;
    private DashPathEffect mFormLineDashEffect;
    private DashPathEffect mHighlightDashPathEffect;
    private IFillFormatter mFillFormatter;
    private Drawable mFillDrawable;
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = 17f;

    public LineDataSet(List<Entry> yVals, String label) {
        this.mEntries = yVals == null ? new ArrayList<Entry>() : yVals;
        this.mLabel = label;
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    public Mode getMode() {
        return mMode;
    }

    /**
     * Nothing here reads the mode: LineChart draws straight segments either way, whereas
     * MPAndroidChart draws cubic curves for CUBIC_BEZIER.
     */
    public void setMode(Mode mode) {
        this.mMode = mode;
    }

    public void setDrawIcons(boolean enabled) {
        this.mDrawIcons = enabled;
    }

    /**
     * The fill settings (filled, fill formatter, fill drawable) are only stored, because nothing
     * here draws a fill, unlike the library.
     */
    public void setDrawFilled(boolean filled) {
        this.mDrawFilled = filled;
    }

    public void setDrawCircleHole(boolean enabled) {
        this.mDrawCircleHole = enabled;
    }

    public void setFormSize(float formSize) {
        this.mFormSize = formSize;
    }

    public void setFormLineWidth(float formLineWidth) {
        this.mFormLineWidth = formLineWidth;
    }

    public void setFormLineDashEffect(DashPathEffect dashPathEffect) {
        this.mFormLineDashEffect = dashPathEffect;
    }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        this.mHighlightDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void setFillFormatter(IFillFormatter formatter) {
        this.mFillFormatter = formatter;
    }

    public void setFillDrawable(Drawable drawable) {
        this.mFillDrawable = drawable;
    }

    @Override
    public void setValueTextColor(int color) {
        this.mValueTextColor = color;
    }

    @Override
    public void setValueTextSize(float size) {
        this.mValueTextSize = size;
    }
}
