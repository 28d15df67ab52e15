/*
 * Draws three white lines from the centre, 120 degrees apart, and turns them by the speed value
 * read as degrees. setSpeed stores that value and asks for a redraw.
 */
package asav.roomtemprature.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A wind wheel whose blades stand at an angle set by the wind speed. */
public class WindView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double speed;

    public WindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        // Four density-independent pixels, e.g. 12 px at density 3.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setSpeed(double speed) {
        this.speed = speed;
        invalidate();
    }

    public double getSpeed() {
        return speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the smaller side, so the blades reach the nearer edge and stay inside the
        // view.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        for (int i = 0; i < 3; i++) {
            // Example: speed 30 puts the blades at 30, 150 and 270 degrees. Canvas y grows
            // downwards, so larger values turn them clockwise, and 390 draws the same as 30.
            double angle = Math.toRadians(speed + i * 120);
            canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)), paint);
        }
    }
}
