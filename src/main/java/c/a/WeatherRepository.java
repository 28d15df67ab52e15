/*
 * Fills the views that a weather screen exposes through WeatherViews with the values WeatherData
 * currently holds. These are the place, the current condition, today's high and low, an icon, a
 * background picture loaded by Glide, sunrise and sunset, the daylight arc and a horizontal
 * forecast list. showWeather must run after WeatherData has been loaded. The inner adapter reads
 * WeatherData again on every bind, so a later reload shows once the list rebinds.
 */
package c.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.core.forecast.WeatherData;
import app.core.util.ApiClient;
import asav.roomtemprature.R;

/**
 * Fills a weather screen's views from WeatherData.
 */
public class WeatherRepository {
    private final WeatherViews views;

    public WeatherRepository(WeatherViews views) {
        this.views = views;
    }

    public void showWeather() {
        WeatherData.Condition condition = WeatherData.ConditionInfo.getCondition();
        // Index 0 is today; an empty forecast array throws here, so at least one day must be
        // loaded.
        WeatherData.Forecast today = WeatherData.ForecastInfo.getForecasts()[0];
        views.getToolbar().setTitle(WeatherData.LocationInfo.getCity());
        views.getToolbar().setSubtitle(WeatherData.LocationInfo.getRegion() + "(" + WeatherData.LocationInfo.getCountry() + ")");
        views.getCurrentTempView().setText(condition.getTemp() + "\u00B0");
        views.getWeatherTextView().setText(condition.getText());
        views.getHighTempView().setText(today.getHigh() + "\u00B0");
        views.getLowTempView().setText(today.getLow() + "\u00B0");
        // A local drawable named "ic_" plus the condition code, found by icon below.
        views.getWeatherImage().setImageResource(icon(condition.getIcon()));
        // The remote picture is named by the same condition code. DATA caches the downloaded
        // bytes, and the nw drawable stands in while loading and on failure.
        Glide.with(views.getContext()).load(ApiClient.imageBaseUrl() + ApiClient.imageName(condition.getIcon()))
                .diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop().placeholder(R.drawable.nw)
                .error(R.drawable.nw).into(views.getBackgroundImage());
        views.getSunriseView().setText(WeatherData.ConditionInfo.getSunrise());
        views.getSunsetView().setText(WeatherData.ConditionInfo.getSunset());
        // The arc runs from sunrise to sunset: its progress is the minutes of daylight gone by now.
        try {
            int sunrise = minutes(WeatherData.ConditionInfo.getSunrise());
            int sunset = minutes(WeatherData.ConditionInfo.getSunset());
            Calendar now = Calendar.getInstance();
            int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
            // Example: sunrise "6:42 am" is 402 and sunset "7:15 pm" is 1155, so the arc spans 753
            // minutes; at 12:00 the current time is 720 and the progress 318.
            views.getSunArc().setMaxProgress(sunset - sunrise);
            // Before sunrise the value clamps to 0, and after sunset to the full span.
            views.getSunArc().setProgress(Math.max(0, Math.min(sunset - sunrise, current - sunrise)));
        } catch (ParseException e) {
            // Only a parse failure lands here; the arc then shows no daylight gone by.
            views.getSunArc().setProgress(0);
        }
        RecyclerView list = views.getForecastList();
        list.setLayoutManager(new LinearLayoutManager(views.getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new ForecastAdapter());
    }

    private int icon(String code) {
        // getIdentifier returns 0 when the app's package has no drawable with that name.
        return views.getContext().getResources().getIdentifier("ic_" + code, "drawable", views.getContext().getPackageName());
    }

    /** Minutes after midnight of a time such as "6:42 am". */
    private static int minutes(String time) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        // The parsed date lies on the epoch day, but only its hour and minute in the default time
        // zone are read, so the day does not matter. Locale.US lets "am" and "pm" parse whatever
        // the device language.
        calendar.setTime(new SimpleDateFormat("h:mm a", Locale.US).parse(time));
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    private class ForecastAdapter extends RecyclerView.Adapter<ForecastAdapter.Holder> {
        @Override
        public int getItemCount() {
            return WeatherData.ForecastInfo.getForecasts().length;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_v_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            WeatherData.Forecast day = WeatherData.ForecastInfo.getForecasts()[position];
            // The first two days get fixed labels, later ones the day name from the data.
            holder.day.setText(position == 0 ? "Today" : position == 1 ? "Tomorrow" : day.getDay());
            holder.high.setText(day.getHigh() + "\u00B0");
            holder.low.setText(day.getLow() + "\u00B0");
            // Uses the outer icon lookup, so forecast icons follow the same "ic_" naming as the
            // current condition.
            holder.icon.setImageResource(icon(day.getIcon()));
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView day, high, low;
            final ImageView icon;

            Holder(View view) {
                super(view);
                day = view.findViewById(R.id.day);
                high = view.findViewById(R.id.high);
                low = view.findViewById(R.id.low);
                icon = view.findViewById(R.id.icon);
            }
        }
    }
}
