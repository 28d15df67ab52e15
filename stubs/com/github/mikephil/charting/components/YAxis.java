// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.YAxis): one of the chart's y axes.
package com.github.mikephil.charting.components;

/**
 * Lacks MPAndroidChart's AxisDependency and setInverted.
 */
public class YAxis extends AxisBase {
}
