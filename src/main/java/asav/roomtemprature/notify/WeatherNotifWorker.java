package asav.roomtemprature.notify;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.HashMap;
import java.util.Map;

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

            String location = AppSettings.getWeatherData(context);

            String em = AppSettings.getWeatherData(context);

            if(!TextUtils.isEmpty(em)){
                if(em.contains("@")){
                    String[] sub = em.split("@");

                    // The stored answer is the part before the first "@".
                    boolean rain = WeatherNotificationHelper.parseForecast(sub[0]);

                    if(rain){
                        ForecastTask forecastTask = new ForecastTask(location, context);
                        // The task runs on the thread pool, so doWork returns before it finishes.
                        // Its errors are not caught here.
                        forecastTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }

        } catch (Exception e) {
            // Caught exceptions are sent only when error reporting is enabled.
            if (AppSettings.isReportingEnabled(context)) {
                ApiRequestTask task = new ApiRequestTask(e, 0);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        Map<String, String> keys = new HashMap<>();
        keys.put("WeatherNotifWorker","Jobs Finished");
        Data log = new Data(keys);
        Data.toByteArrayInternal(log);
        Result success = Result.success(log);
        return success;
    }

    public WeatherNotifWorker(Context ctx, WorkerParameters params){
        super(ctx,params);
    }
}
