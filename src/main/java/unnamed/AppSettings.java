package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's settings in the default shared preferences.
 */
public final class AppSettings {

    /** The JSON object of a server answer: the text from its first "{" to its last "}". */
    public static String unwrapJson(String answer) {
        return answer.substring(answer.indexOf('{'), answer.lastIndexOf('}') + 1);
    }

    /** The chosen app language code, or null when none is stored. */
    public static String getLanguage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_APP_LANGUAGE", null);
    }

    /** The room temperature unit: "f" when PREF_ROOM_TMP_UNIT is "2", else "c". */
    public static String getTemperatureUnit(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_ROOM_TMP_UNIT", "2").equalsIgnoreCase("2") ? "f" : "c";
    }

    public static void setSettingsChanged(Context context, boolean changed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("SETTINGS_CHANGED", changed).commit();
    }

    /** Stores when an interstitial was last shown. */
    public static void recordAdShown(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("AD_SHOWN_TIME", System.currentTimeMillis()).apply();
    }
}
