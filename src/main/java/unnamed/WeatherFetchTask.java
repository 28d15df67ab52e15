/*
 * Fetches a forecast for a latitude and longitude in the background and turns the reply into app
 * state. onPreExecute shows a progress dialog, doInBackground posts an encrypted request built
 * from the coordinates, units and language and returns the raw reply or null, and onPostExecute
 * dismisses the dialog, parses the JSON into HourlyForecast entries inside a CityInfo, stores it
 * in WeatherState, saves the reply with the location and a timestamp, and closes the SearchCity
 * screen. Any failure in parsing ends in a toast instead.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import asav.roomtemprature.R;
import asav.roomtemprature.weather.SearchCity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The context must be a SearchCity, since success casts it to set the result and finish.
 */
public final class WeatherFetchTask extends AsyncTask {
    public final Context context;
    public final String language;
    public final String latitude;
    public final String locationName;
    public final String longitude;
    public ProgressDialog progressDialog;
    public final String units;

    public WeatherFetchTask(String latitude, String longitude, String locationName, String units, Context context) {
        String languageCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationName = locationName;
        this.context = context;
        this.units = units;
        // A null or empty stored language falls back to "en"; otherwise the stored value is used
        // with surrounding whitespace trimmed.
        String savedLanguage = AppSettings.getLanguage(context);
        if (TextUtils.isEmpty(savedLanguage)) {
            languageCode = "en";
        } else {
            languageCode = savedLanguage.trim();
        }
        this.language = languageCode;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        String response = "";
        try {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(WeatherUtils.weatherUrl).openConnection();
            httpsURLConnection.setRequestMethod("POST");
            httpsURLConnection.setDoOutput(true);
            OutputStream outputStream = httpsURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            // The body is the request from RequestBuilder, with both coordinates parsed through
            // parseDoubleSafe, passed through WeatherUtils.encrypt and written as UTF-8.
            bufferedWriter.write(WeatherUtils.encrypt(RequestBuilder.buildRequest(false, WeatherUtils.parseDoubleSafe(this.latitude), WeatherUtils.parseDoubleSafe(this.longitude), this.units, this.language)));
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));
            // Lines are joined with no separator, so a multi-line reply becomes one string.
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                response = response + readLine;
            }
            bufferedReader.close();
            // An empty reply and any exception in connecting, writing or reading both yield null
            // for onPostExecute.
            if (response.length() < 1) {
                return null;
            }
            return response;
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public final void onPostExecute(Object answer) {
        String result = (String) answer;
        super.onPostExecute(result);
        try {
            // The dialog is dismissed before parsing so it closes even when parsing throws.
            this.progressDialog.dismiss();
            JSONObject response = new JSONObject(AppSettings.unwrapJson(result));
            // The reply is rejected only when both hold: cnt 0 with cod "404" shows no_weather,
            // while cnt 5 with cod "404", or cnt 1 with cod "200", goes on to parsing.
            if (response.getInt("cnt") <= 1 && !response.getString("cod").equals("200")) {
                Toast.makeText(context, context.getString(R.string.no_weather), Toast.LENGTH_LONG).show();
                return;
            }
            JSONArray forecastList = response.getJSONArray("list");
            JSONObject city = response.getJSONObject("city");
            // aqi_list is optional; without it WeatherState.aqiList keeps its earlier value.
            if (response.has("aqi_list")) {
                WeatherState.aqiList = AppSettings.parseAqiList(response.getJSONArray("aqi_list"));
            }
            // The city offset is in seconds, so it is scaled to milliseconds to match dt below.
            long timezoneOffset = city.getLong("timezone") * 1000;
            JSONObject coord = city.getJSONObject("coord");
            ArrayList entries = new ArrayList();
            for (int i = 0; i < forecastList.length(); i++) {
                JSONObject item = forecastList.getJSONObject(i);
                JSONObject main = item.getJSONObject("main");
                // Each key read here and below is required; a missing one such as sea_level or
                // gust throws and lands in the catch.
                double temp = main.getDouble("temp");
                double feelsLike = main.getDouble("feels_like");
                double tempMin = main.getDouble("temp_min");
                double tempMax = main.getDouble("temp_max");
                int pressure = main.getInt("pressure");
                int seaLevel = main.getInt("sea_level");
                int groundLevel = main.getInt("grnd_level");
                int humidity = main.getInt("humidity");
                TemperatureInfo mainTemps = new TemperatureInfo(temp, feelsLike, tempMin, tempMax, pressure, seaLevel, groundLevel, humidity);
                JSONObject weather = item.getJSONObject("weather");
                JSONObject wind = item.getJSONObject("wind");
                Double rain;
                // Rain is optional and taken from its 3h field; null marks an item with no rain
                // entry.
                if (item.has("rain")) {
                    rain = Double.valueOf(item.getJSONObject("rain").getDouble("3h"));
                } else {
                    rain = null;
                }
                // Shifts the UTC time into city-local milliseconds: dt 1000 with timezone 3600
                // gives 1,000,000 + 3,600,000 = 4,600,000.
                long time = (item.getLong("dt") * 1000) + timezoneOffset;
                String ig = weather.getString("ig");
                String weatherMain = weather.getString("main");
                String description = weather.getString("description");
                String icon = weather.getString("icon");
                int visibility = item.getInt("visibility");
                double speed = wind.getDouble("speed");
                int deg = wind.getInt("deg");
                double gust = wind.getDouble("gust");
                entries.add(new HourlyForecast(time, ig, weatherMain, description, icon, visibility, speed, deg, gust, mainTemps, rain));
            }
            String name = city.getString("name");
            double lat = coord.getDouble("lat");
            double lon = coord.getDouble("lon");
            String country = city.getString("country");
            long population = city.getLong("population");
            long timezone = city.getLong("timezone");
            long sunrise = city.getLong("sunrise");
            long sunset = city.getLong("sunset");
            WeatherState.current = new CityInfo(name, lat, lon, country, population, timezone, sunrise, sunset, entries);
            JSONObject location = new JSONObject();
            location.put("isLatLong", true);
            location.put("lat", coord.getDouble("lat"));
            location.put("lon", coord.getDouble("lon"));
            location.put("location", this.locationName);
            // The saved text is the raw reply, an @, a JSON object marking a lat/long location
            // with the given name, another @ and the current time in milliseconds.
            String saved = result + "@" + location.toString() + "@" + System.currentTimeMillis();
            WeatherState.std = response.getString("std");
            AppSettings.saveWeatherData(context, saved);
            ((SearchCity) context).setResult(Activity.RESULT_OK, new Intent());
            ((SearchCity) context).finish();
        } catch (Exception e) {
            // Every exception, from a malformed reply to a missing key, shows no_internet and, if
            // reporting is enabled, hands the exception to an ApiRequestTask on the thread pool.
            Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            if (AppSettings.isReportingEnabled(context)) {
                new ApiRequestTask(e, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // The dialog is indeterminate with an empty title; onPostExecute relies on it existing.
        this.progressDialog = ProgressDialog.show(this.context, "", "Loading...", true);
    }
}
