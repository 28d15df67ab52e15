/*
 * Opens a screen for the clicked preference and returns true, so the preference system treats the
 * click as handled.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import asav.roomtemprature.ResumeActivity;

/**
 * Click on a PreferencesFragment entry: code 0 opens the privacy policy, code 1 the correction
 * screen (ResumeActivity).
 */
public final class PreferenceClickListener implements Preference.OnPreferenceClickListener {

    public final PreferencesFragment fragment;
    public final int code;

    public PreferenceClickListener(PreferencesFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (code) {
            case 0:
                // The policy page opens in whatever app handles VIEW for the address built from
                // WeatherUtils.getBaseUrl.
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WeatherUtils.getBaseUrl() + "privacy_policy.html")));
                return true;
            // Every code other than 0 opens ResumeActivity; getActivity must be non-null here, so
            // the fragment has to be attached.
            default:
                fragment.startActivity(new Intent(fragment.getActivity(), ResumeActivity.class));
                return true;
        }
    }
}
