/*
 * Stores an interval the user chose, then recomputes how many readings the chosen duration and
 * interval give.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import asav.roomtemprature.report.ReportActivity;

/**
 * Code 1: ReportActivity's interval spinner. A selection the user made (userTouchedSpinner) is stored
 * 1-based and the expected reading count is shown again.
 */
public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    public final ReportActivity activity;
    public final int code;

    public SpinnerSelectListener(ReportActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (activity.userTouchedSpinner) {
            AppSettings.saveInterval(position + 1, activity);
            activity.userTouchedSpinner = false;
            activity.showStartButton();

            long duration = AppSettings.getDurationIndex(activity);
            long interval = AppSettings.getIntervalIndex(activity);
            // Duration indexes 1 to 3 mean that many half hours; above 3, each step adds 2 h
            // starting from index 4. The interval is index × 5 min up to duration 3; beyond that
            // it is 15 min for index 0 or 1 and 30 min otherwise. E.g. duration 2, interval 3: 3
            // 600 000 / 900 000 = 4; duration 5, interval 1: 14 400 000 / 900 000 = 16.
            long durationMs = duration > 3L ? (duration - 3L) * 7200000L : 1800000L * duration;
            long intervalMs = duration > 3L ? (interval < 2L ? 900000L : 1800000L) : 300000L * interval;
            activity.countView.setText((int) (durationMs / intervalMs) + "");
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
