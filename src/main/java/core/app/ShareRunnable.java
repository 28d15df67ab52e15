/*
 * Passes the activity to ApiClient.shareApp, wrapped as a Runnable so it can be posted like the
 * other navigation actions.
 */
package core.app;

import asav.roomtemprature.MainActivity;

import app.core.util.ApiClient;

/**
 * Bottom navigation: shares the app's store link.
 */
public final class ShareRunnable implements Runnable {
    public final MainActivity activity;

    public ShareRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ApiClient.shareApp(activity);
    }
}
