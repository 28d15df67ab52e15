/*
 * Starts the Question screen on top of the current activity, which stays in the back stack, when
 * the drawer's feedback entry runs.
 */
package app.weather;

import android.app.Activity;
import android.content.Intent;

import asav.roomtemprature.Question;

/**
 * Drawer "feedback": opens the feedback chat.
 */
public class FeedbackNavRunnable implements Runnable {
    private final Activity activity;

    public FeedbackNavRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, Question.class));
    }
}
