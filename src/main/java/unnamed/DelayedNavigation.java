/*
 * A Runnable meant to be posted with a delay; when run it performs the navigation for its code,
 * and any code other than 14 does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import asav.roomtemprature.MainActivity;
import asav.roomtemprature.R;

/**
 * Navigation posted with a delay, chosen by the code.
 */
public final class DelayedNavigation implements Runnable {
    public final Activity activity;
    public final int code;

    public DelayedNavigation(Activity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            // 14: the splash is over; the room temperature screen opens without its own splash.
            case 14: {
                activity.startActivity(new Intent(activity, MainActivity.class).putExtra("NO_SPLASH", true));
                // The splash is finished so that back doesn't return to it; the transition call
                // comes after startActivity and finish so Android applies it to this switch.
                activity.finish();
                activity.overridePendingTransition(R.anim.act_fade_in, R.anim.hold);
                break;
            }
        }
    }
}
