/*
 * Opens settings from the main activity and waits for their result.
 */
package core.app;

import android.content.Intent;

import asav.roomtemprature.MainActivity;
import asav.roomtemprature.SettingsActivity;

/**
 * Bottom navigation: opens the app's settings, SettingsActivity (request code 1100; onActivityResult
 * re-reads the unit).
 */
public final class SettingsRunnable implements Runnable {
    public final MainActivity activity;

    public SettingsRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // startActivityForResult, rather than startActivity, lets the activity hear back when
        // settings close.
        activity.startActivityForResult(new Intent(activity, SettingsActivity.class), 1100);
    }
}
