// Stand-in for MPAndroidChart (com.github.mikephil.charting.formatter.IFillFormatter): where a filled line's fill ends (the stand-in chart does not fill).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public interface IFillFormatter {
    float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider);
}
