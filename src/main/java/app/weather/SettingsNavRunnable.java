/*
 * Opens SettingsActivity2 with a plain startActivity, so, unlike a start for result, this caller
 * gets nothing back when that screen closes.
 */
package app.weather;

import android.app.Activity;
import android.content.Intent;

import asav.roomtemprature.SettingsActivity2;

/**
 * Drawer "settings": opens the settings screen.
 */
public class SettingsNavRunnable implements Runnable {
    private final Activity activity;

    public SettingsNavRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, SettingsActivity2.class));
    }
}
