// Stand-in for circleprogress (com.github.lzyzsd.circleprogress.ArcProgress): keeps progress, maximum and texts and draws the arc.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ArcProgress extends View {
    private int progress;
    private int max = 100;
    private String bottomText;
    private String suffixText = "%";
    private int textColor = Color.rgb(66, 145, 241);
    private float textSize;
    private float bottomTextSize;
    private float arcAngle = 288f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40f, getResources().getDisplayMetrics());
        bottomTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, getResources().getDisplayMetrics());
        // A layout may give the library's arc_max / arc_bottom_text attributes (if the app declares them).
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("arc_max".equals(attrs.getAttributeName(i))) {
                max = attrs.getAttributeIntValue(i, max);
            } else if ("arc_bottom_text".equals(attrs.getAttributeName(i))) {
                bottomText = attrs.getAttributeValue(i);
            }
        }
    }

    /**
     * Stores any value as given, whereas the library's ArcProgress reduces a value above max
     * modulo max; onDraw here clamps only the arc to 0..max, so the text still shows the raw
     * number.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public int getMax() {
        return max;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setBottomTextSize(float bottomTextSize) {
        this.bottomTextSize = bottomTextSize;
        invalidate();
    }

    public void setArcAngle(float arcAngle) {
        this.arcAngle = arcAngle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 4f * getResources().getDisplayMetrics().density;
        float size = Math.min(getWidth(), getHeight()) - stroke;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f, top = (getHeight() - size) / 2f;
        RectF oval = new RectF(left, top, left + size, top + size);
        float start = 270f - arcAngle / 2f;
        float part = Math.max(0f, Math.min(1f, progress / (float) max));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.rgb(72, 106, 176));
        canvas.drawArc(oval, start, arcAngle, false, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(oval, start, arcAngle * part, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        if (textSize > 0) {
            paint.setTextSize(textSize);
            // The suffix is joined to the number and drawn at textSize, whereas the library draws
            // it separately at its own suffix text size, which has no setter here.
            canvas.drawText(progress + (suffixText == null ? "" : suffixText), getWidth() / 2f, getHeight() / 2f, paint);
        }
        if (bottomText != null && bottomTextSize > 0) {
            paint.setTextSize(bottomTextSize);
            canvas.drawText(bottomText, getWidth() / 2f, top + size - bottomTextSize / 2f, paint);
        }
    }
}
