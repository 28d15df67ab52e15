/*
 * Shows the preferences fragment in the settings layout and reports RESULT_OK to whichever screen
 * started it.
 */
package asav.roomtemprature;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.PreferencesFragment;

/** Hosts unnamed.PreferencesFragment (userpreferences); started for result 8889 (root WeatherActivity) or 1100 (room screen). */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // A recreated activity gets its fragment back from the fragment manager, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings, new PreferencesFragment()).commit();
        }
        // the caller refetches with the settings as they are when this screen is left
        setResult(RESULT_OK);
    }
}
