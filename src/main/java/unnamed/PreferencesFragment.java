/*
 * Settings screen that inflates preferences from XML and shows the app version and build number
 * from package info. Its change listener is registered in onResume and removed in onPause, so it
 * reacts only while the screen is resumed. Depending on the key, it flags a unit change, schedules
 * or cancels a daily weather-notification job through WorkManager, or applies the theme mode and
 * restarts the host activity. It can also launch an image picker or delete the stored welcome
 * image.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import asav.roomtemprature.R;
import asav.roomtemprature.SplashScreen;
import asav.roomtemprature.notify.WeatherNotifWorker;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class PreferencesFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final int DEFAULT_STATE = 0;
    /**
     * Set in onCreate, because registerForActivityResult must run before the fragment starts.
     * Launching it later from the change listener relies on that.
     */
    public ActivityResultLauncher<Intent> imagePicker;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.userpreferences, rootKey);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups work because super.onCreate has already called onCreatePreferences, which
        // inflates the screen.
        Preference updateNum = null;
        if (getPreferenceScreen() != null) {
            updateNum = getPreferenceScreen().findPreference("update_num");
        }
        Preference version = null;
        if (getPreferenceScreen() != null) {
            version = getPreferenceScreen().findPreference("version");
        }
        try {
            version.setSummary(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName); // get  version
            // Prefixing an empty string turns the int versionCode into text. For example, 42
            // becomes "42".
            updateNum.setSummary("" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode); // get builded version
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Preference clickPrivacyPolicy = findPreference("policy");
        Preference correctionPage = findPreference("PREF_ROOM_CORRECTION");

        // The same listener class serves both entries, and codes 0 and 1 tell them apart.
        clickPrivacyPolicy.setOnPreferenceClickListener(new PreferenceClickListener(this, 0));
        correctionPage.setOnPreferenceClickListener(new PreferenceClickListener(this, 1));
        // The result of the picker launched in onSharedPreferenceChanged goes to this handler with
        // code 1.
        imagePicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 1));
    }


    @Override
    public final void onPause() {
        super.onPause();
        PreferenceManager manager = getPreferenceManager();
        SharedPreferences store = manager != null ? manager.getSharedPreferences() : null;
        // Pairs with the registration in onResume, so changes made while paused are not handled
        // here.
        store.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        PreferenceManager manager = getPreferenceManager();
        SharedPreferences store = manager != null ? manager.getSharedPreferences() : null;
        store.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only sets a flag through AppSettings. No unit conversion happens in this method.
        if (key.equals("PREF_ROOM_TMP_UNIT")) {
            AppSettings.setSettingsChanged(getContext(), true);
        }

        if (key.equalsIgnoreCase("PREF_WEATHER_NOTIFY_NEW")) {
            String message = "";
            Context context = null;
            if (sharedPreferences.getBoolean("PREF_WEATHER_NOTIFY_NEW", false)) {
                // The first run waits this many minutes, and after that the job repeats every 24
                // hours.
                long delayMinutes = WeatherUtils.getInitialDelayMinutes();
                PeriodicWorkRequest.Builder workRequest = new PeriodicWorkRequest.Builder(WeatherNotifWorker.class, 24, TimeUnit.HOURS)
                        .addTag("WEATHER_NOTIF_DATA_WORK_TAG")
                        .setInitialDelay(delayMinutes, TimeUnit.MINUTES);
                // REPLACE swaps out any job already queued under this unique name, so turning the
                // option on again does not stack a second job.
                WorkManager.getInstance(getContext())
                        .enqueueUniquePeriodicWork("WEATHER_NOTIF_DATA_WORK_NAME", ExistingPeriodicWorkPolicy.REPLACE,
                                workRequest.build());
                context = getContext();
                // Example: a delay of 135 minutes gives 135/60 = 2 hours and 135%60 = 15 minutes.
                // A delay of 45 gives 45/60 = 0, so only the minute form is used.
                if (delayMinutes / 60 > 0) {
                    message = String.format("Set for %d Hour(s) and %d Minute(s) from now", delayMinutes / 60, delayMinutes % 60);
                } else {
                    message = String.format("Set for %d Minute(s) from now", delayMinutes % 60);
                }
            } else {
                // Cancels by tag instead of by unique name. This works because the scheduled
                // request carries that tag.
                WorkManager.getInstance(getActivity())
                        .cancelAllWorkByTag("WEATHER_NOTIF_DATA_WORK_TAG");
                message = getString(R.string.pref_weather_notify_title) + " " + getString(R.string.pref_weather_notify_off);
                context = getContext();
            }
            Toast.makeText(context,
                    message,
                    Toast.LENGTH_SHORT).show();
        }

        // A change to either the background image or the theme leads to the same theme reapply and
        // activity restart.
        if (key.equalsIgnoreCase("PREF_APP_BACK_IMAGE") ||
                key.equalsIgnoreCase("PREF_THEME_MODE")
        ) {

            // The mode is stored as a string and defaults to "3", which follows the system. A
            // value outside 1 to 3 matches no case and leaves the night mode unchanged, but the
            // activity is still restarted.
            switch (Integer.parseInt(android.preference.PreferenceManager.getDefaultSharedPreferences(getContext()).getString("PREF_THEME_MODE", "3"))) {
                case 1:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    SplashScreen.isDarkMode=false ;
                    break;
                case 2: {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    SplashScreen.isDarkMode=true ;
                    break;
                }
                case 3: {
                    // follow the system setting
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    // Masking uiMode keeps only the night bits of the current configuration.
                    // Undefined counts as light.
                    int mode = getResources().getConfiguration().uiMode
                            & Configuration.UI_MODE_NIGHT_MASK;
                    if (mode == Configuration.UI_MODE_NIGHT_NO || mode == Configuration.UI_MODE_NIGHT_UNDEFINED) {
                        SplashScreen.isDarkMode = false;
                    } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
                        SplashScreen.isDarkMode = true;
                    }

                    break;
                }
            }
            // Relaunching with the same intent and finishing this instance rebuilds the screen, so
            // the new theme takes effect.
            startActivity(getActivity().getIntent());
            getActivity().finish();
        }

        if (key.equalsIgnoreCase("PREF_APP_WELCOME_IMAGE")) {
            // Turning the option on opens the picker. The default of true is used only if the key
            // is absent.
            if (sharedPreferences.getBoolean("PREF_APP_WELCOME_IMAGE", true)) {

                Intent photoPickerIntent = new Intent();
                photoPickerIntent.setType("image/*");
                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);

                imagePicker.launch(photoPickerIntent);
            } else {
                ContextWrapper contextWrapper = new ContextWrapper(getContext());
                // getDir returns the private imageDir folder and creates it if needed. Turning the
                // option off deletes only profile.jpg inside it.
                File directory = contextWrapper.getDir("imageDir", Context.MODE_PRIVATE);
                File path = new File(directory, "profile.jpg");
                if (path.exists()) {
                    path.delete();
                }

            }

        }
    }


}
