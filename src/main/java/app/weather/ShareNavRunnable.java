/*
 * Passes the activity to ApiClient.shareApp, which sends the app's store link through the system
 * chooser.
 */
package app.weather;

import android.app.Activity;

import app.core.util.ApiClient;

/**
 * Drawer "share": sends the app's store link.
 */
public class ShareNavRunnable implements Runnable {
    private final Activity activity;

    public ShareNavRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApiClient.shareApp(activity);
    }
}
