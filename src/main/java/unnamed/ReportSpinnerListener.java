package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import asav.roomtemprature.report.ReportActivity;

import java.util.ArrayList;

public final class ReportSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final ReportActivity activity;
    public final ArrayAdapter durationAdapter;
    public final ArrayAdapter defaultAdapter;

    public ReportSpinnerListener(ReportActivity activity, ArrayAdapter durationAdapter, ArrayAdapter defaultAdapter) {
        this.activity = activity;
        this.durationAdapter = durationAdapter;
        this.defaultAdapter = defaultAdapter;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Acts only while userTouchedSpinner is set. It clears the flag below, so later selections do
        // nothing until it is set again.
        if (activity.userTouchedSpinner) {
            SharedPreferences.Editor editor = activity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(activity), 0).edit();
            // Stored 1-based: position 0 is saved as duration 1.
            editor.putLong("SERV_DURATION_L", position + 1);
            editor.commit();

            // Durations above 3 get the duration adapter; 1 to 3 get the default one.
            if (AppSettings.getDurationIndex(activity) > 3L) {
                activity.intervalSpinner.setAdapter(durationAdapter);
            } else {
                activity.intervalSpinner.setAdapter(defaultAdapter);
            }

            activity.intervalSpinner.setSelection(0);
            // The interval is reset to 1 to match the spinner's reset to position 0.
            AppSettings.saveInterval(1, activity);
            activity.userTouchedSpinner = false;
            activity.showStartButton();

            long duration = AppSettings.getDurationIndex(activity);
            long interval = AppSettings.getIntervalIndex(activity);
            String tempUnit = WeatherUtils.TEMP_UNIT_KEY;
            ArrayList reportList = ReportActivity.chartEntries;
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
