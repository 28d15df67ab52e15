/*
 * Opens the address in the more_apps_url string resource with a view intent, letting the system
 * choose which app handles it.
 */
package app.weather;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import asav.roomtemprature.R;

/**
 * Drawer "more": the store's list of the maker's other apps.
 */
public class MoreNavRunnable implements Runnable {
    private final Activity activity;

    public MoreNavRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.more_apps_url))));
    }
}
