/*
 * Lets the user search a city by name, fetch its weather from the app's server and store the
 * result. search trims the text field, requires more than two characters, picks the unit from
 * preferences and starts WeatherFetchTask. The task shows a progress dialog, posts form-encoded
 * parameters to token.php under ApiClient.baseUrl in the background, then on the UI thread parses
 * the JSON into WeatherData, saves the response through LocationStore and finishes with RESULT_OK.
 * Back navigation either restarts MainActivity in a fresh task, when the screen was opened with
 * GO_HOME, or just closes it.
 */
package asav.roomtemprature.weather.searchCity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import asav.roomtemprature.MainActivity;
import asav.roomtemprature.R;

import app.core.util.ApiClient;
import app.core.util.LocationStore;
import app.core.model.CityItem;
import app.core.weather.search.CityAdapter;
import app.core.weather.search.CityClickListener;
import app.core.weather.search.CityEditorActionListener;
import app.core.forecast.WeatherData;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class SearchCity extends AppCompatActivity {

    public ListView cityList;
    public CityAdapter adapter;
    /**
     * Set in onCreate and read only by onBackPressed to choose between restarting MainActivity and
     * closing.
     */
    public boolean fromHome;

    /**
     * This list is handed to CityAdapter in onCreate as the data behind cityList.
     */
    public List<CityItem> cityItems = new ArrayList<>();


    @Override
    public void onBackPressed() {
        if (fromHome) {
            Intent intent = new Intent(SearchCity.this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK discards the current task, so MainActivity becomes its only
            // activity and this screen goes with the rest.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.act_fade_in, R.anim.hold);
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish gives every close, including the RESULT_OK path in onPostExecute, the
        // same fade-out while the screen below holds still.
        overridePendingTransition(R.anim.hold, R.anim.act_fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city);
        cityList = findViewById(R.id.city_list);
        adapter = new CityAdapter(this, R.layout.item_city, cityItems);
        cityList.setAdapter(adapter);
        // Only the presence of the extra counts; its value is never read.
        if (getIntent().hasExtra("GO_HOME")){
            fromHome = true;
        }
        cityList.setOnItemClickListener(new CityClickListener(this));
        ((EditText) findViewById(R.id.phrase)).setOnEditorActionListener(new CityEditorActionListener(this));

    }

    public void search(View view) {
        String phrase = "";
        // Appending to "" turns the editable text into a String before trimming.
        phrase += ((EditText) findViewById(R.id.phrase)).getText();
        phrase = phrase.trim();
        // "Paris" passes, while "NY" or three spaces (empty after trim) get the toast.
        if (phrase.length() > 2) {
            // A missing preference counts as "2", and "2" selects Fahrenheit ("f"); any other
            // stored value sends "c".
            String unit = PreferenceManager.getDefaultSharedPreferences(this).getString("PREF_WEATHER_TMP_UNIT", "2");
            boolean fahrenheit = unit.equalsIgnoreCase("2");
            // isLatLong is false, so only location and u are posted; lat and lon still end up in
            // the saved city object.
            new WeatherFetchTask(false, "0", "0", phrase, fahrenheit ? "f" : "c").execute();
        } else {
            Toast.makeText(this, "Invalid City text", Toast.LENGTH_SHORT).show();
        }
    }

    public class WeatherFetchTask extends AsyncTask<Void, Void, String> {
        public boolean isLatLong;
        public String lat, lon;
        public String location;
        public String unit;
        public ProgressDialog progressDialog;


        public WeatherFetchTask(boolean isLatLong, String lat, String lon, String location, String unit) {
            this.isLatLong = isLatLong;
            this.lat = lat;
            this.lon = lon;
            this.location = location;
            this.unit = unit;
        }

        /**
         * Joins the pairs in the map's iteration order, which a HashMap does not fix, and
         * URL-encodes each key and value as UTF-8: {location="New York", u="f"} yields
         * "location=New+York&u=f" or the same pairs swapped.
         */
        public final String buildQuery(HashMap<String, String> params) throws UnsupportedEncodingException {
            StringBuilder stringBuilder = new StringBuilder();
            boolean first = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (first) {
                    first = false;
                } else {
                    stringBuilder.append("&");
                }
                stringBuilder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                stringBuilder.append("=");
                stringBuilder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            return stringBuilder.toString();
        }

        @Override
        public String doInBackground(Void... voids) {

            HashMap<String, String> params = new HashMap<>();
            if (isLatLong) {
                params.put("lat", lat);
                params.put("lon", lon);
            } else {
                params.put("location", location);
            }
            // The unit is sent for both kinds of query.
            params.put("u", unit);
            String result = null;
            try {
                String address = ApiClient.baseUrl + "token.php";
                URL url = new URL(address);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream outputStream = conn.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));
                bufferedWriter.write(buildQuery(params));
                bufferedWriter.flush();
                // The body is written and closed before getInputStream, which sends the request
                // and waits for the reply.
                bufferedWriter.close();
                outputStream.close();

                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String response = "";
                // Lines are joined without separators, so the response loses its newline
                // characters.
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line != null) {
                        response += line;
                    } else {
                        break;
                    }
                }
                bufferedReader.close();
                if (response.length() < 1) {
                    return null;
                } else {
                    return response;
                }
            } catch (Exception e) {
                result = null;
            }
            return result;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the UI thread before the background work starts and is
            // dismissed first thing in onPostExecute.
            progressDialog = ProgressDialog.show(SearchCity.this, "", "Loading...", true);
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            try {
                // A null result makes this constructor throw, which lands in the catch below with
                // the no-internet message.
                JSONObject jsonObject = new JSONObject(s);
                // More than two forecast entries are required; with two or fewer the no-weather
                // toast shows and the screen stays open, and a missing "forecasts" key throws into
                // the catch.
                if (jsonObject.getJSONArray("forecasts").length() > 2) {
                    WeatherData.LocationInfo.parse(jsonObject.optJSONObject("location"));
                    WeatherData.ForecastInfo.parse(jsonObject);
                    WeatherData.ConditionInfo.parse(jsonObject.optJSONObject("current_observation"));

                    JSONObject cityObject = new JSONObject();
                    cityObject.put("isLatLong", isLatLong);
                    cityObject.put("lat", lat);
                    cityObject.put("lon", lon);
                    cityObject.put("location", location);
                    // The stored string is the raw response, then "@", then the query, for example
                    // {...}@{"isLatLong":false,"lat":"0","lon":"0","location":"Paris"}; the unit
                    // is not included.
                    s += "@";
                    s += cityObject.toString();
                    Log.d("TAG", "onPostExecute: "+s);
                    LocationStore.save(SearchCity.this, s);
                    Intent intent = new Intent();
                    // The result intent carries no extras; the caller learns of success only from
                    // RESULT_OK and what LocationStore saved.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(SearchCity.this, getString(R.string.no_weather), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(SearchCity.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

}
