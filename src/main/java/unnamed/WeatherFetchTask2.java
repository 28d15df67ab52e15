/*
 * Wraps WeatherFetchTask. It shows the loading frame before the work starts, then runs the wrapped
 * task's doInBackground on its own worker thread. Back on the main thread it parses the answer and
 * stores it. On success it hands over to ApiRequestTask with code 2 while the frame stays up; on
 * failure it hides the frame and shows the no_internet toast.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

import asav.roomtemprature.R;
import asav.roomtemprature.weather.WeatherNewActivity;

/**
 * Refresh of the weather screen: fetches the forecast by coordinates as WeatherFetchTask does,
 * saves the answer with the location, clears NEED_WEATHER_REFRESH and shows the new answer.
 */
public final class WeatherFetchTask2 extends AsyncTask {
    public final WeatherNewActivity activity;
    public final WeatherFetchTask fetch;

    public WeatherFetchTask2(WeatherNewActivity activity, String lat, String lon, String location, String unit) {
        this.activity = activity;
        this.fetch = new WeatherFetchTask(lat, lon, location, unit, activity);
    }

    @Override
    public final void onPreExecute() {
        activity.loadingFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Only the wrapped task's background step is used; its own onPreExecute and onPostExecute
        // are not called here.
        return fetch.doInBackground(params);
    }

    @Override
    public final void onPostExecute(Object answer) {
        try {
            // An answer that unwrapJson cannot turn into JSON, or one without city.coord, throws
            // and takes the catch branch.
            JSONObject response = new JSONObject(AppSettings.unwrapJson((String) answer));
            JSONObject location = new JSONObject();
            location.put("isLatLong", true);
            location.put("lat", response.getJSONObject("city").getJSONObject("coord").getDouble("lat"));
            location.put("lon", response.getJSONObject("city").getJSONObject("coord").getDouble("lon"));
            location.put("location", fetch.locationName);
            // The record is saved as answer@location@time in ms, the layout that
            // RefreshClickListener splits on '@'.
            AppSettings.saveWeatherData(activity, answer + "@" + location + "@" + System.currentTimeMillis());
            AppSettings.setNeedWeatherRefresh(activity, false);
            new ApiRequestTask(activity, 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            activity.loadingFrame.setVisibility(View.GONE);
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }
}
