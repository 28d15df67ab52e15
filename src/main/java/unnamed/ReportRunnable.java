/*
 * Posted as a delayed task, run builds an explicit intent for RecorderService with the start
 * action and delivers it through startService, so the service receives the start command again.
 */
package unnamed;

import android.content.Intent;

import asav.roomtemprature.report.RecorderService;

/**
 * Code 15: RecorderService's next scheduled reading: sends it "test.action.start" again.
 */
public final class ReportRunnable implements Runnable {
    public final RecorderService service;
    public final int code;

    public ReportRunnable(RecorderService service, int code) {
        this.service = service;
        this.code = code;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(service, RecorderService.class);
        intent.setAction("test.action.start");
        service.startService(intent);
    }
}
