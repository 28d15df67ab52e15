/*
 * Waits for a battery-change broadcast, then promotes itself to foreground with a data-sync
 * notification and finishes. The constructor makes sure the shared "foreground_channel_id" channel
 * exists and binds a BatteryReceiver to this worker. doWork registers that receiver and blocks on
 * batteryLatch. It then calls setForegroundAsync with createForegroundInfo and always unregisters
 * the receiver before returning.
 */
package asav.roomtemprature.report.worker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.ForegroundInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import asav.roomtemprature.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.BatteryReceiver;

public class TemperatureRecordWorker extends Worker {

    /**
     * Registered only for the length of a single doWork call.
     */
    public final BatteryReceiver batteryReceiver;

    public TemperatureRecordWorker(@NonNull Context context,
                                   @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        batteryReceiver = new BatteryReceiver(this, 6);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not make a duplicate, so repeating this
        // for every worker instance is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create a NotificationChannel
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel notificationChannel = new NotificationChannel("foreground_channel_id", "Temperature Report", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableVibration(false);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * Float.MIN_VALUE is the smallest positive float, about 1.4e-45, not a negative sentinel. The
     * field keeps that value until something assigns it.
     */
    public float batteryLevel = Float.MIN_VALUE;
    /**
     * With a count of 1, a single countDown releases the wait in doWork. Nothing in this class
     * counts it down.
     */
    public final CountDownLatch batteryLatch = new CountDownLatch(1);
    public final Context context;

    @NonNull
    @Override
    public final Result doWork() {
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at
        // once.
        getApplicationContext().registerReceiver(batteryReceiver, batteryFilter);

        // Wait for battery update using CountDownLatch
        try {
            // The wait is bounded at one minute. A timeout or an interrupt returns Result.failure(),
            // and the work is not promoted.
            boolean receivedUpdate = batteryLatch.await(1, TimeUnit.MINUTES);
            // A timeout returns failure directly, with no retry requested.
            if (!receivedUpdate) {
                System.out.println("Timeout waiting for battery update");
                return Result.failure();
            }
            System.out.println("Battery change received, proceeding with work..." + batteryLevel);

            // Promote the work to foreground service
            try {
                // The returned future is not awaited. Only exceptions thrown by the call itself
                // are caught and printed, and the work still returns success.
                setForegroundAsync(createForegroundInfo());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            return Result.failure();
        } finally {
            // Runs on every path, including both early failure returns, so the receiver never
            // outlives doWork.
            getApplicationContext().unregisterReceiver(batteryReceiver);
        }

        System.out.println("Performing data sync task...");

        // Return success
        return Result.success(Data.EMPTY);
    }

    public final ForegroundInfo createForegroundInfo() {
        String notificationChannelId = "foreground_channel_id";

        // The cancel intent of this work's notification (WorkManager's own SystemForegroundService).
        PendingIntent pendingIntent = WorkManager.getInstance(context).createCancelPendingIntent(getId());

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannelId);
        builder.setContentTitle("title");
        builder.setTicker("title");
        builder.setSmallIcon(R.drawable.ic_temprature_sml);
        builder.setOngoing(true);
        Notification notification = builder.build();

        // Uses the same id and channel as RecorderServiceWork's notification, with the data-sync
        // service type.
        return new ForegroundInfo(8466503, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }

    @Override
    public final void onStopped() {
        // Only delegates to the superclass, because receiver cleanup already happens in doWork's
        // finally block.
        super.onStopped();
    }
}
