package asav.roomtemprature.notify;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppSettings;
import unnamed.ApiRequestTask;
import unnamed.ForecastTask;
import unnamed.WeatherNotificationHelper;
import unnamed.JobLogger;
import unnamed.WorkSuccess;
import unnamed.WorkOutcome;

/**
 * Worker that starts a ForecastTask when parseForecast accepts the local part of the stored email.
 */
public class WeatherNotifWorker extends Worker {

    @Override
    public final WorkOutcome doWork() {
        Context context = getApplicationContext();

        try {

            String location = AppSettings.getLocation(context);

            String em = AppSettings.getEmail(context);

            if(!TextUtils.isEmpty(em)){
                if(em.contains("@")){
                    String[] sub = em.split("@");

                    //Check the local part of the address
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
            if (AppSettings.isErrorReportingEnabled(context)) {
                ApiRequestTask task = new ApiRequestTask(e, 0);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        Map<String, String> keys = new HashMap<>();
        keys.put("WeatherNotifWorker","Jobs Finished");
        JobLogger log = new JobLogger(keys);
        JobLogger.log(log);
        WorkOutcome success = new WorkSuccess(log);
        return success;
    }

    public WeatherNotifWorker(Context ctx, WorkerParameters params){
        super(ctx,params);
    }
}
