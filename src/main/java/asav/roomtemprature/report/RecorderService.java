/*
 * Foreground service that stores temperature readings in report_table. onCreate listens to the
 * ambient temperature sensor or, if the device has none, registers a battery receiver;
 * onSensorChanged keeps the latest value in the static temperature field. Each "test.action.start"
 * intent inserts that value with a timestamp, posts a ReportRunnable after delayMillis while
 * endTime is still ahead, refreshes the foreground notification and, if enabled, starts an upload.
 * "test.action.stop" and any other action cancel pending callbacks and stop the service; onDestroy
 * undoes the registrations and sends a broadcast to ReportReceiver.
 */
package asav.roomtemprature.report;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import asav.roomtemprature.R;

import unnamed.WeatherUtils;
import unnamed.ReportRunnable;
import unnamed.ReportUploadTask;
import unnamed.ReportColumnKeys;
import unnamed.BatteryReceiver;
import unnamed.ReadingRepository;

public class RecorderService extends Service implements SensorEventListener{
    /**
     * 1000 * 10 = 10,000 ms, the wait between a start action and its ReportRunnable.
     */
    public static long delayMillis = 1000 * 10;

    /**
     * Static field written by onSensorChanged and read on each start action. It stays 0 until the
     * first sensor or battery event.
     */
    public static float temperature;
    public ReadingRepository dbHelper;
    /**
     * Final, so onCreate registers the same object that onDestroy unregisters.
     */
    public final BatteryReceiver batteryReceiver = new BatteryReceiver(this, 4);
    public RemoteViews notificationView;
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Null until a start action comes while endTime is ahead; the stop action sets it back to
     * null.
     */
    public Handler handler;
    public NotificationManager notificationManager;
    /**
     * endTime is in epoch milliseconds, compared with System.currentTimeMillis to decide whether
     * to schedule another reading.
     */
    public static long startTime,endTime;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Rebuilds the channel, both PendingIntents, the RemoteViews and the builder on every call,
     * storing the view and builder in fields.
     */
    public final Notification buildNotification(int recordCount) {
        //Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every build; creating a channel whose id already exists does not add a
            // second channel.
            NotificationChannel channel = new NotificationChannel("foreground_channel_id",
                    "Temperature Report", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }

        Intent openIntent = new Intent(this, ReportActivity.class);
        openIntent.setAction("test.action.main");
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingOpenIntent;

        // From API 31 a PendingIntent must declare its mutability; older versions use
        // FLAG_UPDATE_CURRENT. Both intents use request code 0 but target an activity and a
        // service, so neither replaces the other.
        if (Build.VERSION.SDK_INT >= 31){
            pendingOpenIntent = PendingIntent.getActivity(this,0,openIntent,PendingIntent.FLAG_MUTABLE);
        }else {
            pendingOpenIntent = PendingIntent.getActivity(this,0,openIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Tapping btn_stop delivers this action back to onStartCommand.
        Intent stopIntent = new Intent(this,RecorderService.class);
        stopIntent.setAction("test.action.stop");
        PendingIntent pendingStopIntent;

        if (Build.VERSION.SDK_INT >= 31){
            pendingStopIntent = PendingIntent.getService(this,0,stopIntent,PendingIntent.FLAG_MUTABLE);
        }else {
            pendingStopIntent = PendingIntent.getService(this,0,stopIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        }

        notificationView = new RemoteViews(getPackageName(), Build.VERSION.SDK_INT >= 31 ? R.layout.notification_31 : R.layout.notification);
        notificationView.setOnClickPendingIntent(R.id.btn_stop, pendingStopIntent);

        // With endTime five minutes ahead, remainingMillis is about 300,000, above 59,000, so
        // formatDuration's text is used; at 59,000 or less, negative values included, the fixed
        // few-minutes text stays.
        long remainingMillis = endTime - System.currentTimeMillis();
        String timeTxt = String.format("%s %s",getString(R.string.finish_in), getString(R.string.few_min));
        if (remainingMillis > 59000){
            timeTxt = String.format("%s %s",getString(R.string.finish_in), WeatherUtils.formatDuration(remainingMillis));
        }

        notificationView.setTextViewText(R.id.time, timeTxt);
        // recordCount is the stored reading count, shown as the record number.
        notificationView.setTextViewText(R.id.id, String.format("%s %d",getString(R.string.noted_rec),recordCount));

        //Build Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(this, "foreground_channel_id");
        }else {
            // Before O there are no channels, so no channel id is given.
            notificationBuilder = new NotificationCompat.Builder(this, (String) null);
        }

        // From API 31 the custom view is set as content with DecoratedCustomViewStyle; older
        // versions use setContent. All other builder settings are the same in both branches.
        if (Build.VERSION.SDK_INT >= 31){

            notificationBuilder.setCustomContentView(notificationView);
            notificationBuilder.setSmallIcon(R.drawable.ic_temprature_png);
            notificationBuilder.setCategory(Notification.CATEGORY_TRANSPORT);
            notificationBuilder.setOnlyAlertOnce(true);
            notificationBuilder.setOngoing(false);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());

        }else {

            notificationBuilder.setContent(notificationView);
            notificationBuilder.setSmallIcon(R.drawable.ic_temprature_png);
            notificationBuilder.setCategory(Notification.CATEGORY_TRANSPORT);
            notificationBuilder.setOnlyAlertOnce(true);
            notificationBuilder.setOngoing(false);
            notificationBuilder.setAutoCancel(true);

        }

        notificationBuilder.setContentIntent(pendingOpenIntent);

        // Before O the priority is set on the notification itself; from O the channel importance
        // applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }

        return notificationBuilder.build();
    }

    /**
     * Every return is START_NOT_STICKY, so the system does not restart the service on its own
     * after killing it.
     */
    public final int onStartCommand(final Intent intent, int flags, int startId) {

        if (intent == null){
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }

        String action = intent.getAction();
        switch (action) {
            case "test.action.stop":
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
                stopForeground(true);
                stopSelf();
                break;
            case "test.action.start":

                // The latest value from onSensorChanged, or 0 if no event has arrived yet.
                float reading = temperature;
                long time = System.currentTimeMillis();

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("TEMPERATURE",reading);
                values.put("DATE_TIME",time);
                db.insert("report_table",null,values);
                // The database is closed after each insert; getReadings then counts the rows
                // including this new one.
                db.close();

                int recordCount = dbHelper.getReadings().size();

                if (endTime > System.currentTimeMillis()){
                    if (handler == null){
                        handler = new Handler();
                    }
                    int runnableCode = 15;
                    // Clearing pending callbacks first keeps at most one ReportRunnable queued, so
                    // repeated start actions do not add up.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new ReportRunnable(this,runnableCode), delayMillis);
                }else {
                    try {
                        // Only a stop request: the method goes on, so the final notification and
                        // upload still happen for this reading.
                        stopSelf();
                    }catch (Exception e){
                    }
                }

                // Uses the same id as onCreate, so this call updates the notification already
                // shown.
                startForeground(8466503, buildNotification(recordCount));

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                // Uploading is opt-in and is off when the preference is missing.
                boolean webReporting = sp.getBoolean("REP_USR_REPORT",false);

                if (webReporting){
                    String temp = String.valueOf(temperature);
                    String reportLabel = ReportColumnKeys.label;
                    ReportUploadTask reportTask = new ReportUploadTask(this, 0);
                    String[] sendParams={temp,reportLabel};
                    // The task gets the reading as text and ReportColumnKeys.label, in that order.
                    reportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,sendParams);
                }

                break;
            default:
                // Any unknown action ends the service just as stop does, except that the handler
                // field is left as it is.
                stopForeground(true);
                stopSelf();
                break;
        }
        return START_NOT_STICKY;
    }

    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    public final void onCreate() {
        super.onCreate();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Null on devices without an ambient temperature sensor, which selects the battery
        // receiver below.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);

        //Register Battery Receiver
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registered here and unregistered in onDestroy. Keep these paired, because unregistering
        // a receiver that is not registered throws IllegalArgumentException.
        // As on the room screen, the battery is read only without a sensor.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            registerReceiver(batteryReceiver,batteryFilter);
        }

        //Start DB
        dbHelper = new ReadingRepository(getApplicationContext());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From O a notification is posted at once with count 1, before any reading exists.
            startForeground(8466503, buildNotification(1));
        }

    }


    public final void onDestroy() {
        super.onDestroy();
        // Stopped from the screen (stopService) as well: no scheduled reading may restart it.
        if (handler != null) handler.removeCallbacksAndMessages(null);

        // Repeats onCreate's sensor check, so the battery receiver is unregistered only in the
        // case where it was registered.
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.unregisterListener(this);
        if (sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE) == null) {
            unregisterReceiver(batteryReceiver);
        }

        Intent broadcastIntent = new Intent("asav.roomtemprature.report.ReportReceiver.INTENT");
        // Setting the class makes the broadcast explicit, so it goes only to ReportReceiver in
        // this app.
        broadcastIntent.setClass(this, ReportReceiver.class);
        broadcastIntent.putExtra("message", "sensitive_content" + 1);
        sendBroadcast(broadcastIntent);
    }

    public final void onSensorChanged(SensorEvent sensorEvent) {
        // For an ambient temperature sensor, values[0] is the reading in degrees Celsius.
        temperature = sensorEvent.values[0];
    }
}
