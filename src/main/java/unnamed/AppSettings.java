/*
 * Static helpers over the default shared preferences, each tied to a fixed key and default, plus
 * two parsing helpers and a connectivity check. Some writes use commit, which blocks until the
 * value is on disk. Others use apply, which writes in the background. Readers in the same process
 * see the new value either way.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's settings in the default shared preferences.
 */
public final class AppSettings {

    /** The JSON object of a server answer: the text from its first "{" to its last "}". */
    public static String unwrapJson(String answer) {
        // Example: "cb({\"t\":1});" gives "{\"t\":1}". Without a '{' the start index is -1 and
        // substring throws.
        return answer.substring(answer.indexOf('{'), answer.lastIndexOf('}') + 1);
    }

    /** The chosen app language code, or null when none is stored. */
    public static String getLanguage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_APP_LANGUAGE", null);
    }

    /** The room temperature unit: "f" when PREF_ROOM_TMP_UNIT is "2", else "c". */
    public static String getTemperatureUnit(Context context) {
        // The default "2" means an unset preference reads as "f"; any other stored value gives
        // "c".
        return PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_ROOM_TMP_UNIT", "2").equalsIgnoreCase("2") ? "f" : "c";
    }

    /** A changed unit: the weather screen refetches on its next resume (NEED_WEATHER_REFRESH). */
    public static void setSettingsChanged(Context context, boolean changed) {
        // Only delegates, so changed and needRefresh share the NEED_WEATHER_REFRESH key.
        setNeedWeatherRefresh(context, changed);
    }

    /** Stores when an interstitial was last shown. */
    public static void recordAdShown(Context context) {
        // Stored as milliseconds since the epoch, taken from the device clock.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("AD_SHOWN_TIME", System.currentTimeMillis()).apply();
    }

    /** The stored weather answer: the raw server answer, "@", the location JSON, "@", the save time in ms. */
    public static String getWeatherData(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("WEATHER_DATA", null);
    }

    public static void saveWeatherData(Context context, String data) {
        // commit writes synchronously, so the data is on disk when this returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("WEATHER_DATA", data).commit();
    }

    /** The sign shown after a temperature in the unit "c", "f" or "k". */
    public static String getUnitSymbol(String unit) {
        // Any unit other than "c" or "f", with case ignored, falls through to "K".
        return unit.equalsIgnoreCase("c") ? "°C" : unit.equalsIgnoreCase("f") ? "°F" : "K";
    }

    /** Name of the weather screen's background picture: the condition code last shown. */
    public static String getConditionCode(Context context) {
        // An empty string when no code was saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("CONDITION_CODE_WTHR", "");
    }

    /** Stale weather data: the weather screen fetches again by coordinates on its next resume. */
    public static void setNeedWeatherRefresh(Context context, boolean needRefresh) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("NEED_WEATHER_REFRESH", needRefresh).commit();
    }

    public static boolean isNetworkAvailable(Context context) {
        android.net.NetworkInfo info = ((android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable.
        return info != null && info.isConnected();
    }

    /** The air quality values of a forecast answer, as received. */
    public static java.util.ArrayList<Object> parseAqiList(org.json.JSONArray array) throws org.json.JSONException {
        java.util.ArrayList<Object> list = new java.util.ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // get returns each element unconverted, so numbers, strings or nested objects stay as
            // parsed; an empty array gives an empty list.
            list.add(array.get(i));
        }
        return list;
    }

    /** Whether caught errors are sent to the error report address. */
    public static boolean isReportingEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREF_ERROR_REPORTS", true);
    }

    /** The report's recording length, stored 1-based (SERV_DURATION_L): 1 to 3 are 30-minute steps, above 3 two-hour steps from 2 hours. */
    public static long getDurationIndex(Context context) {
        // Defaults to 1, the first step, when nothing is stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("SERV_DURATION_L", 1);
    }

    /** The report's reading interval, stored 1-based (SERV_INTERVAL_L). */
    public static long getIntervalIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("SERV_INTERVAL_L", 1);
    }

    public static void saveInterval(long interval, Context context) {
        // The value is stored as given, with no range check.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("SERV_INTERVAL_L", interval).commit();
    }
}
