package app.weather;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Drawer "rate": the app's store page, in the store app or else in the browser.
 */
public class RateNavRunnable implements Runnable {
    private final Activity activity;

    public RateNavRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}
