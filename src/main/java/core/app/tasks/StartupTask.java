/*
 * An AsyncTask whose background step is empty; its only effect comes afterwards, on the main
 * thread.
 */
package core.app.tasks;

import android.os.AsyncTask;

import asav.roomtemprature.MainActivity;

/**
 * Marks the end of the screen's first start once the tasks queued before it have run.
 */
public final class StartupTask extends AsyncTask<Void, Void, Void> {
    public final MainActivity activity;

    public StartupTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        // onPostExecute runs on the main thread, so firstRun is cleared there and not on the
        // worker thread.
        activity.firstRun = false;
    }
}
