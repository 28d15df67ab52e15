/*
 * Records one temperature row per start request and keeps a foreground notification showing
 * progress. ReportWorker sends "test.action.start", and onStartCommand stores the static
 * RecorderService.temperature with the current time through ReadingRepository, counts the rows and
 * rebuilds the notification with buildNotification. While the service lives, onSensorChanged keeps
 * that static value current from the ambient temperature sensor. Once RecorderService.endTime has
 * passed, the service stops and cancels all work tagged "REPORT_DATA_WORK_TAG". onDestroy undoes
 * whichever registration onCreate made and broadcasts to ReportReceiver.
 */
package asav.roomtemprature.report.worker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.work.WorkManager;

import asav.roomtemprature.R;
import asav.roomtemprature.report.RecorderService;
import asav.roomtemprature.report.ReportActivity;
import asav.roomtemprature.report.ReportReceiver;

import unnamed.BatteryReceiver;
import unnamed.ReadingRepository;
import unnamed.ReportColumnKeys;
import unnamed.ReportUploadTask;
import unnamed.WeatherUtils;

/**
 * Foreground service that writes the shared reading in RecorderService.temperature into report_table each
 * time it gets "test.action.start". RecorderService.endTime holds the end time of the recording run, in
 * epoch milliseconds.
 */
public class RecorderServiceWork extends Service implements SensorEventListener {

    /**
     * Created in onCreate and used by onStartCommand for both the insert and the row count, so it
     * is null until onCreate has run.
     */
    public ReadingRepository dbHelper;

    /**
     * Assigned in onCreate before the first buildNotification call, which dereferences it when
     * checking for the channel.
     */
    public NotificationManager notificationManager;
    /**
     * Replaced on every buildNotification call, so only the latest builder and view are kept.
     */
    public NotificationCompat.Builder notificationBuilder;
    public RemoteViews remoteViews;
    /**
     * Registered in onCreate only when the device has no ambient temperature sensor, and
     * unregistered in onDestroy under the same test.
     */
    public final BatteryReceiver batteryReceiver = new BatteryReceiver(this, 5);

