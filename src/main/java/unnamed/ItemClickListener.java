/*
 * Created for each bound row with that row's position, so a tap reads the city at that index of
 * the shared ReportColumnKeys.foundCities list and starts an asynchronous fetch.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * A tap on a city row fetches that city's forecast for the search screen in the adapter's suffix.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final WeatherListAdapter adapter;
    public final CityViewHolder holder;
    public final int position;

    public ItemClickListener(WeatherListAdapter adapter, CityViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // suffix must hold the hosting Activity; it is cast without a check and also serves as the
        // fetch's context.
        Activity activity = (Activity) adapter.suffix;
        // If the list changed after binding, position may point at another city or past the end.
        CityItem city = ReportColumnKeys.foundCities.get(position);
        new WeatherFetchTask(city.lat, city.lon, city.name, AppSettings.getTemperatureUnit(activity), activity).execute();
    }
}
