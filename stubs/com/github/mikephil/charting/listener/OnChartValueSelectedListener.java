// Stand-in for MPAndroidChart (com.github.mikephil.charting.listener.OnChartValueSelectedListener): the stand-in chart never reports a selection.
package com.github.mikephil.charting.listener;

/**
 * Declares no methods, whereas MPAndroidChart's has onValueSelected and onNothingSelected.
 */
public interface OnChartValueSelectedListener {
}
