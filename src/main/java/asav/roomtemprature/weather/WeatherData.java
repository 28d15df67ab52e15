/*
 * Keeps the weather screen's state in two places. The static forecasts list is shared by every
 * caller for the life of the process. The "yahoo_weather" entry of the default shared preferences
 * is written by saveWeather and read back by getCachedWeather. getWoeid instead digs the city id
 * out of the text kept by LocationStore.
 */
package asav.roomtemprature.weather;

import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.core.util.LocationStore;
import asav.roomtemprature.model.Condition;

/**
 * The Yahoo weather screen's data: the woeid of the saved city, the cached feed answer, the forecast days.
 */
public class WeatherData {
    public static final List<Condition> forecasts = new ArrayList<>();

    /** The woeid of the stored city (location.woeid of the saved weather), or null. */
    public static String getWoeid(Context context) {
        try {
            // Only the text before the first '@' is parsed as JSON; a missing store, malformed
            // JSON or an absent key all end in the catch below.
            return new JSONObject(LocationStore.load(context).split("@")[0]).getJSONObject("location").getString("woeid");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCachedWeather(Context context) {
        // Null until saveWeather has run at least once.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("yahoo_weather", null);
    }

    public static void saveWeather(Context context, String weather) {
        // apply() writes to disk in the background, but a later getCachedWeather in the same
        // process already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("yahoo_weather", weather).apply();
    }
}
