package asav.roomtemprature.report.worker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.foreground.SystemForegroundService;

import asav.roomtemprature.R;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.ApiCompat;
import unnamed.BatteryChangeReceiver;
import unnamed.FailureResult;
import unnamed.ForegroundInfo;
import unnamed.NotificationBuilder;
import unnamed.OutputData;
import unnamed.SuccessResult;
import unnamed.WorkManagerHelper;
import unnamed.WorkResult;
import unnamed.WorkerConstants;

/**
 * Waits for a battery update before promoting itself to foreground and reporting success.
 */
public class TemperatureRecordWorker extends Worker {

    public final BatteryChangeReceiver batteryReceiver;

    public TemperatureRecordWorker(@NonNull Context context,
                                   @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        batteryReceiver = new BatteryChangeReceiver(this, 6);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create a NotificationChannel
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel notificationChannel = new NotificationChannel("foreground_channel_id", "Temperature Report", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableVibration(false);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    public float batteryLevel = Float.MIN_VALUE;
    public final CountDownLatch batteryLatch = new CountDownLatch(1);
    public final Context context;

    @NonNull
    @Override
    public final WorkResult doWork() {
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so a registered receiver gets the current state right
        // away instead of waiting for a change.
        getApplicationContext().registerReceiver(batteryReceiver, batteryFilter);

        // Wait for battery update using CountDownLatch
        try {
            // The wait is bounded at one minute. A timeout or an interrupt returns FailureResult,
            // and the work is not promoted.
            boolean receivedUpdate = batteryLatch.await(1, TimeUnit.MINUTES);
            if (!receivedUpdate) {
                System.out.println("Timeout waiting for battery update");
                return new FailureResult();
            }
            System.out.println("Battery change received, proceeding with work..." + batteryLevel);

            // Promote the work to foreground service
            try {
                // A failed promotion is only logged and does not fail the work.
                setForegroundAsync(createForegroundInfo());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            return new FailureResult();
        } finally {
            // This runs on every path, including the early returns, so the receiver registered
            // above is always released.
            getApplicationContext().unregisterReceiver(batteryReceiver);
        }

        System.out.println("Performing data sync task...");

        // Return success
        return new SuccessResult(OutputData.EMPTY);
    }

    public final ForegroundInfo createForegroundInfo() {
        String notificationChannelId = "foreground_channel_id";
        Context context = this.context;

        WorkManagerHelper workManager = WorkManagerHelper.getInstance(context);
        UUID id = this.getId();

        String str = id.toString();

        int flags = 134217728;
        if (ApiCompat.isAtLeastS()) {
            flags = 167772160;
        }

        Context appContext = workManager.appContext;
        String tag = WorkerConstants.tag;

        Intent intent = new Intent(appContext, SystemForegroundService.class);
        intent.setAction("ACTION_CANCEL_WORK");
        // The workspec URI makes this intent unique per work id. Without it, the PendingIntents
        // with request code 0 from different works would match and overwrite each other.
        intent.setData(Uri.parse(String.format("workspec://%s", str)));
        intent.putExtra("KEY_WORKSPEC_ID", str);
        PendingIntent pendingIntent = PendingIntent.getService(workManager.appContext, 0, intent, flags);

        NotificationBuilder builder = new NotificationBuilder(context, notificationChannelId);
        builder.contentTitle = NotificationBuilder.localize("title");
        builder.notification.tickerText = NotificationBuilder.localize("title");
        builder.notification.icon = R.drawable.ic_temprature_sml;
        builder.setFlag(2, true);
        Notification notification = builder.build();

        // This uses the same notification id as RecorderServiceWork, so the worker and the service
        // share one notification slot.
        return new ForegroundInfo(8466503, 1, notification);
    }

    @Override
    public final void onStopped() {
        super.onStopped();
    }
}
