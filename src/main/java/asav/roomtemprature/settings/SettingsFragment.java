/*
 * Shows the app's settings from an XML resource, fills two entries with the installed package's
 * version name and version code, and reacts to changes in shared preferences. The fragment
 * registers itself as a change listener in W() and unregisters in V(), so callbacks arrive only
 * between those two calls. Each changed key is checked on its own. A unit change refreshes the
 * weather, the notify switch calls one of two FirebaseMessaging methods and reschedules updates,
 * and a background-image change restarts the host activity.
 */
package asav.roomtemprature.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.google.firebase.messaging.FirebaseMessaging;

import asav.roomtemprature.R;
import core.weather.sync.WeatherUpdater;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public void V() {
        super.V();
        sa().l().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void W() {
        super.W();
        sa().l().registerOnSharedPreferenceChangeListener(this);
    }
    /**
     * Reads versionCode from the package info for the name returned by g().getPackageName(), and
     * throws NameNotFoundException if the package manager cannot find that package.
     */
    public int getVersionCode() throws PackageManager.NameNotFoundException {
        PackageManager manager = g().getPackageManager();
        PackageInfo info = manager.getPackageInfo(
                g().getPackageName(), 0);
        int code = info.versionCode;
        return code;
    }
    @Override public void onSharedPreferenceChanged(SharedPreferences _sharedPreferences, String _sharedPreferencesKey) {
        //handle the changed settings
        if(_sharedPreferencesKey.equals("PREF_WEATHER_TMP_UNIT")){
            WeatherUpdater.refresh(n(), true);
        }
        if(_sharedPreferencesKey.equalsIgnoreCase("PREF_WEATHER_NOTIFY")){
            // A missing value counts as true, so with nothing stored the a(...) branch runs.
            if(_sharedPreferences.getBoolean("PREF_WEATHER_NOTIFY", true))
                FirebaseMessaging.a().a("weather_dev_3");
            else
                FirebaseMessaging.a().b("weather_dev_3");
            // Runs after either branch, with 0L as the second argument.
            WeatherUpdater.schedule(n(), 0L);
        }
        if(_sharedPreferencesKey.equalsIgnoreCase("PREF_APP_BACK_IMAGE")){
            // The intent is read before finish() so that the same intent can start the activity
            // again once it is finished.
            Intent intent=g().getIntent();
            g().finish();
            startActivity(intent);
        }
    }

    @Override
    public void c(Bundle _savedInstanceState) {
        super.c(_savedInstanceState);
        PreferenceGroup preferenceScreen = ra().i;
        Preference updatePref = (preferenceScreen == null)? null : preferenceScreen.c((CharSequence) "update_num");
        Preference versionPref = (preferenceScreen == null)? null : preferenceScreen.c((CharSequence) "version");
        try {
            // The "version" entry gets versionName, read from the same package info that
            // getVersionCode uses.
            versionPref.a((CharSequence)(g().getPackageManager().getPackageInfo(g().getPackageName(), 0).versionName));
            // The integer code becomes text by concatenation with an empty string, so a code of 12
            // shows as "12".
            updatePref.a((CharSequence)(""+ getVersionCode()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreatePreferences(Bundle _savedInstanceState, String _rootKey) {
        setPreferencesFromResource(R.xml.userpreferences, _rootKey);
    }
}
