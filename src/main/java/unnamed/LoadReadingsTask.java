/*
 * Polls the database on a background thread, once at first and then every second, and publishes
 * the full readings list to the main thread. The loop stops when the recorder service stops or
 * cancelled is set. Only the main-thread steps touch views, and each checks cancelled first so
 * that a screen already left isn't updated.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;

import asav.roomtemprature.report.RecorderService;
import asav.roomtemprature.report.ReportActivity;

import java.util.ArrayList;

/**
 * While RecorderService records, shows the latest reading in ReportActivity's stop view each
 * second; when the recording ends, draws the chart. ReportActivity sets cancelled when it leaves.
 */
public final class LoadReadingsTask extends AsyncTask<Void, ArrayList<Reading>, Void> {
    public final ReportActivity activity;
    /**
     * volatile because the main thread writes it while the background loop reads it.
     */
    public volatile boolean cancelled;

    public LoadReadingsTask(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        // A do-while fetches at least once, even if the service has already stopped.
        do {
            publishProgress(activity.dbHelper.getReadings());
            SystemClock.sleep(1000);
        } while (!cancelled && activity.isServiceRunning(RecorderService.class));
        return null;
    }

    @Override
    public final void onProgressUpdate(ArrayList<Reading>... values) {
        if (cancelled) return;
        ArrayList<Reading> readings = values[0];
        activity.readings = readings;
        // An empty list means no reading yet, so only the progress bar is shown.
        boolean none = readings.isEmpty();
        activity.progressBar.setVisibility(none ? View.VISIBLE : View.GONE);
        activity.valueLayout.setVisibility(none ? View.GONE : View.VISIBLE);
        if (none) return;
        // The last entry is treated as the newest, which relies on the order getReadings returns.
        Reading last = readings.get(readings.size() - 1);
        String unit = AppSettings.getTemperatureUnit(activity);
        float temp = unit.equalsIgnoreCase("f") ? WeatherUtils.celsiusToFahrenheit(last.temperature) : last.temperature;
        activity.tempView.setText(String.format("%.1f %s", temp, unit.equalsIgnoreCase("f") ? activity.fahrenheitUnit : activity.celsiusUnit));
        activity.timeView.setText(WeatherUtils.formatHourMinute(last.timeMillis));
        // Clamped at 0 so a passed end time never gives a negative duration.
        activity.timeLeftView.setText(WeatherUtils.formatDuration(Math.max(0, RecorderService.endTime - System.currentTimeMillis())));
    }

    @Override
    public final void onPostExecute(Void result) {
        // After cancellation the chart isn't drawn, since the screen has gone.
        if (!cancelled) {
            activity.setupChart();
        }
    }
}
