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



    public ActivityAction(MainActivity callbackInstance, int i) {
        this.action = i;
        this.activity = callbackInstance;
    }

    @Override
    public final void run() {
        int i = this.action;
        MainActivity roomActivity = this.activity;

        // Code 0 opens ResumeActivity and sets NOTIFICATION_AI; any other code reapplies the
        // stored temperature unit.
        switch (i) {
            case 0: {
                Intent settings = new Intent(roomActivity, ResumeActivity.class);

                roomActivity.startActivity(settings);
                SharedPreferences.Editor editor = roomActivity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(roomActivity), 0).edit();
                editor.putBoolean( "NOTIFICATION_AI" , true );
                // commit() writes synchronously, so the flag is stored before run returns.
                editor.commit();

                // Must follow startActivity so the slide-up animation applies to this launch.
                roomActivity.overridePendingTransition(R.anim.slide_up, 0);

                break;
            }
            default: {
                roomActivity.changeUnit(AppSettings.getTemperatureUnit(roomActivity), true);
                break;
            }
        }
    }

}
