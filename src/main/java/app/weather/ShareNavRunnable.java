package app.weather;

import android.app.Activity;
import android.content.Intent;

import asav.roomtemprature.R;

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
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_line) + ": " + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        share.setType("text/plain");
        activity.startActivity(share);
    }
}
