/*
 * Redraws the home fragment with the activity's stored temperature and unit flag without taking a
 * new reading. The value is whatever was last stored, for example by BatteryReceiver.
 */
package core.app;

import asav.roomtemprature.MainActivity;

/**
 * Runs 1.5 s after each resume: shows the last reading in the current unit.
 */
public final class ResumeRunnable implements Runnable {
    public final MainActivity activity;

    public ResumeRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.homeFrag.updateTemperature(activity.temperature, activity.isFahrenheit);
    }
}
