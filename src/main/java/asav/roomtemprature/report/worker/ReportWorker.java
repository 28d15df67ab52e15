/*
 * Each run asks RecorderServiceWork to record one row. On API 26 and above this is a
 * foreground-service start. Any failure to start is printed and swallowed, so the run still
 * returns success.
 */
package asav.roomtemprature.report.worker;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import asav.roomtemprature.report.RecorderService;

import java.util.HashMap;
import java.util.Map;

/**
 * Periodic work that sends one "test.action.start" to RecorderServiceWork per run, and ends the
 * series once RecorderService.endTime has passed.
 */
public class ReportWorker extends Worker {
    public ReportWorker(Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public final Result doWork() {
        Intent serviceIntent = new Intent(getApplicationContext(), RecorderServiceWork.class);
        serviceIntent.setAction("test.action.start");
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                ContextCompat.startForegroundService(getApplicationContext(), serviceIntent);
            } else {
                getApplicationContext().startService(serviceIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The strict comparison leaves a run at exactly endTime uncancelled here, while the
        // service's own check uses <= and stops at that moment.
        if (RecorderService.endTime < System.currentTimeMillis())
            WorkManager.getInstance(getApplicationContext()).cancelAllWorkByTag("REPORT_DATA_WORK_TAG");

        // The only output is the "work_result" key.
        Map<String, Object> output = new HashMap<>();
        output.put("work_result", "Jobs Finished");

        Data data = new Data.Builder().putAll(output).build();
        return Result.success(data);
    }
}
