/*
 * Starts WeatherNewActivity from the main activity.
 */
package core.app;

import android.content.Intent;

import asav.roomtemprature.MainActivity;
import asav.roomtemprature.R;
import asav.roomtemprature.weather.WeatherNewActivity;

/**
 * Bottom navigation: opens the weather screen.
 */
public final class WeatherRunnable implements Runnable {
    public final MainActivity activity;

    public WeatherRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startActivity(new Intent(activity, WeatherNewActivity.class));
        // Called right after startActivity, so the weather screen fades in while the current
        // screen holds still.
        activity.overridePendingTransition(R.anim.act_fade_in, R.anim.hold);
    }
}
