/*
 * Turns each battery status broadcast into a room temperature reading. It corrects the battery
 * value with the stored correction and keeps it in activity.temperature, so later redraws such as
 * ResumeRunnable reuse it. It then draws the value on the home fragment in the activity's current
 * unit.
 */
package core.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import asav.roomtemprature.MainActivity;

import unnamed.PrefsHelper;
import unnamed.WeatherUtils;

/**
 * Without an ambient temperature sensor, the battery temperature (tenths of a degree Celsius)
 * is shown instead, with the same correction as a sensor reading.
 */
public final class BatteryReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public BatteryReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Example: an extra of 312 becomes 31.2; a broadcast without the extra reads as 0.
        activity.temperature = WeatherUtils.getCorrectedTemperature(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f,
                activity, PrefsHelper.getCorrectionValue(activity));
        activity.homeFrag.updateTemperature(activity.temperature, activity.isFahrenheit);
    }
}
