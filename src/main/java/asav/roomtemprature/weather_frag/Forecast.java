/*
 * Lists the daily forecasts held in WeatherData as a vertical scrolling list, one row per forecast
 * entry. Each row shows the low, the high, a day label and a weather icon. The layout manager is
 * attached once when the view is created. A fresh adapter is attached on every resume, and that
 * adapter reads the static forecast array on each call instead of keeping a copy, so both the row
 * count and the row contents follow whatever WeatherData holds at bind time.
 */
package asav.roomtemprature.weather_frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import asav.roomtemprature.R;

import app.core.forecast.WeatherData;

public class Forecast extends Fragment {

    public RecyclerView forecastList;

    /**
     * Appended to each temperature, so a high of 21 shows as "21°".
     */
    public final String degreeSign = "\u00B0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forecast, container, false);
        forecastList = view.findViewById(R.id.forecasts);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        forecastList.setLayoutManager(linearLayoutManager);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replacing the adapter on each resume makes the list rebind all rows against the current
        // forecast array.
        RecyclerView.Adapter adapter=new ForecastAdapter();
        forecastList.setAdapter(adapter);
    }

    private class ForecastAdapter extends RecyclerView.Adapter<ForecastAdapter.ForecastViewHolder> {
        @Override
        public int getItemCount() {
            // The row count is simply the forecast array's length, so an empty array gives an
            // empty list.
            return WeatherData.ForecastInfo.getForecasts().length;
        }

        @Override
        public ForecastViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.forecast_v_item, parent, false);
            ForecastViewHolder holder = new ForecastViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ForecastViewHolder holder, int position) {
            holder.lowText.setText(WeatherData.ForecastInfo.getForecasts()[position].getLow()+degreeSign);
            holder.highText.setText(WeatherData.ForecastInfo.getForecasts()[position].getHigh()+degreeSign);
            // The day label depends on the row position. Position 0 shows "Today", position 1
            // shows "Tomorrow", and position 2 onward shows the forecast's own day text.
            if (position>1) holder.dayText.setText(WeatherData.ForecastInfo.getForecasts()[position].getDay());
            else {
                String day="Tomorrow";
                if (position==0) day="Today";
                holder.dayText.setText(day);
            }
            // weather icons are drawables named "ic_" + icon code
            String iconName="ic_"+WeatherData.ForecastInfo.getForecasts()[position].getIcon();
            // The drawable is resolved by name at runtime from the app's package, so the icon code
            // must match an existing drawable name.
            int resID = getContext().getResources().getIdentifier(iconName, "drawable", getContext().getPackageName());
            holder.iconView.setImageResource(resID);
        }

        /**
         * Holds the four row views, looked up once when the row is created, so binding only sets
         * their contents.
         */
        class ForecastViewHolder extends RecyclerView.ViewHolder  {
            public TextView dayText;
            public TextView highText;
            public TextView lowText;
            public ImageView iconView;
            public  ForecastViewHolder(View view) {
                super(view);
                dayText = view.findViewById(R.id.day);
                highText = view.findViewById(R.id.high);
                lowText = view.findViewById(R.id.low);
                iconView = view.findViewById(R.id.icon);
            }
        }

    }
}
