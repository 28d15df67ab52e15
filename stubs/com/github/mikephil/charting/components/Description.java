// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.Description): the chart's description label (not drawn).
package com.github.mikephil.charting.components;

/**
 * Holds no text, unlike MPAndroidChart's Description, which has setText.
 */
public class Description extends ComponentBase {
}
