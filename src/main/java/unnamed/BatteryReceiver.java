/*
 * Takes battery broadcasts, stores the battery temperature as a static shared reading, then acts
 * for its owner according to code. owner is cast without a check, so its type must match code;
 * codes 4 and 5 only refresh the shared value.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import asav.roomtemprature.ResumeActivity;
import asav.roomtemprature.report.RecorderService;
import asav.roomtemprature.report.worker.TemperatureRecordWorker;

/**
 * Battery temperature as the latest reading (RecorderService.temperature). Code 3: ResumeActivity,
 * which then shows it; code 4: RecorderService; code 5: RecorderServiceWork; code 6:
 * TemperatureRecordWorker.
 */
public final class BatteryReceiver extends BroadcastReceiver {

    public final Object owner;
    public final int code;

    public BatteryReceiver(Object owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius.
        RecorderService.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
        // The reading is already stored at this point: an extra of 325 gives 32.5, and a missing
        // extra gives 0.
        switch (code) {
            case 3:
                ResumeActivity activity = (ResumeActivity) owner;
                // Shows the new reading in the unit the switch currently selects.
                activity.updateTemperatureText(activity.unitSwitch.isChecked());
                break;
            case 6:
                // TemperatureRecordWorker waits for this first battery update.
                TemperatureRecordWorker worker = (TemperatureRecordWorker) owner;
                // The level is stored before countDown, so the worker can read it once its await
                // returns.
                worker.batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                worker.batteryLatch.countDown();
                break;
            default:
                break;
        }
    }
}
