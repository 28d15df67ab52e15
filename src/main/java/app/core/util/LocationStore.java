/*
 * Puts each stored value of the default SharedPreferences behind a getter and setter keyed by a
 * fixed string, so callers never handle the keys. Setters use apply(), which updates the in-memory
 * value at once and writes to disk in the background, so a read right after a write already sees
 * the new value. isLightTheme is the exception: it reads the current configuration instead.
 */
package app.core.util;

/**
 * Stored values (weather answer, launch counters, flags) in the default shared preferences.
 */
public final class LocationStore {
    /** The stored weather: "<answer>@<query JSON>", or null. */
    public static String load(android.content.Context context) {
        // The default is null, so a first run gets null rather than an empty string.
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString("weather_location", null);
    }

    public static void save(android.content.Context context, String weather) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putString("weather_location", weather).apply();
    }

    /** Above 0 while a NO_SPLASH start is still to be honoured (once, on the first run). */
    public static int getNoSplashCount(android.content.Context context) {
        // The default of 1 makes a fresh install report one pending start; writing 0 afterwards
        // makes it report none.
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context).getInt("NO_SPLASH_COUNT", 1);
    }

    public static void setNoSplashCount(android.content.Context context, int count) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("NO_SPLASH_COUNT", count).apply();
    }

    public static int getLaunchCount(android.content.Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context).getInt("LAUNCH_COUNT", 0);
    }

    /**
     * Takes the count before the context, unlike the other setters here.
     */
    public static void setLaunchCount(int count, android.content.Context context) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("LAUNCH_COUNT", count).apply();
    }

    /** The rate reminder stays on until the store page was opened. */
    public static boolean isReminderEnabled(android.content.Context context) {
        // APP_RATED defaults to false, so the reminder stays enabled until setRated writes true,
        // and nothing in this class ever sets it back.
        return !android.preference.PreferenceManager.getDefaultSharedPreferences(context).getBoolean("APP_RATED", false);
    }

    public static void setRated(android.content.Context context) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("APP_RATED", true).apply();
    }

    /** Whole days since the epoch (UTC) when the rate reminder was last shown. */
    public static long getLastReminderDay(android.content.Context context) {
        // Returns 0, the epoch day, when no reminder was ever shown, so any current day lies far
        // past it.
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context).getLong("LAST_REMINDER_DAY", 0);
    }

    public static void setLastReminderDay(android.content.Context context, long day) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("LAST_REMINDER_DAY", day).apply();
    }

    /** Whether the room screen shows the notification (feedback reply) menu item. */
    public static boolean hasNotification(android.content.Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context).getBoolean("HAS_NOTIFICATION", false);
    }

    public static void setHasNotification(android.content.Context context, boolean hasNotification) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("HAS_NOTIFICATION", hasNotification).apply();
    }

    /** True unless the app currently shows its night theme. */
    public static boolean isLightTheme(android.content.Context context) {
        // Only UI_MODE_NIGHT_YES counts as dark; NIGHT_NO and NIGHT_UNDEFINED both give true.
        return (context.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                != android.content.res.Configuration.UI_MODE_NIGHT_YES;
    }
}
