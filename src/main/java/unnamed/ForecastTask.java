/*
 * Reads the saved location from the stored answer and runs WeatherFetchTask's fetch synchronously
 * inside this task's own background step. Then, on the main thread, it saves a valid new answer
 * with the same location and a fresh time, and it always posts the notification.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * The notification worker's fetch: brings the stored answer up to date for the saved location
 * (savedWeather is the stored answer, "answer@location JSON@time") and posts the weather notification.
 */
public final class ForecastTask extends AsyncTask {
    public final String savedWeather;
    public final Context context;

    public ForecastTask(String savedWeather, Context context) {
        this.savedWeather = savedWeather;
        this.context = context;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        try {
            // Part 1 is the location JSON with lat, lon and location; a malformed string or a
            // failed fetch gives null.
            JSONObject json = new JSONObject(savedWeather.split("@")[1]);
            // doInBackground is called directly instead of through execute, so the fetch runs on
            // this task's own worker thread.
            return new WeatherFetchTask(json.getString("lat"), json.getString("lon"), json.getString("location"),
                    AppSettings.getTemperatureUnit(context), context).doInBackground(params);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        // Without a new answer the notification shows the stored one, parsed by the worker.
        try {
            // Only an answer that parses is saved; answer A is stored as A, "@", the old location
            // JSON, "@", then the current time in ms.
            if (result != null && WeatherNotificationHelper.parseForecast(AppSettings.unwrapJson((String) result))) {
                AppSettings.saveWeatherData(context, result + "@" + savedWeather.split("@")[1] + "@" + System.currentTimeMillis());
            }
        } catch (Exception ignored) {
        }
        // Posted even when nothing new was saved.
        WeatherNotificationHelper.showTemperatureNotification(context, AppSettings.getTemperatureUnit(context));
    }
}
