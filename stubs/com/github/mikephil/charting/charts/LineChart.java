// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.LineChart): keeps its LineData and draws the lines of the visible window.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        // visible window: x from the scroll position, at most mVisibleXRangeMaximum wide
        float fromX = Float.isNaN(mLowestVisibleX) ? minX : mLowestVisibleX;
        float toX = mVisibleXRangeMaximum > 0 ? fromX + mVisibleXRangeMaximum : maxX;
        float fromY = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : minY;
        float toY = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : maxY;
        if (toX <= fromX) toX = fromX + 1;
        if (toY <= fromY) toY = fromY + 1;

        float dp = getResources().getDisplayMetrics().density;
        float labelSize = mXAxis.getTextSize() * dp;
        float left = (mExtraLeftOffset + 8) * dp + 3 * labelSize;
        float top = (mExtraTopOffset + 8) * dp;
        float right = getWidth() - (mExtraRightOffset + 8) * dp;
        float bottom = getHeight() - (mExtraBottomOffset + 8) * dp - 1.5f * labelSize;
        if (right <= left || bottom <= top) {
            return;
        }
        float sx = (right - left) / (toX - fromX), sy = (bottom - top) / (toY - fromY);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(labelSize);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setColor(mAxisLeft.getTextColor());
        // Only the top and bottom y values get labels, and x labels fall on every whole number
        // instead of following the axis label count as in the library; no grid lines are drawn.
        canvas.drawText(String.valueOf(Math.round(toY)), left - 4 * dp, top + labelSize, mPaint);
        canvas.drawText(String.valueOf(Math.round(fromY)), left - 4 * dp, bottom, mPaint);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(mXAxis.getTextColor());
        ValueFormatter formatter = mXAxis.getValueFormatter();
        for (int x = (int) Math.ceil(fromX); x <= toX; x++) {
            String label = formatter != null ? formatter.getFormattedValue(x) : String.valueOf(x);
            canvas.drawText(label, left + (x - fromX) * sx, bottom + 1.3f * labelSize, mPaint);
        }

        canvas.save();
        canvas.clipRect(left - 6 * dp, top - 6 * dp, right + 6 * dp, bottom + 6 * dp);
        // Every set is drawn in this one colour as straight segments with filled dots, whereas
        // MPAndroidChart takes colour, circles, cubic mode and fill from each LineDataSet.
        mPaint.setColor(Color.rgb(140, 234, 255));
        for (ILineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = left + (e.getX() - fromX) * sx, py = bottom - (e.getY() - fromY) * sy;
                if (i == 0) path.moveTo(px, py); else path.lineTo(px, py);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(px, py, 3 * dp, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2 * dp);
            canvas.drawPath(path, mPaint);
        }
        canvas.restore();
    }
}
