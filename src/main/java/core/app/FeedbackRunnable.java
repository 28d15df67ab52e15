/*
 * Opens the feedback chat through the activity's onFeedbackClk handler.
 */
package core.app;

import asav.roomtemprature.MainActivity;

/**
 * Bottom navigation: opens the feedback chat.
 */
public final class FeedbackRunnable implements Runnable {
    public final MainActivity activity;

    public FeedbackRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Passes null as the view, since no view was clicked.
        activity.onFeedbackClk(null);
    }
}
