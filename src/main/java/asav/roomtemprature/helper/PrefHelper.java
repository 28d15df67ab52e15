/*
 * Reads and writes the weather_last_updated long in the default preferences. Writes use apply(),
 * which saves to disk in the background, but the next read sees the new value at once.
 */
package asav.roomtemprature.helper;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * When the weather was last refreshed, in seconds since the epoch (0 when never).
 */
public class PrefHelper {

    public static long getLastUpdated(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("weather_last_updated", 0);
    }

    public static void setLastUpdated(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("weather_last_updated", time).apply();
    }
}