    /**
     * Builds the ongoing notification. recordedCount is the number of rows shown, and the
     * remaining time is measured against RecorderService.endTime.
     */
    public final Notification buildNotification(int recordedCount) {
        int sdk = Build.VERSION.SDK_INT;
        // The channel is created once and reused, and the builder below posts to it by the same id
        // on API 26 and above.
        if (sdk >= 26 && notificationManager.getNotificationChannel("foreground_channel_id") == null) {
            NotificationChannel channel = new NotificationChannel("foreground_channel_id", "Temperature Report", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }

        Intent openIntent = new Intent(this, ReportActivity.class);
        openIntent.setAction("test.action.main");
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // On API 31 and above the mutability flag is passed instead of FLAG_UPDATE_CURRENT.
        PendingIntent pendingOpenIntent = PendingIntent.getActivity(this, 0, openIntent, sdk >= 31 ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        Intent stopIntent = new Intent(this, RecorderServiceWork.class);
        stopIntent.setAction("test.action.stop");
        PendingIntent pendingStopIntent = PendingIntent.getService(this, 0, stopIntent, sdk >= 31 ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        // notification_31 is paired with DecoratedCustomViewStyle below, so the layout and the
        // style switch at the same API level.
        remoteViews = new RemoteViews(getPackageName(), sdk >= 31 ? R.layout.notification_31 : R.layout.notification);
        remoteViews.setOnClickPendingIntent(R.id.btn_stop, pendingStopIntent);

        // Example: endTime ten minutes ahead gives 600000 ms, which is above 59000, so the
        // formatted duration is shown. At 59 s or less, or once endTime is past and the value is
        // negative, the "few min" text stays.
        long remainingMillis = RecorderService.endTime - System.currentTimeMillis();
        String timeText = String.format("%s %s", getString(R.string.finish_in), getString(R.string.few_min));
        if (remainingMillis > 59000)
            timeText = String.format("%s %s", getString(R.string.finish_in), WeatherUtils.formatDuration(remainingMillis));
        remoteViews.setTextViewText(R.id.time, timeText);
        // Example: with 12 rows the text reads the noted_rec string followed by 12.
        remoteViews.setTextViewText(R.id.id, String.format("%s %d", getString(R.string.noted_rec), recordedCount));

        if (sdk >= 26) {
            notificationBuilder = new NotificationCompat.Builder(this, "foreground_channel_id");
        } else {
            // Below API 26 no channel id is given.
            notificationBuilder = new NotificationCompat.Builder(this, (String) null);
        }
        // The two branches differ only in how the custom view is attached: setCustomContentView
        // with the decorated style, or setContent.
        if (sdk >= 31) {
            notificationBuilder.setCustomContentView(remoteViews);
            notificationBuilder.setSmallIcon(R.drawable.ic_temprature_png);
            notificationBuilder.setCategory(Notification.CATEGORY_TRANSPORT);
            // Only-alert-once stops the repeated refreshes from onStartCommand from sounding
            // again, and the notification is not ongoing, so the user can dismiss it.
            notificationBuilder.setOnlyAlertOnce(true);
            notificationBuilder.setOngoing(false);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        } else {
            notificationBuilder.setContent(remoteViews);
            notificationBuilder.setSmallIcon(R.drawable.ic_temprature_png);
            notificationBuilder.setCategory(Notification.CATEGORY_TRANSPORT);
            notificationBuilder.setOnlyAlertOnce(true);
            notificationBuilder.setOngoing(false);
            notificationBuilder.setAutoCancel(true);
        }
        notificationBuilder.setContentIntent(pendingOpenIntent);
        // Private visibility hides the notification's contents on a secure lock screen.
        if (sdk >= 21) notificationBuilder.setVisibility(Notification.VISIBILITY_PRIVATE);
        return notificationBuilder.build();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // This is paired with the unregisterReceiver in onDestroy. ACTION_BATTERY_CHANGED is
        // sticky, so the current state arrives on registration. The battery is read only without
        // a sensor, as on the room screen.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            registerReceiver(batteryReceiver, batteryFilter);
        }

        // Must exist before any start command arrives, because onStartCommand writes through it
        // with no null check.
        dbHelper = new ReadingRepository(getApplicationContext());

        // The same id is used in onStartCommand and in TemperatureRecordWorker, so each
        // startForeground call replaces one notification instead of adding another.
        final int id = 8466503;
        // Below API 26, onCreate does not call startForeground, and the first notification comes
        // from onStartCommand. Before any row is written the count shown is 1.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // On API 34 and above the data-sync service type is passed with the notification.
            if (Build.VERSION.SDK_INT >= 34) {
                Notification notification = buildNotification(1);
                if (Build.VERSION.SDK_INT >= 34) {
                    startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
                } else if (Build.VERSION.SDK_INT >= 29) {
                    startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
                } else {
                    startForeground(id, notification);
                }
            } else {
                Notification notification = buildNotification(1);
                startForeground(id, notification);
            }
        }

    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only by start
        // intents.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no action, so the service removes its notification and stops.
        if (intent == null) {
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        switch (action) {
            case "test.action.start":
                float temperature = RecorderService.temperature;
                long time = System.currentTimeMillis();
                // One row is written per start command, and the database is closed right after the
                // insert.
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("TEMPERATURE", temperature);
                values.put("DATE_TIME", time);
                db.insert("report_table", null, values);
                db.close();

                // Taken after the insert, so the count shown in the notification follows the new
                // row.
                int recorded = dbHelper.getReadings().size();

                // Once the end time has passed, endTime is set to now and a stop is requested, but the
                // notification below is still refreshed with the final count.
                if (RecorderService.endTime <= System.currentTimeMillis()) {
                    Intent stopIntent = new Intent(this, RecorderServiceWork.class);
                    stopIntent.setAction("test.action.stop");
                    // Clamping endTime to now makes later remaining-time checks give zero or less,
                    // so any rebuilt notification shows the "few min" text.
                    RecorderService.endTime = System.currentTimeMillis();
                    stopService(stopIntent);
                    // stopService skips the service's stop action, which ends the periodic work
                    WorkManager.getInstance(this).cancelAllWorkByTag("REPORT_DATA_WORK_TAG");
                }

                final int id = 8466503;
                // Calling startForeground again with the same id updates the notification text in
                // place. It also keeps the service in the foreground between runs.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= 34) {
                    Notification notification = buildNotification(recorded);
                    if (Build.VERSION.SDK_INT >= 34) {
                        startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
                    } else if (Build.VERSION.SDK_INT >= 29) {
                        startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
                    } else {
                        startForeground(id, notification);
                    }
                } else {
                    Notification notification = buildNotification(recorded);
                    startForeground(id, notification);
                }

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                // Uploads only when the REP_USR_REPORT preference is true, which defaults to
                // false. The task runs on the shared thread pool and receives the current
                // temperature as a string plus ReportColumnKeys.label.
                if (prefs.getBoolean("REP_USR_REPORT", false)) {
                    new ReportUploadTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(RecorderService.temperature), ReportColumnKeys.label);
                }

                // Returning here skips the stopSelf at the end, so the service stays alive until
                // the next run.
                return START_NOT_STICKY;
            // The stop action, sent by the notification button, removes the notification and
            // cancels the periodic work, then falls through to stopSelf.
            case "test.action.stop":
                stopForeground(true);
                WorkManager.getInstance(this).cancelAllWorkByTag("REPORT_DATA_WORK_TAG");
                break;
            // An unknown action removes the notification and stops the service but leaves the
            // scheduled work in place.
            default:
                stopForeground(true);
                break;
        }

        // Reached only by the stop and unknown-action cases.
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The receiver is unregistered only when no sensor exists, which mirrors the test onCreate
        // used to choose between the listener and the receiver.
        sensorManager.unregisterListener(this);
        if (sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE) == null) {
            unregisterReceiver(batteryReceiver);
        }
        // An explicit broadcast to ReportReceiver, sent on every destroy whatever the reason for
        // stopping.
        Intent intent = new Intent("asav.roomtemprature.report.ReportReceiver.INTENT");
        intent.setClass(this, ReportReceiver.class);
        intent.putExtra("message", "sensitive_content");
        sendBroadcast(intent);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // For TYPE_AMBIENT_TEMPERATURE, values[0] is degrees Celsius. It goes into the static
        // field that the next start command records.
        RecorderService.temperature = event.values[0];

    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
