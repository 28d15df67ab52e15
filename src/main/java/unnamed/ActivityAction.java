/*
 * Runnable run against MainActivity. Code 0 opens ResumeActivity with a slide-up transition and
 * stores a preference flag. Any other code reapplies the saved temperature unit to the activity.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import asav.roomtemprature.MainActivity;
import asav.roomtemprature.R;
import asav.roomtemprature.ResumeActivity;

/**
 * Runs one of two actions on the room temperature screen (MainActivity), chosen by the action code.
 */
public final class ActivityAction implements Runnable {

    public final int action;
    public final MainActivity activity;



    public ActivityAction(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Only 0 has its own case, so every other value, such as 1 or -1, takes the default
        // branch.
        switch (action) {
            case 0: {
                Intent settings = new Intent(activity, ResumeActivity.class);

                activity.startActivity(settings);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                editor.putBoolean( "NOTIFICATION_AI" , true );
                editor.commit();

                // This is called right after startActivity so it applies to that launch. An exit
                // animation of 0 means the old screen gets none.
                activity.overridePendingTransition(R.anim.slide_up, 0);

                break;
            }
            default: {
                activity.changeUnit(AppSettings.getTemperatureUnit(activity), true);
                break;
            }
        }
    }

}
