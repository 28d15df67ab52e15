package app.core.util;

/**
 * The older screens' stored values (weather answer, launch counters, flags) in the default shared preferences.
 */
public final class LocationStore {
    /** The stored weather: "<answer>@<query JSON>", or null. */
    public static String load(android.content.Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString("weather_location", null);
    }

    public static void save(android.content.Context context, String weather) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putString("weather_location", weather).apply();
    }
}
