/*
 * Hands the launch interstitial to the activity's InterstitialManager, which shows it only if it
 * has already loaded and otherwise does nothing.
 */
package core.app;

import asav.roomtemprature.MainActivity;

/**
 * Runs 3 s after the screen opens, unless NO_SPLASH was honoured: shows the launch interstitial if one loaded.
 */
public final class SplashRunnable implements Runnable {
    public final MainActivity activity;

    public SplashRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.interstitialHelper.show();
    }
}
