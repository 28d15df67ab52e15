// Stand-in for MPAndroidChart (com.github.mikephil.charting.formatter.IndexAxisValueFormatter): the label of x value i is the i-th string.
package com.github.mikephil.charting.formatter;

import java.util.Collection;

public class IndexAxisValueFormatter extends ValueFormatter {
    private final String[] values;

    public IndexAxisValueFormatter(Collection<String> values) {
        this.values = values.toArray(new String[0]);
    }

    @Override
    public String getFormattedValue(float value) {
        // A value such as 1.6 rounds to index 2 here, whereas the library gives an empty label for
        // any value that is not whole.
        int index = Math.round(value);
        return index >= 0 && index < values.length ? values[index] : "";
    }

    public String[] getValues() {
        return values;
    }
}
