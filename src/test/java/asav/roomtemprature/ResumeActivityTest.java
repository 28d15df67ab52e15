/*
 * Robolectric tests for ResumeActivity, the screen with the correction-mode radios and the unit
 * switch. Each mode is checked twice: in the preference flags it writes, and in the reading a live
 * MainActivity then shows for a raw sensor value of 30.
 */
package asav.roomtemprature;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import asav.roomtemprature.report.RecorderService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResumeActivityTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Celsius with a manual offset of 2, the base for the expected values below.
        prefs.edit().putString("PREF_ROOM_TMP_UNIT", "1").putString("manual_val", "2").commit();
        // The temperature ResumeActivity displays; in manual mode it shows 30 + 2 = 32.0°.
        RecorderService.temperature = 30f;
    }

    @Test
    public void eachModeStoresTheFlagsTheRoomScreenApplies() {
        // The sensor is added before setup so that the room screen listens to it.
        ActivityController<MainActivity> room = Robolectric.buildActivity(MainActivity.class);
        SensorManager sensorManager = (SensorManager) room.get().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_AMBIENT_TEMPERATURE);
        shadowOf(sensorManager).addSensor(sensor);
        room.setup();
        ResumeActivity activity = Robolectric.buildActivity(ResumeActivity.class).setup().get();

        activity.manualRadioLayout.performClick();
        assertTrue(prefs.getBoolean("PREF_ROOM_CORRECTION", false));
        assertTrue(prefs.getBoolean("auto_corr_togle", false));
        assertTrue(activity.manualRadio.isChecked());
        assertEquals("32.0°", activity.temperatureText.getText().toString());
        assertEquals("32", roomReading(room.get(), sensorManager, sensor));

        // Disable clears both flags; the room screen then shows 29 for a raw 30, and
        // ResumeActivity shows 29.0°.
        activity.disableRadioLayout.performClick();
        assertFalse(prefs.getBoolean("PREF_ROOM_CORRECTION", true));
        assertFalse(prefs.getBoolean("auto_corr_togle", true));
        assertEquals("29.0°", activity.temperatureText.getText().toString());
        assertEquals("29", roomReading(room.get(), sensorManager, sensor));

        // AI mode sets the correction flag without auto_corr_togle; for its reading the test
        // checks only that the value lies between 21 and 27.
        activity.aiRadioLayout.performClick();
        assertTrue(prefs.getBoolean("PREF_ROOM_CORRECTION", false));
        assertFalse(prefs.getBoolean("auto_corr_togle", true));
        assertTrue(activity.aiRadio.isChecked());
        int shown = Integer.parseInt(roomReading(room.get(), sensorManager, sensor));
        assertTrue(shown >= 21 && shown <= 27);
    }

    /**
     * Sends a raw 30 to the registered listeners and returns the shown text, which uses whatever
     * flags are stored at that moment.
     */
    private static String roomReading(MainActivity room, SensorManager sensorManager, Sensor sensor) {
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{30f}).build());
        return room.homeFrag.tempView.getText().toString();
    }

    @Test
    public void unitSwitchStoresCodeAndMarksWeatherRefreshOnlyOnChange() {
        ResumeActivity activity = Robolectric.buildActivity(ResumeActivity.class).setup().get();
        // The refresh flag is absent until the unit actually changes.
        assertFalse(prefs.contains("NEED_WEATHER_REFRESH"));

        activity.unitSwitch.setChecked(true);
        assertEquals("2", prefs.getString("PREF_ROOM_TMP_UNIT", null));
        assertTrue(prefs.getBoolean("NEED_WEATHER_REFRESH", false));

        prefs.edit().putBoolean("NEED_WEATHER_REFRESH", false).commit();
        // Applying Fahrenheit again while it is already stored leaves the flag false.
        activity.applyTemperatureUnit(true);
        assertFalse(prefs.getBoolean("NEED_WEATHER_REFRESH", true));

        activity.unitSwitch.setChecked(false);
        assertEquals("1", prefs.getString("PREF_ROOM_TMP_UNIT", null));
        assertTrue(prefs.getBoolean("NEED_WEATHER_REFRESH", false));
    }
}
