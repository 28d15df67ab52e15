/*
 * Finds the hourly row's views once, when the holder is created, so binding only sets values; one
 * holder class serves both layouts.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import asav.roomtemprature.R;

/** An hourly item; rainView is null in the plain layout. */
public final class HourlyViewHolder extends RecyclerView.ViewHolder {
    public final TextView tempView;
    public final TextView timeView;
    public final ImageView iconView;
    public final TextView rainView;

    public HourlyViewHolder(View itemView) {
        super(itemView);
        tempView = itemView.findViewById(R.id.temp);
        timeView = itemView.findViewById(R.id.time);
        iconView = itemView.findViewById(R.id.icon);
        rainView = itemView.findViewById(R.id.rain);
    }
}
