/*
 * Flags user touches so that the select listeners can tell them apart from selections made by
 * code. With code 0 or 1, owner must be a ReportActivity, or the cast throws.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import asav.roomtemprature.report.ReportActivity;

/**
 * Touch listener by code: 0 and 1 are ReportActivity's spinners; 2 is the weather screen's sun arc, which only shows the sun's place and
 * takes every touch so it cannot be dragged.
 */
public final class SpinnerTouchListener implements View.OnTouchListener {
    public final Object owner;
    public final int code;

    public SpinnerTouchListener(Object owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (code) {
            case 0:
            case 1:
                // ReportActivity's duration and interval spinners: the next selection is the user's.
                ((ReportActivity) owner).userTouchedSpinner = true;
                // Returning false leaves the touch to the spinner, so it still opens its list.
                return false;
            case 2:
                // Returning true consumes the event, so the view's own touch handling does not
                // run.
                return true;
            default:
                return false;
        }
    }
}
