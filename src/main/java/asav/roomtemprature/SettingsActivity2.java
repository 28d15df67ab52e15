/*
 * Shows SettingsFragment, whose constructor takes this activity, and reports RESULT_OK to the
 * caller when the screen closes.
 */
package asav.roomtemprature;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import asav.roomtemprature.settingUtil.SettingsFragment;

/** Hosts settingUtil.SettingsFragment (root_preferences); started for result 1100. */
public class SettingsActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SettingsFragment takes this activity in its constructor, also when it is restored
        getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @NonNull
            @Override
            public Fragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
                if (className.equals(SettingsFragment.class.getName())) {
                    return new SettingsFragment(SettingsActivity2.this);
                }
                // Every other fragment class still goes through the default reflective creation.
                return super.instantiate(classLoader, className);
            }
        });
        // The factory must be installed before super.onCreate, because that call restores saved
        // fragments; otherwise the default factory would try to create SettingsFragment through a
        // no-argument constructor instead.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // Runs only on first creation; after recreation the manager has already restored the
        // fragment through the factory.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings, new SettingsFragment(this)).commit();
        }
        // the callers compare the units with the settings as they are when this screen is left
        setResult(RESULT_OK);
    }
}
