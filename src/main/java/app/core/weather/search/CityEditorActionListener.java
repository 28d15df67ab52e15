/*
 * Runs the activity's search for every editor action, whatever its id or key event, and returns
 * true so the action counts as handled.
 */
package app.core.weather.search;

import android.view.KeyEvent;
import android.widget.TextView;

import asav.roomtemprature.weather.searchCity.SearchCity;

/**
 * The keyboard's action key searches for the typed name.
 */
public class CityEditorActionListener implements TextView.OnEditorActionListener {
    private final SearchCity activity;

    public CityEditorActionListener(SearchCity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.search(v);
        return true;
    }
}
