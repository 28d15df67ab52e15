package core.app;

import asav.roomtemprature.MainActivity;

/**
 * Bottom navigation: opens the settings (request code 1100; onActivityResult re-reads the unit).
 */
public final class SettingsRunnable implements Runnable {
    public final MainActivity activity;

    public SettingsRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.onSettingClk(null);
    }
}
