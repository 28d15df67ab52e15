/*
 * Turns a tap on a search result into a weather fetch for that city's coordinates and name, run by
 * the search activity's own task.
 */
package app.core.weather.search;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import app.core.model.CityItem;
import asav.roomtemprature.weather.searchCity.SearchCity;

/**
 * A picked city fetches its weather by its place, in the unit of PREF_WEATHER_TMP_UNIT ("2" is "f").
 */
public class CityClickListener implements AdapterView.OnItemClickListener {
    private final SearchCity activity;

    public CityClickListener(SearchCity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes activity.cityItems, so that list must hold the rows in the order the
        // list shows them.
        CityItem city = activity.cityItems.get(position);
        String unit = PreferenceManager.getDefaultSharedPreferences(activity).getString("PREF_WEATHER_TMP_UNIT", "2");
        // Example: a stored "2", or no setting at all, gives "f"; any other value, such as "1",
        // gives "c".
        activity.new WeatherFetchTask(true, city.lat, city.lon, city.name, unit.equalsIgnoreCase("2") ? "f" : "c").execute();
    }
}
