/*
 * Pull-to-refresh handler for the weather screen. It picks the unit from the weather unit
 * preference, reads the saved query JSON from LocationStore and starts the activity's
 * RefreshWeatherTask with it. The task gets the activity's SwipeRefreshLayout so it can stop the
 * spinner itself.
 */
package c.a;

import android.preference.PreferenceManager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONObject;

import app.core.util.LocationStore;
import asav.roomtemprature.WeatherActivity;

/**
 * A swipe fetches the weather again for the stored query (the part after '@'), in the current unit.
 */
public class RefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
    private final WeatherActivity activity;

    public RefreshListener2(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        String unit = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("PREF_WEATHER_TMP_UNIT", "2").equalsIgnoreCase("2") ? "f" : "c";
        try {
            JSONObject locationJSON = new JSONObject(LocationStore.load(activity).split("@")[1]);
            activity.new RefreshWeatherTask(locationJSON.getBoolean("isLatLong"), locationJSON.getString("lat"),
                    locationJSON.getString("lon"), locationJSON.getString("location"), unit,
                    activity.swipeRefreshLayout).execute();
        } catch (Exception e) {
            // Any failure, such as no stored text, no '@' or a missing key, stops the spinner
            // here, because no task was started to do it.
            activity.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
