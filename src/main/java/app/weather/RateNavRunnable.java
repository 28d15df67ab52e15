/*
 * Passes the activity to ApiClient.rateApp, which marks the app rated once the store app opens.
 */
package app.weather;

import android.app.Activity;

import app.core.util.ApiClient;

/**
 * Drawer "rate": the app's store page.
 */
public class RateNavRunnable implements Runnable {
    private final Activity activity;

    public RateNavRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApiClient.rateApp(activity);
    }
}
