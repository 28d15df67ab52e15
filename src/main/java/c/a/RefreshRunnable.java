/*
 * Turns on the spinner of the RefreshLayout held by a RefreshWeatherTask, reading the layout from
 * the task when it runs.
 */
package c.a;

import asav.roomtemprature.WeatherActivity;

/**
 * Shows the refresh task's indicator (posted, so it runs once the layout is ready).
 */
public class RefreshRunnable implements Runnable {
    private final WeatherActivity.RefreshWeatherTask task;

    public RefreshRunnable(WeatherActivity.RefreshWeatherTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.refreshLayout.setRefreshing(true);
    }
}
