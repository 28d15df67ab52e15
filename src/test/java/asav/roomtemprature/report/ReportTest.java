/*
 * Exercises the room-temperature recording: RecorderService and RecorderServiceWork storing
 * readings, ReportActivity's chart, reset, stop, export and web upload, and how the chosen
 * duration and interval become a schedule. Recordings that span 90 minutes or less run as a
 * self-restarting service. Longer ones become periodic WorkManager work under a unique name. The
 * schedule sits in RecorderService's static startTime, endTime and delayMillis, so each test sets
 * the ones it needs before starting the service. Readings either come from an ambient-temperature
 * sensor added through ShadowSensor or, without one, from the battery broadcast.
 */
package asav.roomtemprature.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import asav.roomtemprature.MainActivity;
import asav.roomtemprature.R;
import asav.roomtemprature.report.worker.RecorderServiceWork;
import server.StandInServer;
import unnamed.BaseActivity;
import unnamed.ReadingRepository;
import unnamed.WeatherUtils;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandInServer.startShared();
        app = RuntimeEnvironment.getApplication();
        BaseActivity.statusBarHeight = 24;
        // The permission is granted up front, so the recording code that posts notifications meets
        // no missing permission on newer API levels.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    private static Intent action(String action) {
        // An explicit intent for RecorderService with the given action, as the service would
        // receive from a start call.
        return new Intent(RuntimeEnvironment.getApplication(), RecorderService.class).setAction(action);
    }

    /** Stores readings taken at 20 °C, 22 °C, ... one minute apart. */
    private void store(int count) {
        ReadingRepository db = new ReadingRepository(app);
        for (int i = 0; i < count; i++) {
            ContentValues values = new ContentValues();
            values.put("TEMPERATURE", 20 + 2 * i);
            values.put("DATE_TIME", 1_700_000_000_000L + 60_000L * i);
            db.getWritableDatabase().insert("report_table", null, values);
        }
    }

    private RecorderService recorder(float sensorValue) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // A new ambient-temperature sensor is added before the service is created, so the service
        // can find it while creating.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_AMBIENT_TEMPERATURE);
        shadowOf(sensors).addSensor(sensor);
        RecorderService service = Robolectric.buildService(RecorderService.class).create().get();
        // The event goes to every registered listener, so it reaches the service only because
        // create has already run.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{sensorValue}).build());
        return service;
    }

    @Test
    public void recordingStoresReadingsAndCountsThemInTheNotification() {
        // The end time is a minute ahead, so the service keeps recording, and delayMillis sets a
        // 10 s gap before the next start.
        RecorderService.endTime = System.currentTimeMillis() + 60_000;
        RecorderService.delayMillis = 10_000;
        RecorderService service = recorder(21.5f);
        // with a sensor, the battery's reading is not the room's
        app.sendBroadcast(battery(30.5f));
        // Idling delivers the battery broadcast before the first start, so that value is available
        // when the reading is taken.
        shadowOf(Looper.getMainLooper()).idle();
        service.onStartCommand(action("test.action.start"), 0, 1);
        // Two starts with start ids 1 and 2 each store one reading.
        service.onStartCommand(action("test.action.start"), 0, 2);

        assertEquals(2, service.dbHelper.getReadings().size());
        // Both rows hold the sensor's 21.5 and not the battery's 30.5.
        assertEquals(21.5f, service.dbHelper.getReadings().get(0).temperature, 0.001f);
        assertEquals(21.5f, service.dbHelper.getReadings().get(1).temperature, 0.001f);
        // The notification's RemoteViews are inflated so the counter text can be read back.
        View view = service.notificationView.apply(app, new FrameLayout(app));
        assertEquals("Readings recorded: 2", ((TextView) view.findViewById(R.id.id)).getText().toString());

        // the next reading is scheduled as another start action
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10_000));
        // Advancing the looper clock by delayMillis runs the scheduled start, which shows up as
        // the next started service.
        assertEquals("test.action.start", shadowOf(app).getNextStartedService().getAction());

        // past the end time the service stores the last reading and stops
        RecorderService.endTime = System.currentTimeMillis() - 1;
        service.onStartCommand(action("test.action.start"), 0, 3);
        // The third start still stores its reading before stopping, so the store holds 3 rows.
        assertEquals(3, service.dbHelper.getReadings().size());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private static Intent battery(float celsius) {
        // BatteryManager reports temperature in tenths of a degree, so 30.5 °C is sent as 305.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, Math.round(celsius * 10));
    }

    @Test
    public void withoutSensorTheBatteryIsRecorded() {
        RecorderService.endTime = System.currentTimeMillis() + 60_000;
        // No sensor is added here, so the reading has to come from the battery broadcast.
        RecorderServiceWork service = Robolectric.buildService(RecorderServiceWork.class).create().get();
        app.sendBroadcast(battery(30.5f));
        shadowOf(Looper.getMainLooper()).idle();
        service.onStartCommand(new Intent(app, RecorderServiceWork.class).setAction("test.action.start"), 0, 1);
        assertEquals(30.5f, service.dbHelper.getReadings().get(0).temperature, 0.001f);
        // onDestroy is called by hand because the service was built outside a started lifecycle.
        service.onDestroy();
    }

    @Test
    public void stopEndsTheRecordingAndReportsToReportReceiver() {
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        RecorderService.endTime = System.currentTimeMillis() + 600_000;
        // The stop button both stops RecorderService and pulls endTime back to now or earlier.
        activity.findViewById(R.id.stopBtn).performClick();
        assertEquals(RecorderService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(RecorderService.endTime <= System.currentTimeMillis());

        // a service stopped so (stopService) keeps no scheduled reading
        RecorderService.endTime = System.currentTimeMillis() + 600_000;
        RecorderService stopped = recorder(20f);
        stopped.onStartCommand(action("test.action.start"), 0, 1);
        stopped.onDestroy();
        // The clock moves forward by a full delay, so any start still scheduled would have run by
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RecorderService.delayMillis));
        assertNull(shadowOf(app).getNextStartedService());

        // the notification's stop button
        RecorderService service = recorder(20f);
        // The stop action makes the service stop itself and broadcast to ReportReceiver.
        service.onStartCommand(action("test.action.stop"), 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
        service.onDestroy();
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(ReportReceiver.class.getName(), sent.getComponent().getClassName());
        // The captured broadcast is handed to the receiver directly, so the activity it starts can
        // be checked.
        new ReportReceiver().onReceive(app, sent);
        assertTrue(shadowOf(app).getNextStartedActivity().hasExtra("OPEN_REPORT"));
    }

    @Test
    public void resetDeletesTheReadingsOnlyAfterConfirm() {
        store(8);
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // All 8 stored rows appear as chart entries, and the reset controls are shown because
        // readings exist.
        assertEquals(8, activity.chart.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(View.VISIBLE, activity.resetLayout.getVisibility());

        activity.restartButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog alone deletes nothing, so the 8 rows are still there.
        assertEquals(8, activity.dbHelper.getReadings().size());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm button's work lands only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.dbHelper.getReadings().size());
        assertEquals(View.VISIBLE, activity.startLayout.getVisibility());
        // With no readings left the start controls return and the chart is hidden.
        assertEquals(View.GONE, activity.chart.getVisibility());
    }

    @Test
    public void exportSharesTheReadingsInFahrenheit() {
        // A unit value of "2" gives Fahrenheit, which the asserts bear out: 22 °C × 1.8 + 32 =
        // 71.6 °F.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PREF_ROOM_TMP_UNIT", "2").commit();
        store(2);
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        assertEquals(71.6f, activity.chart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 1f);
        // This row again has index 0, so it is 20 °C at 1_700_000_000_000 ms, stored after the
        // chart was drawn.
        store(1); // recorded while the chart is shown
        activity.findViewById(R.id.exportBtn).performClick();

        // Export sends a share intent and does not write a file.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String[] lines = share.getStringExtra(Intent.EXTRA_TEXT).split("\n");
        assertEquals("ID, Date_Millisecond, Temperature(°F), Date_Time", lines[0]);
        assertTrue(lines[1].startsWith("1, 1700000000000, 68.00, "));
        assertTrue(lines[2].startsWith("2, 1700000060000, 71.60, "));
        // The export rereads the store, so the row added after the chart appears as id 3 with
        // 68.00 °F.
        assertTrue(lines[3].startsWith("3, 1700000000000, 68.00, "));
    }

    @Test
    public void readingsAreUploadedWhenWebReportingIsOn() throws Exception {
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // The switch is turned on before recording, so the reading taken below is also uploaded.
        activity.webReportingSwitch.setChecked(true);
        RecorderService.endTime = System.currentTimeMillis() + 60_000;
        recorder(23.75f).onStartCommand(action("test.action.start"), 0, 1);

        String kept = "";
        // The upload runs in the background, so the report URL is polled up to 200 times, 25 ms
        // apart (about 5 s), until the reading shows up.
        for (int i = 0; i < 200 && !kept.contains("23.75"); i++) {
            Thread.sleep(25);
            try (InputStream in = new URL(WeatherUtils.reportUrl).openStream()) {
                kept = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        // The fetched body is the failure message, so a failing run shows what the server held.
        assertTrue(kept, kept.contains("\"temp\":\"23.75\""));
    }

    /** Clicks Start with WorkManager as it starts with the app (no InitializationProvider runs here). */
    private static WorkManager startRecording(ReportActivity activity) throws Exception {
        // Any instance left by an earlier test is cleared first, because initialize would not set
        // up a second one over it.
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(activity, new Configuration.Builder().build());
        try {
            activity.startButton.performClick();
            return WorkManager.getInstance(activity);
        } finally {
            // The delegate is cleared again afterwards so the next test starts clean; callers that
            // keep using the returned instance set it back themselves.
            WorkManagerImpl.setDelegate(null);
        }
    }

    @Test
    public void recordingsLongerThan90MinutesRunAsPeriodicWork() throws Exception {
        // Duration choice 4 is stored before the screen loads, and the asserts show it gives a
        // two-hour span.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("SERV_DURATION_L", 4).commit();
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        WorkManager workManager = startRecording(activity);
        // Two hours is over 90 minutes, so the reading gap becomes 15 minutes and the work is
        // scheduled as periodic work.
        assertEquals(2 * 60 * 60_000L, RecorderService.endTime - RecorderService.startTime);
        assertEquals(15 * 60_000L, RecorderService.delayMillis);
        // Exactly one unique work is queued under the name, and it carries the report tag that the
        // stop path can look for.
        assertEquals(1, workManager.getWorkInfosForUniqueWork("REPORT_DATA_WORK_NAME").get().size());
        assertTrue(workManager.getWorkInfosForUniqueWork("REPORT_DATA_WORK_NAME").get().get(0).getTags().contains("REPORT_DATA_WORK_TAG"));
        // After scheduling the periodic work the screen hands over to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Stop on a later visit ends the periodic work
        WorkManagerImpl.setDelegate((WorkManagerImpl) workManager);
        // Marking the screen as recording makes the restart button take its stop path, which
        // cancels the queued work.
        activity.serviceRunning = true;
        activity.restartButton.performClick();
        assertTrue(workManager.getWorkInfosForUniqueWork("REPORT_DATA_WORK_NAME").get().get(0).getState().isFinished());
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void aReadingPastTheEndTimeEndsThePeriodicWork() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("SERV_DURATION_L", 4).commit();
        WorkManager workManager = startRecording(Robolectric.buildActivity(ReportActivity.class).setup().get());
        WorkManagerImpl.setDelegate((WorkManagerImpl) workManager);
        // The end time is already past, so the next reading the work takes is its last.
        RecorderService.endTime = System.currentTimeMillis() - 1;
        RecorderServiceWork service = Robolectric.buildService(RecorderServiceWork.class).create().get();
        service.onStartCommand(new Intent(app, RecorderServiceWork.class).setAction("test.action.start"), 0, 1);
        // That last reading finishes the unique periodic work.
        assertTrue(workManager.getWorkInfosForUniqueWork("REPORT_DATA_WORK_NAME").get().get(0).getState().isFinished());
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void durationAndIntervalGiveTheCountAndTheSchedule() throws Exception {
        // Duration choice 5 and interval choice 2 give four hours at 30-minute steps, so 240 / 30
        // = 8 readings.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("SERV_DURATION_L", 5).putLong("SERV_INTERVAL_L", 2).commit();
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // 4 hours at 30 minutes
        assertEquals("8", activity.countView.getText().toString());
        // Only two interval choices are offered for the four-hour duration.
        assertEquals(2, activity.intervalSpinner.getAdapter().getCount());

        // the user picks 1 hour: short intervals, reset to 5 minutes
        activity.userTouchedSpinner = true;
        activity.durationSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // One hour resets the interval to 5 minutes, so 60 / 5 = 12 readings, and three interval
        // choices are offered.
        assertEquals("12", activity.countView.getText().toString());
        assertEquals(3, activity.intervalSpinner.getAdapter().getCount());

        // then 15 minutes
        activity.userTouchedSpinner = true;
        activity.intervalSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Interval index 2 is 15 minutes, so 60 / 15 = 4 readings.
        assertEquals("4", activity.countView.getText().toString());

        startRecording(activity);
        // One hour is not over 90 minutes, so recording runs as RecorderService itself with a
        // 15-minute gap and no periodic work.
        assertEquals(60 * 60_000L, RecorderService.endTime - RecorderService.startTime);
        assertEquals(15 * 60_000L, RecorderService.delayMillis);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RecorderService.class.getName(), started.getComponent().getClassName());
        assertEquals("test.action.start", started.getAction());
    }
}
