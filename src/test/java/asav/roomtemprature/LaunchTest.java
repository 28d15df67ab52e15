/*
 * Robolectric tests that drive the app's start and its room-temperature screen: the splash screen
 * handing over to MainActivity, sensor and battery readings with and without correction, the
 * navigation and menu routes, the exit dialog and the launch reminder. The tests share
 * process-wide state: the default SharedPreferences, the static HomeFrag.instance,
 * MainActivity.toolbar and MainActivity.hasSensor fields, and the values kept by LocationStore.
 * Preferences are written before an activity is built when its setup must see them. They are
 * written after setup when the screen is expected to read them again on its next reading.
 */
package asav.roomtemprature;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import asav.roomtemprature.home.HomeFrag;
import asav.roomtemprature.weather.WeatherNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.core.util.LocationStore;
import unnamed.AdEventHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The application context and its default preferences, the same store the screens read their
     * unit and correction keys from.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Before
    public void freshFragment() {
        // HomeFrag is a process-wide singleton; each test's screen gets its own.
        HomeFrag.instance = null;
    }

    /**
     * Advances the paused main looper by simulated time, so delayed posts run without any real
     * waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs MainActivity through create, start and resume, then gives it 1.6 s of looper time so
     * its delayed start-up posts have run before the test looks.
     */
    private MainActivity room(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle(1600);
        return controller.get();
    }

    /**
     * A plain intent, so the NO_SPLASH extra is absent.
     */
    private MainActivity room() {
        return room(new Intent(context, MainActivity.class));
    }

    @Test
    public void splashSetsUnitByCountryAndOpensRoomScreen() throws Exception {
        // no InitializationProvider runs here: WorkManager as it starts with the app
        WorkManagerImpl.setDelegate(null);
        // A real WorkManager instance lets the test read back, by tag, the work the splash screen
        // enqueues.
        WorkManager.initialize(context, new Configuration.Builder().build());
        // Turned on before the splash is built so that its setup schedules the weather
        // notification work checked below.
        prefs.edit().putBoolean("PREF_WEATHER_NOTIFY_NEW", true).commit();
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        SplashScreen splash = controller.get();
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosByTag("WEATHER_NOTIF_DATA_WORK_TAG").get(10, TimeUnit.SECONDS).size());
        // Robolectric's locale is en_US: Fahrenheit.
        assertEquals("2", prefs.getString("PREF_ROOM_TMP_UNIT", null));
        // 2.7 s of looper time lets the splash's delayed hand-over to MainActivity fire.
        idle(2700);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("NO_SPLASH"));
        assertTrue(splash.isFinishing());
        // the report receiver registered on the splash goes with it
        controller.destroy();
        // After destroy, no receiver left on the application may still listen for the report
        // action.
        for (ShadowApplication.Wrapper registered : shadowOf((Application) context).getRegisteredReceivers()) {
            assertFalse(registered.getIntentFilter().hasAction("asav.roomtemprature.report.ReportReceiver.INTENT"));
        }
    }

    @Test
    public void sensorReadingWithCorrectionOffAndManual() {
        prefs.edit().putString("PREF_ROOM_TMP_UNIT", "1").putBoolean("PREF_ROOM_CORRECTION", false).commit();
        // Built without setup so the ambient sensor can be added first; the activity then finds it
        // when it starts.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = controller.get();
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_AMBIENT_TEMPERATURE);
        shadowOf(sensorManager).addSensor(sensor);
        controller.setup();

        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{25f}).build());
        // Unit "1" is Celsius here, as the label check below confirms; with correction off, a raw
        // 25 is shown as 24.
        assertEquals("24", activity.homeFrag.tempView.getText().toString());

        // Changed after setup, and the next event already uses the new keys, so the screen reads
        // them per reading. Manual mode with -3 turns a raw 25 into 25 + (-3) = 22.
        prefs.edit().putBoolean("PREF_ROOM_CORRECTION", true).putBoolean("auto_corr_togle", true).putString("manual_val", "-3").commit();
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{25f}).build());
        assertEquals("22", activity.homeFrag.tempView.getText().toString());
        assertEquals(activity.homeFrag.celsiusLabel, activity.homeFrag.unitView.getText().toString());
    }

    @Test
    public void correctedBatteryTemperatureWithoutSensorAndUnitToggleIsStored() {
        prefs.edit().putString("PREF_ROOM_TMP_UNIT", "1").putBoolean("PREF_ROOM_CORRECTION", false).commit();
        MainActivity activity = room();
        // No sensor was added, so the screen falls back to the battery temperature.
        assertFalse(MainActivity.hasSensor);

        // EXTRA_TEMPERATURE is in tenths of a degree, so 310 is 31.0 °C. The sticky broadcast
        // reaches the screen's receiver once the looper idles, and with correction off 30 is
        // expected.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 310));
        idle(10);
        assertEquals("30", activity.homeFrag.tempView.getText().toString());

        // Manual +2 on 31.0 °C gives 33.
        prefs.edit().putBoolean("PREF_ROOM_CORRECTION", true).putBoolean("auto_corr_togle", true).putString("manual_val", "2").commit();
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 310));
        idle(10);
        assertEquals("33", activity.homeFrag.tempView.getText().toString());

        // The toggle stores unit "2" and converts the shown value: 33 × 9/5 + 32 = 91.4, shown as
        // 91.
        activity.homeFrag.unitToggle.performClick();
        assertEquals("2", prefs.getString("PREF_ROOM_TMP_UNIT", null));
        assertEquals("91", activity.homeFrag.tempView.getText().toString());
        assertEquals(activity.homeFrag.fahrenheitLabel, activity.homeFrag.unitView.getText().toString());
    }

    @Test
    public void routesOpenTheirScreens() {
        MainActivity activity = room();
        // Bottom navigation items and the screens they open, paired by index.
        int[] items = {R.id.nav_weather, R.id.nav_setting, R.id.nav_feedback, R.id.nav_help};
        Class<?>[] screens = {WeatherNewActivity.class, SettingsActivity.class, Question.class, FaqActivity.class};
        for (int i = 0; i < items.length; i++) {
            activity.bottomNavigation.setSelectedItemId(items[i]);
            // Each selection gets 200 ms of looper time before its started activity is read.
            idle(200);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        shadowOf(activity).clickMenuItem(R.id.settings);
        assertEquals(SettingsActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.feedback);
        assertEquals(Question.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.rate);
        assertEquals("market://details?id=asav.roomtemprature", shadowOf(activity).getNextStartedActivity().getDataString());
        // After the rate entry has been used, the launch reminder is switched off.
        assertFalse(LocationStore.isReminderEnabled(activity));
        activity.homeFrag.rightButton.performClick();
        assertEquals(activity.getString(R.string.more_apps_url), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void noSplashCountsOnceAndShowsNotificationMenu() {
        Intent intent = new Intent(context, MainActivity.class).putExtra("NO_SPLASH", true);
        MainActivity first = room(intent);
        assertTrue(first.noSplash);
        assertTrue(LocationStore.hasNotification(first));
        // Read through the static MainActivity.toolbar field while only the first screen exists.
        assertTrue(MainActivity.toolbar.getMenu().findItem(R.id.notification) != null);
        // a second room screen (as back from the report or history screen opens one) shows its own reading
        MainActivity second = room(intent);
        // The same NO_SPLASH intent no longer sets noSplash on the second screen, so the extra
        // takes effect once per process, yet both screens still hold their own tempView.
        assertFalse(second.noSplash);
        assertTrue(first.findViewById(R.id.tempView) != null && second.findViewById(R.id.tempView) != null);
    }

    @Test
    public void aClickedInterstitialOpensTheNextScreenOnce() {
        MainActivity activity = room();
        // Drops the starts made during setup so that only the ad flow's start is seen.
        shadowOf(activity).clearNextStartedActivities();
        activity.nextIntent = new Intent(activity, FaqActivity.class);
        AdEventHandler ads = new AdEventHandler(activity, 1);
        ads.onAdClicked(null);
        // A click followed by a dismiss must start nextIntent exactly once; the second read
        // returning null shows there was no duplicate start.
        ads.onInterstitialDismissed(null);
        assertEquals(FaqActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity activity = room();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Later closes the dialog and keeps the screen open; a second back press shows a new
        // dialog whose exit button finishes the screen.
        dialog.findViewById(R.id.later).performClick();
        assertFalse(dialog.isShowing() || activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reminderAfterFiveLaunchesWaitsTwoDays() {
        LocationStore.setLaunchCount(5, context);
        // Today as a count of whole UTC days since the epoch, the unit in which LocationStore
        // keeps the last reminder day.
        long today = System.currentTimeMillis() / (24 * 60 * 60 * 1000);
        LocationStore.setLastReminderDay(context, today - 1);
        // With five launches and the last reminder one day ago, no dialog appears.
        room();
        assertEquals(null, ShadowDialog.getLatestDialog());
        LocationStore.setLastReminderDay(context, today - 2);
        // @Before ran only once for this test, so the singleton is cleared again before the second
        // screen is built.
        HomeFrag.instance = null;
        room();
        // Two days ago is enough: the dialog shows, the last reminder day moves to today, and the
        // launch count stays at 5.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(today, LocationStore.getLastReminderDay(context));
        assertEquals(5, LocationStore.getLaunchCount(context));
    }
}
