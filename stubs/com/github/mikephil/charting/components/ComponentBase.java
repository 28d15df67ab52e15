// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.ComponentBase): on/off, text colour and size of a chart part.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;
    protected float mTextSize = 10f;

    /**
     * Stored only: nothing here checks it when drawing, whereas MPAndroidChart skips a disabled
     * component.
     */
    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }

    public void setTextColor(int color) {
        this.mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /** Size in dp, held between 6 and 24 as the library does. */
    public void setTextSize(float size) {
        this.mTextSize = Math.max(6f, Math.min(24f, size));
    }

    public float getTextSize() {
        return mTextSize;
    }
}
