/*
 * Binds CityItem rows for an ArrayAdapter list, reusing recycled rows and filling only the city
 * name text.
 */
package app.core.weather.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import app.core.model.CityItem;
import asav.roomtemprature.R;

/**
 * Shows each city's name in the given row layout.
 */
public class CityAdapter extends ArrayAdapter<CityItem> {
    /**
     * Kept here because ArrayAdapter does not expose the layout id it was given.
     */
    private final int resource;

    public CityAdapter(Context context, int resource, List<CityItem> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its name is overwritten. The layout must contain a
        // TextView with id cityName, or the lookup and cast fail.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        ((TextView) view.findViewById(R.id.cityName)).setText(getItem(position).name);
        return view;
    }
}
