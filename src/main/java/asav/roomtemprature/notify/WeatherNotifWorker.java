/*
 * Reads the stored weather string, passes its text before the first "@" to
 * WeatherNotificationHelper.parseForecast and, if that returns true, starts a ForecastTask on the
 * shared thread pool.
 */
package asav.roomtemprature.notify;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.AppSettings;
import unnamed.ApiRequestTask;
import unnamed.ForecastTask;
import unnamed.WeatherNotificationHelper;

/**
 * Worker that starts a ForecastTask when parseForecast accepts the stored weather answer.
 */
public class WeatherNotifWorker extends Worker {

    @Override
    public final Result doWork() {
        Context context = getApplicationContext();

        try {

            String savedWeather = AppSettings.getWeatherData(context);

            // A null or empty string, or one with no "@", skips all work and the worker still
            // returns success.
            if(!TextUtils.isEmpty(savedWeather)){
                if(savedWeather.contains("@")){
                    String[] parts = savedWeather.split("@");

                    // The stored answer is the part before the first "@".
                    boolean parsed = WeatherNotificationHelper.parseForecast(parts[0]);

                    if(parsed){
                        // The task gets the whole stored string, not only parts[0], and runs
                        // asynchronously, so doWork can return before it finishes.
                        new ForecastTask(savedWeather, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }

        } catch (Exception e) {
            // Every exception above ends here, so the worker always returns success; the exception
            // reaches ApiRequestTask only when reporting is enabled.
            if (AppSettings.isReportingEnabled(context)) {
                new ApiRequestTask(e, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        Data log = new Data.Builder().putString("WeatherNotifWorker", "Jobs Finished").build();
        return Result.success(log);
    }

    public WeatherNotifWorker(Context ctx, WorkerParameters params){
        super(ctx,params);
    }
}
