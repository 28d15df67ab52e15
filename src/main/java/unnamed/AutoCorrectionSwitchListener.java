/*
 * Passes the switch's new state straight to ResumeActivity, which does the conversion and display;
 * the listener keeps no state of its own.
 */
package unnamed;

import android.widget.CompoundButton;

import asav.roomtemprature.ResumeActivity;

/**
 * ResumeActivity's unit switch: checked is Fahrenheit.
 */
public final class AutoCorrectionSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final ResumeActivity activity;

    public AutoCorrectionSwitchListener(ResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.applyTemperatureUnit(isChecked);
    }
}
