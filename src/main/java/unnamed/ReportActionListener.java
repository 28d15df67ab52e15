/*
 * Handles clicks for several ReportActivity buttons, with the action code fixed at construction
 * choosing the behaviour. Code 0 starts a recording, 1 stops the foreground recorder service, 2
 * stops a periodic-work recording or asks before deleting readings, 3 shares the stored readings
 * as comma-separated text, and any other code shows a loading toast. Starting and stopping share
 * state through the static fields startTime, endTime and delayMillis on RecorderService, and
 * through the activity's loadTask, dbHelper and serviceRunning fields.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.work.BackoffPolicy;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import asav.roomtemprature.MainActivity;
import asav.roomtemprature.R;
import asav.roomtemprature.report.RecorderService;
import asav.roomtemprature.report.ReportActivity;
import asav.roomtemprature.report.worker.RecorderServiceWork;
import asav.roomtemprature.report.worker.ReportWorker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ReportActionListener implements View.OnClickListener {
    public final int action;
    public final ReportActivity activity;

    public ReportActionListener(ReportActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Without the permissions, nothing starts on this click; the request uses code 2
                // and the user has to tap again once permissions are granted.
                if (WeatherUtils.checkPermissions(activity) != 0) {
                    ActivityCompat.requestPermissions(activity, activity.requiredPermissions, 2);
                    return;
                }
                WorkManager workManager = WorkManager.getInstance(activity);

                // Stored readings are wiped only for a fresh recording; an already running service
                // keeps its data.
                if (!activity.isServiceRunning(RecorderService.class)) {

                    Cursor cursor = activity.dbHelper.getWritableDatabase().rawQuery("delete from " + "report_table", null);

                    // the delete only runs once the cursor is stepped through
                    if (cursor.moveToFirst()) {
                        while (cursor.moveToNext()) {

                        }
                    }
                    cursor.close();

                    RecorderService.startTime = System.currentTimeMillis();
                    long time = System.currentTimeMillis();
                    // Worked values: duration index 2 gives 2 × 30 min = 60 min, index 3 gives 90
                    // min, index 4 jumps to 2 h, and index 5 gives (5 − 3) × 2 h = 4 h.
                    long durationIndex = AppSettings.getDurationIndex(activity);
                    // options above 3 count in 2-hour steps, the others in 30-minute steps
                    RecorderService.endTime = time + (durationIndex > 3L ? ((durationIndex - 3L) * 2L * 60L * 60L * 1000L) : durationIndex * 30L * 60L * 1000L);
                    long intervalIndex = AppSettings.getIntervalIndex(activity);
                    // Long durations use only two intervals: 15 min for interval indexes below 2,
                    // otherwise 30 min. Short durations use interval index × 5 min, so index 2
                    // gives 10 min and index 0 gives a zero delay. Both long options are at least
                    // WorkManager's 15-minute minimum for periodic work.
                    RecorderService.delayMillis = durationIndex > 3L ? (intervalIndex < 2L ? 15L * 60L * 1000L : 30L * 60L * 1000L) : intervalIndex * 5L * 60L * 1000L;
                    // long recordings run as periodic work instead of the foreground service
                    if (((RecorderService.endTime - RecorderService.startTime) > ((90L * 60L * 1000L) + (7L * 1000L)))) {
                        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(ReportWorker.class,
                                RecorderService.delayMillis, TimeUnit.MILLISECONDS)
                                .addTag("REPORT_DATA_WORK_TAG")
                                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, WorkRequest.DEFAULT_BACKOFF_DELAY_MILLIS, TimeUnit.MILLISECONDS)
                                .build();
                        // REPLACE swaps out any earlier periodic work with the same unique name,
                        // so repeated starts never stack workers.
                        workManager.enqueueUniquePeriodicWork("REPORT_DATA_WORK_NAME", ExistingPeriodicWorkPolicy.REPLACE, request);
                        Toast.makeText(activity, "Starting...", Toast.LENGTH_SHORT).show();
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.finish();
                    } else {
                        Intent recorderIntent = new Intent(activity, RecorderService.class);
                        recorderIntent.setAction("test.action.start");
                        // From API 26 a background start needs startForegroundService; older
                        // versions take a plain startService.
                        if (Build.VERSION.SDK_INT >= 26)
                            ContextCompat.startForegroundService(activity, recorderIntent);
                        else
                            activity.startService(recorderIntent);
                        activity.loadTask = new LoadReadingsTask(activity);
                        // THREAD_POOL_EXECUTOR lets the reading loader run alongside other
                        // AsyncTasks instead of waiting in the default serial queue.
                        activity.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        activity.showStopView();
                    }
                } else {
                    activity.showStopView();
                    Toast.makeText(activity, "Started...", Toast.LENGTH_SHORT).show();
                }

                return;
            case 1:
                // The cancelled flag and the dropped reference together let a later start create a
                // fresh loader.
                if (activity.loadTask != null) {
                    activity.loadTask.cancelled = true;
                    activity.loadTask = null;
                }
                Intent recorderServiceIntent = new Intent(activity, RecorderService.class);
                recorderServiceIntent.setAction("test.action.stop");
                // endTime is set to the stop moment before the service is stopped.
                RecorderService.endTime = System.currentTimeMillis();
                activity.stopService(recorderServiceIntent);
                return;
            case 2:
                if (activity.serviceRunning) {
                    Intent intent = new Intent(activity, RecorderServiceWork.class);
                    intent.setAction("test.action.stop");
                    RecorderService.endTime = System.currentTimeMillis();
                    activity.stopService(intent);
                    // stopService skips the service's stop action, which ends the periodic work
                    WorkManager.getInstance(activity).cancelAllWorkByTag("REPORT_DATA_WORK_TAG");
                    return;
                }
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setMessage(R.string.delete_confirm);
                dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                // Only the OK button acts: it hands this listener and code 1 to
                // DialogActionListener. The null cancel listener just dismisses the dialog.
                dialogBuilder.setPositiveButton(R.string.ok_str, new DialogActionListener(this, 1));
                dialogBuilder.setNegativeButton(R.string.cancel, null);
                dialogBuilder.show();
                return;
            case 3:
                List<Reading> readings = activity.dbHelper.getReadings();
                StringBuilder report = new StringBuilder();
                String unit = AppSettings.getTemperatureUnit(view.getContext());

                // The header is written only when readings exist, so an empty table shares an
                // empty string.
                if (readings.size() > 0)
                    report.append("ID").append(", ").append("Date_Millisecond").append(", ").append("Temperature").append("(")
                            .append(unit.equalsIgnoreCase("f") ? activity.fahrenheitUnit : (unit.equalsIgnoreCase("k") ? activity.kelvinUnit : activity.celsiusUnit))
                            .append(")").append(", ").append("Date_Time").append("\n");

                for (int i = 0; i < readings.size(); i++) {
                    float temp = readings.get(i).temperature;
                    // Temperatures outside the "f" and "k" units are written as stored, which the
                    // header labels Celsius. For example, a stored 25.0 becomes 25.0 + 273.15 =
                    // 298.15 for "k".
                    if (unit.equalsIgnoreCase("f"))
                        temp = WeatherUtils.celsiusToFahrenheit(temp);
                    else if (unit.equalsIgnoreCase("k"))
                        temp += 273.15F;
                    report.append(readings.get(i).id).append(", ");
                    report.append(readings.get(i).timeMillis).append(", ");
                    report.append(String.format("%.2f", temp)).append(", ");
                    // The pattern gives the full month name and a 12-hour clock with an AM/PM
                    // marker.
                    report.append(new SimpleDateFormat("dd/MMMM/yyyy hh:mm:ss a")
                            .format(new Date(readings.get(i).timeMillis))).append("\n");
                }

                String reportText = report.toString();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Room Temperature Report(text/csv)");
                shareIntent.putExtra(Intent.EXTRA_TEXT, reportText);
                // The send intent goes straight to startActivity, so the system decides how the
                // receiving app is picked.
                activity.startActivity(shareIntent);
                return;
            default:
                // Unrecognised action codes only show a toast.
                Toast.makeText(activity, "Loading...", Toast.LENGTH_SHORT).show();
        }
    }
}
