package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import asav.roomtemprature.report.ReportActivity;

public final class ReportSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final ReportActivity activity;
    public final ArrayAdapter longIntervalAdapter;
    public final ArrayAdapter intervalAdapter;

    public ReportSpinnerListener(ReportActivity activity, ArrayAdapter longIntervalAdapter, ArrayAdapter intervalAdapter) {
        this.activity = activity;
        this.longIntervalAdapter = longIntervalAdapter;
        this.intervalAdapter = intervalAdapter;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Acts only while userTouchedSpinner is set. It clears the flag below, so later selections do
        // nothing until it is set again.
        if (activity.userTouchedSpinner) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            // Stored 1-based: position 0 is saved as duration 1.
            editor.putLong("SERV_DURATION_L", position + 1);
            editor.commit();

            // Durations above 3 get the long-interval adapter; 1 to 3 get the short-interval one.
            if (AppSettings.getDurationIndex(activity) > 3L) {
                activity.intervalSpinner.setAdapter(longIntervalAdapter);
            } else {
                activity.intervalSpinner.setAdapter(intervalAdapter);
            }

            activity.intervalSpinner.setSelection(0);
            // The interval is reset to 1 to match the spinner's reset to position 0.
            AppSettings.saveInterval(1, activity);
            activity.userTouchedSpinner = false;
            activity.showStartButton();

            long duration = AppSettings.getDurationIndex(activity);
            long interval = AppSettings.getIntervalIndex(activity);
            // Number of readings that fit in the chosen duration at the chosen interval
            long durationMs = duration > 3L ? (duration - 3L) * 7200000L : 1800000L * duration;
            long intervalMs = duration > 3L ? (interval < 2L ? 900000L : 1800000L) : 300000L * interval;
            // Integer division drops any partial reading.
            int count = (int) (durationMs / intervalMs);
            activity.countView.setText(count + "");
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
