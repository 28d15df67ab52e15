/*
 * Runs an empty background step so that the refresh in onPostExecute happens later on the main
 * thread, reading the unit switch as it is at that moment.
 */
package unnamed;

import android.os.AsyncTask;

import asav.roomtemprature.ResumeActivity;

/**
 * Refreshes ResumeActivity's reading once the correction flags are written (code 1, its only use).
 */
public final class CorrectionTask extends AsyncTask<Void, Void, Void> {

    public final ResumeActivity activity;
    public final int code;

    public CorrectionTask(ResumeActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        // Nothing to compute here; the result isn't used.
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        activity.updateTemperatureText(activity.unitSwitch.isChecked());
    }
}
