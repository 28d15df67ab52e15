/*
 * Runs AudienceNetworkAds.initialize on a worker thread with the application context. The task has
 * no result and no completion step.
 */
package core.app.tasks;

import android.os.AsyncTask;

import asav.roomtemprature.MainActivity;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Initialises the second ads SDK off the main thread.
 */
public final class InitTask extends AsyncTask<Void, Void, Void> {
    public final MainActivity activity;

    public InitTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        AudienceNetworkAds.initialize(activity.getApplicationContext());
        return null;
    }
}
