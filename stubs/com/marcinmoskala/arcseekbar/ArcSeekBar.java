// Stand-in for ArcSeekBar (com.marcinmoskala.arcseekbar.ArcSeekBar): keeps progress and maximum and draws the arc.
package com.marcinmoskala.arcseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcSeekBar extends View {
    private int progress;
    private int maxProgress = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ArcSeekBar(Context context) {
        super(context);
    }

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A layout may give the library's maxProgress / progress attributes (if the app declares them).
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("maxProgress".equals(attrs.getAttributeName(i))) {
                maxProgress = attrs.getAttributeIntValue(i, maxProgress);
            } else if ("progress".equals(attrs.getAttributeName(i))) {
                progress = attrs.getAttributeIntValue(i, progress);
            }
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * Colours and stroke width are fixed here, ignoring the library's colour and width attributes,
     * and there is no thumb or touch handling, so the arc cannot be dragged as in the library.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 6f * getResources().getDisplayMetrics().density;
        float size = Math.min(getWidth(), getHeight() * 2f) - 2 * stroke;
        if (size <= 0 || maxProgress <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        RectF oval = new RectF(left, stroke, left + size, stroke + size);
        float part = Math.max(0f, Math.min(1f, progress / (float) maxProgress));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 180f, 180f, false, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(oval, 180f, 180f * part, false, paint);
    }
}
