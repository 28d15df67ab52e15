/*
 * Parses a forecast JSON response into the shared WeatherState and posts a notification of the
 * next upcoming forecast. parseForecast must first succeed: it sets WeatherState.std and
 * WeatherState.current, which showTemperatureNotification reads without null checks. Forecast
 * times are stored as UTC epoch millis plus the city's offset. The notification compares them with
 * the current time shifted the same way and formats them as UTC, so the clock shown is the city's.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import asav.roomtemprature.R;
import asav.roomtemprature.weather.WeatherNewActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class WeatherNotificationHelper {

    /**
     * Returns true once WeatherState.current is replaced and false when the response is rejected;
     * any missing key or wrong type throws JSONException, and nothing in WeatherState is written
     * until every list entry has parsed.
     */
    public static boolean parseForecast(String data) throws JSONException {
        List<HourlyForecast> forecasts;
        Double rain3H;
        TemperatureInfo temperatureInfo;

        JSONObject json = new JSONObject(data);
        // Accepted when cnt is above 1 or cod is the string "200"; both keys must exist, or the
        // check itself throws.
        if (json.getInt("cnt") > 1 || json.getString("cod").equals("200")) {
            JSONArray list = json.getJSONArray("list");
            JSONObject city = json.getJSONObject("city");
            // The city offset arrives in seconds and is converted to milliseconds so it can be
            // added to each entry's time.
            long offset = city.getLong("timezone") * 1000;
            JSONObject coord = city.getJSONObject("coord");
            forecasts = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject entry = list.getJSONObject(i);
                JSONObject main = entry.getJSONObject("main");
                temperatureInfo = new TemperatureInfo(main.getDouble("temp"),
                        main.getDouble("feels_like"), main.getDouble("temp_min"),
                        main.getDouble("temp_max"), main.getInt("pressure"), main.getInt("sea_level"),
                        main.getInt("grnd_level"), main.getInt("humidity"));
                JSONObject weather = entry.getJSONObject("weather");
                JSONObject wind = entry.getJSONObject("wind");
                // Rain is optional and stays null when absent; wind gust, visibility and the
                // weather object are required.
                if (entry.has("rain")) {
                    JSONObject rainObj = entry.getJSONObject("rain");
                    rain3H = rainObj.getDouble("3h");
                } else {
                    rain3H = null;
                }
                // dt is in seconds; for dt 7200 and timezone -3600 the stored time is 7,200,000 -
                // 3,600,000 = 3,600,000.
                forecasts.add(new HourlyForecast((entry.getLong("dt") * 1000) + offset,
                        weather.getString("ig"), weather.getString("main"),
                        weather.getString("description"), weather.getString("icon"), entry.getInt("visibility"),
                        wind.getDouble("speed"), wind.getInt("deg"), wind.getDouble("gust"),
                        temperatureInfo, rain3H));
            }
            WeatherState.std = json.getString("std");
            WeatherState.current = new CityInfo(city.getString("name"),
                    coord.getDouble("lat"), coord.getDouble("lon"), city.getString("country"),
                    city.getLong("population"), city.getLong("timezone"), city.getLong("sunrise"),
                    city.getLong("sunset"), forecasts);
            return true;
        }
        return false;
    }

    public static void showTemperatureNotification(Context context, String tempUnit) {
        // timezoneOffset holds the city offset in seconds, as parsed from the city's timezone
        // field.
        long offset = WeatherState.current.timezoneOffset * 1000;
        // The current time is shifted by the city's offset, giving the same
        // wall-clock-as-UTC form as the stored forecast times.
        long nowCityMillis = offset + System.currentTimeMillis();

        int currentIndex = 0;

        // Skip forecasts that are already in the past
        for (int i = 0; i < WeatherState.current.forecasts.size() && WeatherState.current.forecasts.get(i).time < nowCityMillis; i++) {
            // The count stops at the first entry not in the past, so with ascending times
            // currentIndex is the next forecast.
            currentIndex++;
        }

        // When every forecast is already past, no notification is posted.
        if (currentIndex < WeatherState.current.forecasts.size()) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String id = "weather_id";
            CharSequence name = "Weather Temperature Report";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // On O and later, the channel is created once without vibration and reused afterwards.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = notificationManager.getNotificationChannel(id);
                if (channel == null) {
                    channel = new NotificationChannel(id, name, importance);
                    channel.enableVibration(false);
                    notificationManager.createNotificationChannel(channel);
                }

            }
            Intent intent = new Intent(context, WeatherNewActivity.class);
            intent.setAction("test.action.main");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            PendingIntent contentIntent;
            // On S and later, a mutability flag must be given when creating the PendingIntent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                contentIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_MUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? R.layout.weather_notification_layout_31 : R.layout.weather_notification_layout);
            NotificationCompat.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new NotificationCompat.Builder(context, id);
            } else {
                // Before O there are no channels, so the builder gets no channel id.
                builder = new NotificationCompat.Builder(context, (String) null);
            }
            // On S and later, the custom view is set as content view under the decorated style;
            // older versions use it as the whole content.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                builder.setCustomContentView(remoteViews);
                builder.setSmallIcon(R.drawable.ic_temprature_png);
                builder.setCategory(NotificationCompat.CATEGORY_TRANSPORT);
                builder.setOnlyAlertOnce(true);
                builder.setOngoing(false);
                builder.setAutoCancel(true);
                builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            } else {
                builder.setContent(remoteViews);
                builder.setSmallIcon(R.drawable.ic_temprature_png);
                builder.setCategory(NotificationCompat.CATEGORY_TRANSPORT);
                builder.setOnlyAlertOnce(true);
                builder.setOngoing(false);
                builder.setAutoCancel(true);
            }
            builder.setContentIntent(contentIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
            Notification notification = builder.build();

            // The icon is looked up by the name "ic_" plus the forecast's icon code; getIdentifier
            // returns 0 when no such drawable exists.
            remoteViews.setImageViewResource(R.id.icon, context.getResources().getIdentifier(
                    "ic_" + WeatherState.current.forecasts.get(currentIndex).iconCode, "drawable",
                    context.getPackageName()));

            TemperatureInfo temp = WeatherState.current.forecasts.get(currentIndex).temps;
            // When max equals the current temperature, the high is shown as temp + 2 (20.0 and
            // 20.0 give 22); otherwise max is truncated toward zero (23.7 gives 23).
            int high = (int) (temp.maxTemp == temp.temp ? temp.temp + 2 : temp.maxTemp);
            int low = (int) (WeatherState.current.forecasts.get(currentIndex).temps.getMinTemp());
            int feelsLike = (int) (WeatherState.current.forecasts.get(currentIndex).temps.feelsLike);
            int temperature = (int) WeatherState.current.forecasts.get(currentIndex).temps.temp;

            remoteViews.setTextViewText(R.id.highLow,
                    String.format("%d°/ %d°", high, low));

            long forecastTime = WeatherState.current.forecasts.get(currentIndex).time;

            // UTC is used because the city offset is already folded into forecastTime.
            Calendar timeCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // Times of 1000 ms or less leave the calendar at the current instant.
            if (forecastTime > 1000) timeCal.setTimeInMillis(forecastTime);

            int hour12;
            // HOUR runs from 0 to 11, so 13:30 shows "For 1:30 PM"; 0 shows as 12, so 12:05 shows "For 12:05 PM".
            hour12 = timeCal.get(Calendar.HOUR) == 0 ? 12 : timeCal.get(Calendar.HOUR);
            int minute = timeCal.get(Calendar.MINUTE);
            String ampm = timeCal.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
            remoteViews.setTextViewText(R.id.time, String.format("For %d:%02d %s", hour12, minute, ampm));
            remoteViews.setTextViewText(R.id.city, WeatherState.current.name);

            remoteViews.setTextViewText(R.id.text, WeatherState.current.forecasts.get(currentIndex).main);
            remoteViews.setTextViewText(R.id.chill, String.format("Feels like %d°", feelsLike));
            // tempUnit must be non-null. It is upper-cased in the default locale.
            remoteViews.setTextViewText(R.id.temperature, temperature + "°" + tempUnit.toUpperCase());
            // The fixed id 11 means each call replaces the previously posted weather notification.
            notificationManager.notify(11, notification);
        }
    }
}
