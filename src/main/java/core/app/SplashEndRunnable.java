/*
 * Asks the activity's home fragment to start its tutorial; homeFrag must already be created when
 * this runs.
 */
package core.app;

import asav.roomtemprature.MainActivity;

/**
 * Runs after a NO_SPLASH start, once the menu with the notification item is shown: the three-step tutorial.
 */
public final class SplashEndRunnable implements Runnable {
    public final MainActivity activity;

    public SplashEndRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.homeFrag.showTutorial();
    }
}
