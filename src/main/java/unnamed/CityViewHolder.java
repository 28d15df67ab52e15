/*
 * Looks up the row's three views once, when the holder is made, so binding a city can set text and
 * flag without searching the row again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import asav.roomtemprature.R;

/** A city row of the search: flag, city and country. */
public final class CityViewHolder extends RecyclerView.ViewHolder {
    public final TextView cityNameView;
    public final TextView countryNameView;
    public final ImageView flagView;

    public CityViewHolder(View itemView) {
        super(itemView);
        cityNameView = itemView.findViewById(R.id.cityName);
        countryNameView = itemView.findViewById(R.id.countryName);
        flagView = itemView.findViewById(R.id.flag);
    }
}
