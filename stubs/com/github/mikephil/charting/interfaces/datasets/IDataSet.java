// Stand-in for MPAndroidChart (com.github.mikephil.charting.interfaces.datasets.IDataSet): what a chart reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    int getEntryCount();

    T getEntryForIndex(int index);

    String getLabel();

    void setValueTextColor(int color);

    void setValueTextSize(float size);
}
