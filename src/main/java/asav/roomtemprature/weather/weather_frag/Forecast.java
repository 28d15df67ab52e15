/*
 * Lists daily forecast rows in a vertical RecyclerView. onCreateView sets up the list with a
 * linear layout manager, and W() attaches a new ForecastAdapter each time it runs. The adapter
 * reads WeatherData.forecast.days directly for both the row count and the row contents, so rows
 * reflect the shared array as it is at bind time.
 */
package asav.roomtemprature.weather.weather_frag;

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
import core.weather.screens.data.WeatherData;

public class Forecast extends Fragment {

    public RecyclerView forecastList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forecast, container, false);
        forecastList = view.findViewById(R.id.forecasts);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(n(), LinearLayoutManager.VERTICAL, false);
        forecastList.setLayoutManager(recyclerViewLayoutManager);
        return view;
    }

    @Override
    public void W() {
        super.W();
        //attach the forecast adapter
        ForecastAdapter adapter = new ForecastAdapter();
        // A new adapter replaces any earlier one, so the list rebinds from the current data.
        forecastList.setAdapter(adapter);
    }

    /**
     * Keeps no data of its own; every method indexes the static forecast array.
     */
    private class ForecastAdapter extends RecyclerView.Adapter {


        ForecastAdapter(){

        }
        @Override
        public int getItemCount() {
            // The row count equals the array length, so an empty array shows no rows.
            return WeatherData.forecast.days.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater li = LayoutInflater.from(n());
            View view = li.inflate(R.layout.forecast_v_item, parent, false);
            return new ForecastViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ForecastViewHolder myHolder = (ForecastViewHolder) holder;
            myHolder.highText.setText(WeatherData.forecast.days[position].high+"°");
            myHolder.lowText.setText(WeatherData.forecast.days[position].low+"°");
            // Rows 0 and 1 get the fixed labels "Today" and "Tomorrow". From index 2 on the day
            // field is shown, so position 3 shows days[3].day.
            if(position > 1)
                myHolder.dayText.setText(WeatherData.forecast.days[position].day);
            else{
                String day = position == 0 ? "Today" : "Tomorrow";
                myHolder.dayText.setText(day);
            }
            // The icon is found by name at runtime: an icon value "x" looks up the drawable "ic_x"
            // in this package, and getIdentifier returns 0 when no such drawable exists.
            myHolder.iconView.setImageResource(n().getResources().getIdentifier("ic_"+ WeatherData.forecast.days[position].icon, "drawable",n().getPackageName()));
        }

        /**
         * Caches the four child views so that each bind reuses them without calling findViewById
         * again.
         */
        class ForecastViewHolder extends RecyclerView.ViewHolder
        {
            public TextView dayText, highText, lowText;
            public ImageView iconView;
            public ForecastViewHolder(View view)
            {
                super (view);
                dayText = view.findViewById(R.id.day);
                highText = view.findViewById(R.id.high);
                lowText = view.findViewById(R.id.low);
                iconView = view.findViewById(R.id.icon);
            }
        }
    }
}
