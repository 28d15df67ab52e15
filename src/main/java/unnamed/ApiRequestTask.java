/*
 * Runs one of three jobs chosen by mode, then pushes the result into shared static state and into
 * the target screen. Mode 1 posts an encrypted search body built from the first string parameter,
 * and on the UI thread it fills ReportColumnKeys.foundCities for a SearchCity screen. Mode 0 posts
 * an encrypted error report for an Exception target. Any other mode reads saved weather data for a
 * WeatherNewActivity and parses it into WeatherState. onPreExecute clears the shared lists before
 * the job starts, doInBackground produces a string or null, and onPostExecute hands only modes 1
 * and 2 to handleResponse. A failed weather parse can start a new mode 0 task carrying that
 * exception.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import asav.roomtemprature.weather.SearchCity;
import asav.roomtemprature.weather.WeatherNewActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ApiRequestTask extends AsyncTask {
    /**
     * Selects the job: 0 sends an error report, 1 runs a city search, and any other value takes
     * the saved-weather path in doInBackground. Only 1 and 2 do work in onPreExecute and
     * onPostExecute.
     */
    public final int mode;
    /**
     * Cast according to mode: Exception for 0, SearchCity for 1, WeatherNewActivity otherwise. A
     * mismatched pair fails with ClassCastException when the cast runs.
     */
    public final Object target;


    /**
     * Shortcut for a city-search task bound to the search screen.
     */
    public ApiRequestTask(SearchCity searchCity) {
        this.mode = 1;
        target = searchCity;
    }

    /**
     * The caller must pair mode with a target of the matching type, as handleResponse does with
     * (exception, 0).
     */
    public ApiRequestTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so the views and adapters can be touched
        // here.
        switch (this.mode) {
            case 1:
                // Clearing and then notifying the adapter straight away shows an empty list, not
                // stale results, while the request runs.
                ReportColumnKeys.foundCities.clear();
                ((SearchCity) target).cityAdapter.notifyDataSetChanged();

                // Swaps the location panel for the result list and shows the loading bar, which
                // handleResponse hides again.
                if (((SearchCity) target).locationParentView.getVisibility() == View.VISIBLE) {
                    ((SearchCity) target).locationParentView.setVisibility(View.GONE);
                }
                if (((SearchCity) target).cityListParentView.getVisibility() != View.VISIBLE) {
                    ((SearchCity) target).cityListParentView.setVisibility(View.VISIBLE);
                }
                ((SearchCity) target).cityLoadingBar.setVisibility(View.VISIBLE);
                return;
            case 2:
                // Drops the previous forecast. If parsing later fails, WeatherState.current stays
                // null instead of holding an old CityInfo.
                WeatherState.current = null;
                WeatherState.dailyItems.clear();
                WeatherState.hourlyItems.clear();
        }

    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Runs off the UI thread and must not touch views; its return value is passed to
        // onPostExecute.
        switch (this.mode) {
            case 0: {
                // mode 0: sends the stack trace of the target exception as an error report
                String data = "";
                // Every exception in this block is swallowed, so a failed report returns null and
                // never triggers another report.
                try {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    ((Exception) this.target).printStackTrace(pw);
                    String errorStr = sw.toString();
                    JSONObject report = new JSONObject();
                    report.put("vk1", 215);
                    report.put("vk2", "38.0.8");
                    report.put("pk", "asav.roomtemprature");
                    report.put("ek", errorStr);
                    String dataStr = report.toString();
                    // The body sent is the output of WeatherUtils.encrypt, not the raw JSON.
                    dataStr = WeatherUtils.encrypt(dataStr);
                    URL url = new URL(WeatherUtils.errorReportUrl);
                    HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    // getOutputStream works only because setDoOutput(true) ran first; the body is
                    // written as UTF-8.
                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(dataStr);
                    writer.flush();
                    writer.close();
                    os.close();
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line = "";
                    while ((line = br.readLine()) != null) {
                        data += line;
                    }

                    br.close();
                    return null;

                } catch (Exception e) {
                }
                return null;
            }
            case 1:
                try {
                    // Posts the encrypted search body to WeatherUtils.searchUrl and returns the
                    // whole reply as one string, or null on IOException.
                    URL url = new URL(WeatherUtils.searchUrl);
                    HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                    connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    connection.setRequestProperty("Accept", "application/json");
                    connection.setRequestMethod("POST");

                    connection.setDoOutput(true);
                    OutputStream os = connection.getOutputStream();
                    // params must be an actual String[] array whose first element is the search
                    // text. An Object[] holding strings makes this cast throw ClassCastException,
                    // which the IOException catch does not handle.
                    String jsonInputString = RequestBodyBuilder.buildRequestBody(((String[]) params)[0]);
                    jsonInputString = WeatherUtils.encrypt(jsonInputString);


                    Log.d("TAG", "doInBackground: " + jsonInputString);

                    // Encoded explicitly as UTF-8 to match the charset declared in the
                    // Content-Type header.
                    byte[] input = jsonInputString.getBytes("utf-8");
                    os.write(input, 0, input.length);

                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                    String line;
                    String data = "";
                    // readLine strips line breaks, so a multi-line reply is joined without
                    // separators; JSON text still parses the same way.
                    while ((line = bufferedReader.readLine()) != null) {
                        data += line;
                    }
                    return data;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            // Returns the part of the saved weather data before the first "@", so "abc@def" gives "abc".
            // Any failure, such as a missing key, gives null.
            default:
                try {
                    // No network request in this path: the forecast comes from data saved through
                    // AppSettings.
                    String savedWeather = AppSettings.getWeatherData(((WeatherNewActivity) target));
                    String[] parts = savedWeather.split("@");
                    return parts[0];
                } catch (Exception e) {
                    return null;
                }
        }


    }

    @Override
    public final void onPostExecute(Object json) {
        // Runs on the UI thread with doInBackground's result. Mode 0 and modes above 2 only reach
        // the base call.
        switch (this.mode) {
            case 1:
            case 2:
                handleResponse((String) json);
                return;
            default:
                super.onPostExecute(json);
        }

    }

    /**
     * Mode 1 fills ReportColumnKeys.foundCities from a JSON array of cities. Every other mode parses a
     * forecast object into WeatherState.
     */
    public final void handleResponse(String json) {
        switch (this.mode) {
            case 1:
                super.onPostExecute(json);
                try {
                    ((SearchCity) target).cityLoadingBar.setVisibility(View.GONE);
                    // A null or malformed response throws here and leaves foundCities empty, as
                    // cleared in onPreExecute.
                    JSONArray jsonArray = new JSONArray(json);
                    // Cleared again before filling, so a list filled by an overlapping earlier
                    // task is not appended to.
                    ReportColumnKeys.foundCities.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Every city field is read with getString, so lat and lon stay strings. A
                        // missing key stops the loop, but the cities already added are kept.
                        ReportColumnKeys.foundCities.add(new CityItem(
                                jsonObject.getString("name"),
                                jsonObject.getString("country"),
                                jsonObject.getString("lat"),
                                jsonObject.getString("lon"),
                                jsonObject.getString("country_name")
                        ));
                    }
                } catch (Exception ignored) {
                }
                try {
                    ((SearchCity) target).cityLoadingBar.setVisibility(View.GONE);
                } catch (Exception ignored) {
                }

                // The adapter is notified whether or not parsing succeeded, so the list always
                // matches foundCities.
                try {
                    ((SearchCity) target).cityAdapter.notifyDataSetChanged();
                } catch (Exception ignored) {
                }
                return;
            default:
                super.onPostExecute(json);
                try {
                    // Any failure from here through updateWeatherViews lands in the catch below,
                    // which may send an error report.
                    json = AppSettings.unwrapJson( json);

                    JSONObject object = new JSONObject(json);
                    // The reply is treated as an error only when both tests hold. For example, cnt
                    // 1 with cod "404" hides the refresh button and stops, while cnt 1 with cod
                    // "200" goes on to parse. A missing cnt or cod throws instead.
                    if (object.getInt("cnt") <= 1 && !object.getString("cod").equals("200")) {
                        ((WeatherNewActivity) target).hideRefreshButton();
                        return;
                    }
                    JSONArray listArray = object.getJSONArray("list");
                    JSONObject cityObject = object.getJSONObject("city");
                    // aqi_list is optional. Without it, WeatherState.aqiList keeps its earlier
                    // value, because onPreExecute does not clear it.
                    if (object.has("aqi_list")) {
                        WeatherState.aqiList = AppSettings.parseAqiList(object.getJSONArray("aqi_list"));
                    }
                    // timezone is treated as seconds; multiplying by 1000 lets it be added to the
                    // millisecond timestamps below.
                    long timezoneOffsetMillis = cityObject.getLong("timezone") * 1000;
                    JSONObject coordObject = cityObject.getJSONObject("coord");
                    ArrayList<HourlyForecast> hourlyItems = new ArrayList<>();
                    for (int i = 0; i < listArray.length(); i++) {
                        JSONObject item = listArray.getJSONObject(i);
                        JSONObject mainObject = item.getJSONObject("main");
                        // Every main field is required. A single missing one, such as sea_level,
                        // throws and sends the whole parse to the catch.
                        TemperatureInfo temperatureInfo = new TemperatureInfo(
                                mainObject.getDouble("temp"),
                                mainObject.getDouble("feels_like"),
                                mainObject.getDouble("temp_min"),
                                mainObject.getDouble("temp_max"),
                                mainObject.getInt("pressure"),
                                mainObject.getInt("sea_level"),
                                mainObject.getInt("grnd_level"),
                                mainObject.getInt("humidity")
                        );
                        // weather is read as a single object, and wind speed, deg and gust are all
                        // required.
                        JSONObject weatherObject = item.getJSONObject("weather");
                        JSONObject windObject = item.getJSONObject("wind");
                        // rain is optional: when absent it becomes null rather than 0, but when
                        // present its 3h value is required.
                        Double rain = item.has("rain")
                                ? item.getJSONObject("rain").getDouble("3h")
                                : null;
                        long unixTimestamp = item.getLong("dt");
                        // For example, dt 1,700,000,000 s with timezone 3600 s gives
                        // 1,700,000,000,000 + 3,600,000 = 1,700,003,600,000 ms, which is the UTC
                        // instant shifted by the city offset.
                        long timestampMillis = unixTimestamp * 1000 + timezoneOffsetMillis;
                        hourlyItems.add(new HourlyForecast(
                                timestampMillis,
                                weatherObject.getString("ig"),
                                weatherObject.getString("main"),
                                weatherObject.getString("description"),
                                weatherObject.getString("icon"),
                                item.getInt("visibility"),
                                windObject.getDouble("speed"),
                                windObject.getInt("deg"),
                                windObject.getDouble("gust"),
                                temperatureInfo,
                                rain
                        ));
                    }
                    String cityName = cityObject.getString("name");
                    double latitude = coordObject.getDouble("lat");
                    double longitude = coordObject.getDouble("lon");
                    String countryCode = cityObject.getString("country");
                    long population = cityObject.getLong("population");
                    long timezone = cityObject.getLong("timezone");
                    // sunrise and sunset are passed on as read, without the offset that was added
                    // to the hourly timestamps.
                    long sunrise = cityObject.getLong("sunrise");
                    long sunset = cityObject.getLong("sunset");
                    // current is assigned only after every item has parsed. The hourly list goes
                    // into CityInfo, not into WeatherState.hourlyItems.
                    WeatherState.current = new CityInfo(cityName, latitude, longitude, countryCode, population, timezone, sunrise, sunset, hourlyItems);
                    // If "std" is missing, current is already set but the views are not updated.
                    WeatherState.std = object.getString("std");
                    ((WeatherNewActivity) target).updateWeatherViews();

                } catch (Exception e) {
                    WeatherNewActivity activity = (WeatherNewActivity) target;
                    // Sends a report only when a network is available, then hides the refresh
                    // button whether or not it reported.
                    if (AppSettings.isNetworkAvailable(activity)) {
                        // Uses THREAD_POOL_EXECUTOR rather than the default serial executor, so
                        // the report does not wait behind other queued AsyncTasks.
                        new ApiRequestTask(e, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    }
                    e.printStackTrace();
                    activity.hideRefreshButton();
                }


        }
    }
}
