/*
 * Starts MainActivity, then closes the activity that ran the drawer entry.
 */
package app.weather;

import android.app.Activity;
import android.content.Intent;

import asav.roomtemprature.MainActivity;

/**
 * Drawer "home": back to the room temperature screen, closing the weather screen.
 */
public class HomeNavRunnable implements Runnable {
    private final Activity activity;

    public HomeNavRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing after the start removes this screen from the back stack, so Back from the room
        // screen does not return here.
        activity.finish();
    }
}
