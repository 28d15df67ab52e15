/*
 * Turns on the refresh spinner of the given fetch task. task.refreshLayout is read when run()
 * executes, so it must be set by then.
 */
package app.weather;

import asav.roomtemprature.WeatActivity;

/**
 * Shows the fetch's refresh indicator (posted, so it runs once the layout is ready).
 */
public class ShowRefreshRunnable implements Runnable {
    private final WeatActivity.WeatherFetchTask task;

    public ShowRefreshRunnable(WeatActivity.WeatherFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.refreshLayout.setRefreshing(true);
    }
}
