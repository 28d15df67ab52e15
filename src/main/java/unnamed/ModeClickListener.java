/*
 * Maps each radio layout's code to a correction mode and hands that mode to ResumeActivity.
 */
package unnamed;

import android.view.View;

import asav.roomtemprature.ResumeActivity;

/**
 * Click on one of ResumeActivity's radio layouts: code 0 picks AI, 1 manual, 2 no correction.
 */
public final class ModeClickListener implements View.OnClickListener {

    public final ResumeActivity activity;
    public final int code;

    public ModeClickListener(ResumeActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        switch (code) {
            // The codes are shifted by one: code 0 passes mode 1, and code 1 passes mode 2.
            case 0:
                activity.applyCorrectionMode(1);
                break;
            case 1:
                activity.applyCorrectionMode(2);
                break;
            // Any other code, not only 2, turns correction off.
            default:
                activity.applyCorrectionMode(ResumeActivity.MODE_OFF);
                break;
        }
    }
}
