// Stand-in for WaveLoadingView (me.itangqi.waveloadingview.WaveLoadingView): keeps its settings and draws a still, filled circle with the title.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class WaveLoadingView extends View {
    public enum ShapeType {
        /**
         * Only CIRCLE exists here; the library also has triangle, square and rectangle shapes.
         */
        CIRCLE
    }

    private ShapeType shapeType = ShapeType.CIRCLE;
    private int progressValue = 50;
    private int amplitudeRatio;
    private String centerTitle;
    private int centerTitleColor = Color.BLACK;
    private float centerTitleSize = 18f;
    private int borderColor = Color.WHITE;
    private float borderWidth;
    private long animDuration;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveLoadingView(Context context) {
        super(context);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        // Layout attributes are ignored here; the library's view reads its settings from them.
        super(context, attrs);
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setProgressValue(int progress) {
        this.progressValue = progress;
        invalidate();
    }

    public int getProgressValue() {
        return progressValue;
    }

    public void setAmplitudeRatio(int amplitudeRatio) {
        // Stored but never drawn: the fill here has a flat top, not a wave.
        this.amplitudeRatio = amplitudeRatio;
    }

    public void setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle;
        invalidate();
    }

    public String getCenterTitle() {
        return centerTitle;
    }

    public void setCenterTitleColor(int color) {
        this.centerTitleColor = color;
        invalidate();
    }

    public void setCenterTitleSize(float size) {
        this.centerTitleSize = size;
        invalidate();
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        invalidate();
    }

    public void setBorderWidth(float width) {
        this.borderWidth = width;
        invalidate();
    }

    public void setAnimDuration(long duration) {
        this.animDuration = duration;
    }

    /** The stand-in's wave does not move. */
    public void startAnimation() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float r = Math.min(w, h) / 2f - Math.max(borderWidth, 1f);
        if (r <= 0) {
            return;
        }
        float cx = w / 2f, cy = h / 2f;
        float level = Math.max(0, Math.min(100, progressValue)) / 100f;
        canvas.save();
        canvas.clipRect(0, cy + r - 2 * r * level, w, h);
        paint.setStyle(Paint.Style.FILL);
        // Fixed translucent white here; the library fills with a settable wave colour.
        paint.setColor(0x88FFFFFF);
        canvas.drawCircle(cx, cy, r, paint);
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(borderWidth, 1f));
        paint.setColor(borderColor);
        canvas.drawCircle(cx, cy, r, paint);
        if (centerTitle != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(centerTitleColor);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, centerTitleSize,
                    getResources().getDisplayMetrics()));
            canvas.drawText(centerTitle, cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
        }
    }
}
