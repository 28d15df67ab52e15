/*
 * Starts ReportActivity whenever its broadcast arrives, whatever else the intent carries.
 */
package asav.roomtemprature.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Gets the broadcast RecorderService and RecorderServiceWork send when they stop, and opens the
 * report with OPEN_REPORT so ReportActivity draws the readings at once.
 */
public class ReportReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent report = new Intent(context, ReportActivity.class);
        report.putExtra("OPEN_REPORT", true);
        // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TASK with it
        // empties that task first, so the report becomes its only activity.
        report.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(report);
    }
}
