/*
 * Passes the activity to ApiClient.rateApp, wrapped as a Runnable so bottom navigation can post it
 * like the other actions.
 */
package core.app;

import asav.roomtemprature.MainActivity;

import app.core.util.ApiClient;

/**
 * Bottom navigation: opens the app's store page.
 */
public final class RateRunnable implements Runnable {
    public final MainActivity activity;

    public RateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ApiClient.rateApp(activity);
    }
}
