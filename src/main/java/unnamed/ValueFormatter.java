/*
 * MPAndroidChart asks for this value whenever it draws the filled data set, so the fill follows
 * the axis when its minimum changes. activity.chart must be set before the chart first draws.
 */
package unnamed;

import asav.roomtemprature.report.ReportActivity;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Fill formatter of ReportActivity's chart line (code 27): the fill reaches down to the bottom of
 * the left axis.
 */
public final class ValueFormatter implements IFillFormatter {
    public final ReportActivity activity;
    public final int code;

    public ValueFormatter(ReportActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
        return activity.chart.getAxisLeft().getAxisMinimum();
    }
}
