// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.XAxis): the chart's x axis.
package com.github.mikephil.charting.components;

/**
 * Lacks MPAndroidChart's XAxisPosition and setPosition.
 */
public class XAxis extends AxisBase {
}
