/*
 * Caches the views of one daily forecast row when the holder is created, so binding only sets
 * values. The same holder class serves both the plain and the rain layout, and findViewById yields
 * null for any view the inflated layout lacks, so code that binds rows must check for that.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import asav.roomtemprature.R;

/** A daily item; rainView is null in the plain layout. */
public final class ForecastViewHolder extends RecyclerView.ViewHolder {
    public final ProgressBar progressBar;
    public final TextView highTempView;
    public final TextView lowTempView;
    public final TextView timeView;
    public final ImageView iconView;
    public final TextView rainView;

    public ForecastViewHolder(View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.progressBar);
        highTempView = itemView.findViewById(R.id.high);
        lowTempView = itemView.findViewById(R.id.low);
        timeView = itemView.findViewById(R.id.time);
        iconView = itemView.findViewById(R.id.icon);
        rainView = itemView.findViewById(R.id.rain);
    }
}
