// Stand-in for MPAndroidChart (com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider): the chart handed to a fill formatter.
package com.github.mikephil.charting.interfaces.dataprovider;

/**
 * Declares no getLineData, unlike MPAndroidChart's LineDataProvider.
 */
public interface LineDataProvider {
}
