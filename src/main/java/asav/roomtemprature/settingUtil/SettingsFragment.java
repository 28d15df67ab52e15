/*
 * Shows the app's settings screen from root_preferences and fills the "version" and "update_num"
 * entries with the installed package's version name and version code. The activity passed to the
 * constructor supplies the package manager and package name for both lookups.
 */
package asav.roomtemprature.settingUtil;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import asav.roomtemprature.R;
import asav.roomtemprature.SettingsActivity2;

public class SettingsFragment extends PreferenceFragmentCompat {
    public SettingsActivity2 activity;

    public SettingsFragment(SettingsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Preference version, updateNum;
        // super.onCreate of PreferenceFragmentCompat calls onCreatePreferences, so the screen is
        // already loaded when these keys are looked up.
        updateNum = getPreferenceScreen().findPreference("update_num");
        version = getPreferenceScreen().findPreference("version");

        try {
            version.setSummary(getVersionName());
            updateNum.setSummary(""+getVersionCode());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    public final String getVersionName() throws PackageManager.NameNotFoundException {
        PackageManager pkg = activity.getPackageManager();
        PackageInfo info = pkg.getPackageInfo(activity.getPackageName(), 0);
        return info.versionName;
    }

    public int getVersionCode() throws PackageManager.NameNotFoundException {
        PackageManager pkg = activity.getPackageManager();
        PackageInfo info = pkg.getPackageInfo(activity.getPackageName(), 0);
        return info.versionCode;
    }
}
