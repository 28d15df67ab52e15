/*
 * Writes each change to the default preferences with commit. commit blocks the main thread until
 * the value is on disk, so any code that reads the preference afterwards sees the new state.
 */
package unnamed;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import asav.roomtemprature.report.ReportActivity;

/**
 * Code 3: ReportActivity's web-reporting switch, stored as REP_USR_REPORT.
 */
public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final ReportActivity activity;
    public final int code;

    public SwitchListener(ReportActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("REP_USR_REPORT", isChecked).commit();
    }
}
