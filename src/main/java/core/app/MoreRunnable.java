/*
 * Opens the link in the more_apps_url string with ACTION_VIEW, letting the system pick the app
 * that handles it.
 */
package core.app;

import android.content.Intent;
import android.net.Uri;

import asav.roomtemprature.MainActivity;
import asav.roomtemprature.R;

/**
 * Opens the store's list of more apps.
 */
public final class MoreRunnable implements Runnable {
    public final MainActivity activity;

    public MoreRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.more_apps_url))));
    }
}
