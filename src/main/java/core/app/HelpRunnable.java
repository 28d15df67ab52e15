/*
 * Starts FaqActivity from the main activity with a fade-in animation.
 */
package core.app;

import android.content.Intent;

import asav.roomtemprature.FaqActivity;
import asav.roomtemprature.MainActivity;
import asav.roomtemprature.R;

/**
 * Opens the help (FAQ) screen.
 */
public final class HelpRunnable implements Runnable {
    public final MainActivity activity;

    public HelpRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startActivity(new Intent(activity, FaqActivity.class));
        // Called right after startActivity, so the new screen fades in while the current one holds
        // still.
        activity.overridePendingTransition(R.anim.act_fade_in, R.anim.hold);
    }
}
