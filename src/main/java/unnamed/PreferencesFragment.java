package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import asav.roomtemprature.R;
import asav.roomtemprature.SplashScreen;
import asav.roomtemprature.notify.WeatherNotifWorker;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Inflates the userpreferences screen and reacts to preference changes while resumed.
 */
public class PreferencesFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final int DEFAULT_STATE;
    public ActivityLauncher imagePicker;

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final void onCreatePreferences(String rootKey) {
        PreferenceGroup root;
        PrefsKeys manager = preferenceManager;
        if (manager != null) {
            Context context = getContext();
            // Defers writes during inflation. The pending editor is applied once below, before the
            // flag is cleared.
            manager.noCommit = true;
            PreferenceInflater inflater = new PreferenceInflater(context, manager);
            XmlResourceParser xml = context.getResources().getXml(R.xml.userpreferences);
            try {
                root = (PreferenceScreen) inflater.inflate(xml);
                root.j(manager);
                SharedPreferences.Editor editor = manager.editor;
                if (editor != null) {
                    editor.apply();
                }
                manager.noCommit = false;
                // A rootKey selects a nested screen, and it must name a PreferenceScreen or this
                // throws.
                if (rootKey != null) {
                    Preference preference = root.y(rootKey);
                    if (preference instanceof PreferenceScreen) {
                        root = (PreferenceScreen) preference;
                    } else {
                        throw new IllegalArgumentException(StringUtils.concat("Preference object with key ", rootKey, " is not a PreferenceScreen"));
                    }
                }
                // True only when the shown screen actually changes. Only then is havePrefs set and
                // a refresh posted.
                boolean oldScreen = true;
                PreferenceGroup oldRoot = preferenceManager.preferenceScreen;
                if (root == oldRoot) {
                    oldScreen = false;
                } else {
                    if (oldRoot != null) {
                        oldRoot.m();
                    }
                    preferenceManager.preferenceScreen = (PreferenceScreen) root;
                }
                if (oldScreen && root != null) {
                    havePrefs = true;
                    if (initDone) {
                        Handler handler = this.handler;
                        // Avoids queueing a second message 1 while one is pending.
                        if (!handler.hasMessages(1)) {
                            handler.obtainMessage(1).sendToTarget();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            } finally {
                // Closes the parser even when inflation or the key lookup throws.
                xml.close();
            }
        } else {
            // A null manager means super.onCreate has not run yet.
            throw new RuntimeException("This should be called after super.onCreate.");
        }
    }



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Preference updatenum = null;
        if (preferenceManager.preferenceScreen != null) {
            updatenum = preferenceManager.preferenceScreen.y("update_num");
        }
        Preference version = null;
        if (preferenceManager.preferenceScreen != null) {
            version = preferenceManager.preferenceScreen.y("version");
        }
        // Requires both "version" and "update_num" to exist in the screen.
        try {
            version.v(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName); // get  version
            // Concatenation with "" turns the int versionCode into text.
            updatenum.v("" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode); // get builded version
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Preference clickPrivacyPolicy = findPreference("policy");
        Preference correction_page = findPreference("PREF_ROOM_CORRECTION");

        // Codes 0 and 1 tell the shared listener class which preference was clicked.
        clickPrivacyPolicy.h = new PreferenceClickListener(this, 0);
        correction_page.h = new PreferenceClickListener(this, 1);
        // Must be registered during onCreate, before the fragment starts.
        imagePicker = registerForActivityResult(new PickImageContract(), new ActivityResultHandler(this, 1));
    }


    /**
     * Unregisters in onPause, matching the registration in onResume, so changes are handled only
     * while resumed.
     */
    @Override
    public final void onPause() {
        super.onPause();
        PrefsKeys manager = preferenceManager.preferenceScreen.e;
        SharedPreferences store = manager != null ? manager.getSharedPreferences() : null;
        store.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        PrefsKeys manager = preferenceManager.preferenceScreen.e;
        SharedPreferences store = manager != null ? manager.getSharedPreferences() : null;
        store.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // This key needs an exact match, while the checks below ignore case.
        if (key.equals("PREF_ROOM_TMP_UNIT")) {
            AppSettings.updateUnit(getContext(), true);
        }

        if (key.equalsIgnoreCase("PREF_WEATHER_NOTIFY_NEW")) {
            String message = "";
            Context context = null;
            if (sharedPreferences.getBoolean("PREF_WEATHER_NOTIFY_NEW", false)) {
                // The first run is delayed until the report time, and later runs follow every 24
                // hours.
                long elapsedMinutes = WeatherUtils.minutesUntilReportTime();
                WorkRequestBuilder notification = new WorkRequestBuilder(WeatherNotifWorker.class, 24, TimeUnit.HOURS)
                        .addTag("WEATHER_NOTIF_DATA_WORK_TAG")
                        .setInitialDelay(elapsedMinutes, TimeUnit.MINUTES)
                        .withTimeUnit(TimeUnit.MILLISECONDS);
                // Enabling enqueues under a fixed name. Disabling cancels by the tag added above,
                // so both tags must match.
                WorkManagerHelper.getInstance(getContext())
                        .enqueueUniqueWork("WEATHER_NOTIF_DATA_WORK_NAME",
                                (WorkRequestInstance) notification.build());
                context = getContext();
                // Example: 135 minutes gives "2 Hour(s) and 15 Minute(s)", and 45 gives "45
                // Minute(s)".
                if (elapsedMinutes / 60 > 0) {
                    message = String.format("Set for %d Hour(s) and %d Minute(s) from now", elapsedMinutes / 60, elapsedMinutes % 60);
                } else {
                    message = String.format("Set for %d Minute(s) from now", elapsedMinutes % 60);
                }
            } else {
                WorkManagerHelper.getInstance(getActivity())
                        .cancelAllWorkByTag("WEATHER_NOTIF_DATA_WORK_TAG");
                message = getString(R.string.pref_weather_notify_title) + " " + getString(R.string.pref_weather_notify_off);
                context = getContext();
            }
            Toast.makeText(context,
                    message,
                    Toast.LENGTH_SHORT).show();
        }

        if (key.equalsIgnoreCase("PREF_APP_BACK_IMAGE") ||
                key.equalsIgnoreCase("PREF_THEME_MODE")
        ) {

            // The mode is stored as a string, and parseInt throws on a non-numeric value. Value 1
            // is light, 2 is dark, and the default 3 follows the system. Any other value leaves
            // the mode unchanged but still restarts.
            switch (Integer.parseInt(getContext().getSharedPreferences(PrefsKeys.getDefaultSharedPreferencesName(getContext()), Context.MODE_PRIVATE).getString("PREF_THEME_MODE", "3"))) {
                case 1:
                    NightModeHelper.setDefaultNightMode(1);
                    SplashScreen.isDarkMode=false ;
                    break;
                case 2: {
                    NightModeHelper.setDefaultNightMode(2);
                    SplashScreen.isDarkMode=true ;
                    break;
                }
                case 3: {
                    // follow the system setting
                    NightModeHelper.setDefaultNightMode(-1);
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
            // Relaunches the activity with its own intent so the new theme or background takes
            // effect.
            startActivity(getActivity().getIntent());
            getActivity().finish();
        }

        if (key.equalsIgnoreCase("PREF_APP_WELCOME_IMAGE")) {
            // Enabling opens the image picker, and its result goes to ActivityResultHandler code
            // 1. Disabling deletes the stored profile.jpg.
            if (sharedPreferences.getBoolean("PREF_APP_WELCOME_IMAGE", true)) {

                Intent photoPickerIntent = new Intent();
                photoPickerIntent.setType("image/*");
                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);

                imagePicker.launch(photoPickerIntent);
            } else {
                ContextWrapper contextWrapper = new ContextWrapper(getContext());
                File directory = contextWrapper.getDir("imageDir", Context.MODE_PRIVATE);
                File path = new File(directory, "profile.jpg");
                if (path.exists()) {
                    path.delete();
                }

            }

        }
    }


}
