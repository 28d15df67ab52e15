/*
 * Asks the activity's PagerHelper to load its interstitial; PagerHelper skips the request when an
 * ad is already loaded.
 */
package core.app;

import asav.roomtemprature.MainActivity;

/**
 * Runs 1.5 s after the screen opens: loads the exit ad the exit dialog shows.
 */
public final class DelayedRunnable implements Runnable {
    public final MainActivity activity;

    public DelayedRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.pagerHelper.loadAd();
    }
}
