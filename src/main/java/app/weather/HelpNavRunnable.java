/*
 * Starts FaqActivity over the current activity without finishing it, so Back returns to where the
 * drawer was opened.
 */
package app.weather;

import android.app.Activity;
import android.content.Intent;

import asav.roomtemprature.FaqActivity;

/**
 * Drawer "help": opens the FAQ.
 */
public class HelpNavRunnable implements Runnable {
    private final Activity activity;

    public HelpNavRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, FaqActivity.class));
    }
}
