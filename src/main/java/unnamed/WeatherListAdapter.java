/*
 * Feeds a RecyclerView from shared static lists, choosing the data source, layouts and binding by
 * an adapterType fixed at construction. It holds no list of its own: getItemCount, getItemViewType
 * and onBindViewHolder all read WeatherState or ReportColumnKeys.foundCities at call time. So
 * whoever edits those lists must call notifyDataSetChanged, as ApiRequestTask does for the city
 * search. For forecast types, each item's viewType picks a plain or a rain layout.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import asav.roomtemprature.R;

import com.bumptech.glide.Glide;

/**
 * adapterType 0 shows daily items, 1 shows hourly items, and any other value shows city rows from
 * ReportColumnKeys.foundCities. suffix holds the degree sign for types 0 and 1, and an Activity
 * otherwise.
 */
public final class WeatherListAdapter extends RecyclerView.Adapter {
    /**
     * Not final. For the city list it holds an Activity, so the String casts in onBindViewHolder
     * run only for types 0 and 1.
     */
    public Object suffix;
    public final int adapterType;

    public WeatherListAdapter(Activity activity) {
        this.adapterType = 2;
        suffix = activity;
    }

    /**
     * Any int is accepted. Values other than 0 and 1 behave as the city list, but with a String in
     * suffix.
     */
    public WeatherListAdapter(int adapterType) {
        this.adapterType = adapterType;
        this.suffix = "°";
    }


    @Override
    public int getItemCount() {
        // Counts come from the live shared lists, so they change as soon as those lists are
        // edited.
        switch (adapterType) {
            case 0:
                return WeatherState.dailyItems.size();
            case 1:
                return WeatherState.hourlyItems.size();
            default:
                return ReportColumnKeys.foundCities.size();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 0 inflates the plain layout. Any other value, taken from the item's viewType
        // field, inflates the rain layout, which has a rainView.
        switch (adapterType) {
            case 0:
                if (viewType == 0) {
                    return new ForecastViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_weather_new_forecast, parent, false));
                }
                return new ForecastViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_weather_new_forecast_rain, parent, false));
            case 1:
                if (viewType == 0) {
                    return new HourlyViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_weather_new_hourly, parent, false));
                }
                return new HourlyViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_weather_new_hourly_rain, parent, false));
            default:
                return new CityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false));
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (adapterType) {
            case 0:
                ForecastViewHolder viewHolder = (ForecastViewHolder) holder;
                viewHolder.progressBar.setMax(WeatherState.maxTemp);
                // The bar starts at minTemp: with temperature 18 and minTemp 10, the progress is
                // 8, measured against a max of WeatherState.maxTemp.
                viewHolder.progressBar.setProgress(WeatherState.dailyItems.get(position).temperature - WeatherState.minTemp);
                if (holder.getItemViewType() == 0) {
                    viewHolder.highTempView.setText(WeatherState.dailyItems.get(position).highTemp + ((String) suffix));
                    viewHolder.lowTempView.setText(WeatherState.dailyItems.get(position).lowTemp + ((String) suffix));
                    viewHolder.timeView.setText(WeatherUtils.formatDayOfWeek(WeatherState.dailyItems.get(position).timestamp, (viewHolder.progressBar.getContext())));
                    // Icons are looked up by name, so iconCode "abc" resolves ic_abc in the app
                    // package. getIdentifier returns 0 when no such drawable exists.
                    viewHolder.iconView.setImageResource(holder.itemView.getContext().getResources().getIdentifier("ic_" + WeatherState.dailyItems.get(position).iconCode, "drawable", holder.itemView.getContext().getPackageName()));
                } else {
                    viewHolder.timeView.setText(WeatherUtils.formatDayOfWeek(WeatherState.dailyItems.get(position).timestamp, (viewHolder.progressBar.getContext())));
                    // Only the rain layout sets rainView; rainAmount 2.5 shows as "2.5mm".
                    viewHolder.rainView.setText(WeatherState.dailyItems.get(position).rainAmount + "mm");
                    viewHolder.highTempView.setText(WeatherState.dailyItems.get(position).highTemp + ((String) suffix));
                    viewHolder.lowTempView.setText(WeatherState.dailyItems.get(position).lowTemp + ((String) suffix));
                    viewHolder.iconView.setImageResource(holder.itemView.getContext().getResources().getIdentifier("ic_" + WeatherState.dailyItems.get(position).iconCode, "drawable", holder.itemView.getContext().getPackageName()));
                }
                return;
            case 1:
                HourlyViewHolder hourlyViewHolder = (HourlyViewHolder) holder;
                if (holder.getItemViewType() == 0) {
                    hourlyViewHolder.tempView.setText(WeatherState.hourlyItems.get(position).temperature + ((String) suffix));
                    // Formatted with formatUtcTime; the stored timestamp already includes the city
                    // offset added in ApiRequestTask.
                    hourlyViewHolder.timeView.setText(WeatherUtils.formatUtcTime(WeatherState.hourlyItems.get(position).timestamp));
                    hourlyViewHolder.iconView.setImageResource(hourlyViewHolder.itemView.getContext().getResources().getIdentifier("ic_" + WeatherState.hourlyItems.get(position).iconCode, "drawable", hourlyViewHolder.itemView.getContext().getPackageName()));
                } else {
                    hourlyViewHolder.tempView.setText(WeatherState.hourlyItems.get(position).temperature + ((String) suffix));
                    hourlyViewHolder.timeView.setText(WeatherUtils.formatUtcTime(WeatherState.hourlyItems.get(position).timestamp));
                    hourlyViewHolder.iconView.setImageResource(hourlyViewHolder.itemView.getContext().getResources().getIdentifier("ic_" + WeatherState.hourlyItems.get(position).iconCode, "drawable", hourlyViewHolder.itemView.getContext().getPackageName()));
                    hourlyViewHolder.rainView.setText(WeatherState.hourlyItems.get(position).rainAmount + "mm");
                }
                return;
            default:
                CityViewHolder cityViewHolder = (CityViewHolder) holder;
                cityViewHolder.countryNameView.setText(ReportColumnKeys.foundCities.get(position).countryName);
                String cityName = ReportColumnKeys.foundCities.get(position).name;
                cityViewHolder.cityNameView.setText(cityName);
                Context context = cityViewHolder.itemView.getContext();
                // The flag URL is getBaseUrl plus getPngUrl of the country code. ic_flag shows
                // while the image loads and if loading fails.
                Glide.with(context).load(WeatherUtils.getBaseUrl() + WeatherUtils.getPngUrl(ReportColumnKeys.foundCities.get(position).countryCode)).placeholder(R.drawable.ic_flag).error(R.drawable.ic_flag).into(cityViewHolder.flagView);
                // The listener keeps the position from bind time, so foundCities must not change
                // without notifying the adapter.
                cityViewHolder.itemView.setOnClickListener(new ItemClickListener(this, cityViewHolder, position));
        }


    }

    @Override
    public int getItemViewType(int position) {
        switch (adapterType) {
            case 0:
                // The value returned here is what onCreateViewHolder receives, so it decides which
                // layout the row gets.
                return WeatherState.dailyItems.get(position).viewType;
            case 1:
                return WeatherState.hourlyItems.get(position).viewType;
            default:
                // City rows use the base value, and onCreateViewHolder ignores viewType for them.
                return super.getItemViewType(position);
        }


    }
}
