// Stand-in for MPAndroidChart (com.github.mikephil.charting.interfaces.datasets.ILineDataSet): a line chart's data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
}
