/*
 * Refreshes the weather screen from the saved record. The location JSON sits in the record's
 * second '@'-separated field, and its lat, lon and location feed WeatherFetchTask2 on the thread
 * pool.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONObject;

import asav.roomtemprature.weather.WeatherNewActivity;

/** Code 6: the weather screen's refresh button fetches the saved location again by coordinates. */
public final class RefreshClickListener implements View.OnClickListener {
    public final WeatherNewActivity activity;
    public final int code;

    public RefreshClickListener(WeatherNewActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        switch (code) {
            case 6:
                try {
                    // The record is saved as answer@location@time, so index 1 is the location. A
                    // record without '@' throws ArrayIndexOutOfBoundsException and ends in the
                    // catch.
                    JSONObject json = new JSONObject(AppSettings.getWeatherData(activity).split("@")[1]);
                    new WeatherFetchTask2(activity, json.getString("lat"), json.getString("lon"), json.getString("location"), AppSettings.getTemperatureUnit(activity))
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception e) {
                    // A failure is passed to ApiRequestTask only while the network is up; offline
                    // the click does nothing.
                    if (AppSettings.isNetworkAvailable(activity)) {
                        new ApiRequestTask(e, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
        }
    }
}
