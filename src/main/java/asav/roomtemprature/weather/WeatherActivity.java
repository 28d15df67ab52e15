/*
 * Shows the current weather and a forecast list for a saved location, and links to city search,
 * the main screen and sharing. Every load goes through WeatherFetchTask, which reads cached JSON
 * or downloads fresh JSON in the background. On the main thread it parses the JSON into a Channel,
 * fills the header views, the humidity wave and the shared WeatherData.forecasts list that
 * ForecastAdapter reads, then saves the JSON and a timestamp in seconds. That timestamp, kept by
 * PrefHelper, throttles refreshes on create and on tap. Leaving by back or the room-temperature
 * button passes the next intent to AdHelper for an interstitial and then finishes.
 */
package asav.roomtemprature.weather;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.ApiClient;
import asav.roomtemprature.MainActivity;
import asav.roomtemprature.R;
import asav.roomtemprature.helper.AdHelper;
import asav.roomtemprature.helper.PrefHelper;
import asav.roomtemprature.model.Channel;
import asav.roomtemprature.model.Condition;
import asav.roomtemprature.model.Units;
import asav.roomtemprature.weather.searchCity.SearchCity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.itangqi.waveloadingview.WaveLoadingView;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class WeatherActivity extends AppCompatActivity {

    /**
     * Circular wave gauge whose fill level and centre title are set from the parsed humidity in
     * onPostExecute.
     */
    WaveLoadingView humidityView;



    private ForecastAdapter forecastAdapter;
    ImageView backgroundView;
    private TextView cityView, dateView, tempView, minTempView, maxTempView,
            descView, tempValueView;
    private ImageView iconView;
    private boolean cameFromMain;
    private AdHelper adHelper;

    /**
     * Builds a lowercase hex MD5 of the string's default-charset bytes plus ".jpg", giving 32 hex
     * characters and the suffix; onPostExecute uses it to name the background image for a
     * condition code.
     */
    public static final String md5FileName(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns a negative byte into 0..255, so -1 becomes "ff" and not
                // a sign-extended "ffffffff"; the loop below pads one-digit values, so 10 becomes
                // "0a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString() + ".jpg";

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when no MD5 provider exists, and then the result has no ".jpg" suffix.
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is used by both city-search launches, so a confirmed pick from either
        // one triggers a network fetch for the newly stored location.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // A stored "2" in any case, or no stored value, selects "f"; any other value selects
            // "c". The same rule is repeated at each fetch site.
            String unit = PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("PREF_WEATHER_TMP_UNIT", "2").equalsIgnoreCase("2") ? "f" : "c";
            new WeatherFetchTask(true).execute(new String[]{WeatherData.getWoeid(this), unit});
        }
    }

    @Override
    public void onBackPressed() {
        // AdHelper receives the intent to open after its interstitial, and the activity finishes
        // at once without waiting for the ad.
        Intent backIntent = new Intent(this, MainActivity.class);
        adHelper.setNextIntent(backIntent);
        adHelper.showAd();

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cameFromMain = getIntent().hasExtra("MAIN_ENTRY");

        int layout;
        // Lollipop and newer use the translucent-status layout with no title bar, and older
        // versions use the alternate layout; both must define every view id looked up below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().
                    addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            layout = R.layout.activity_weather;
        } else {
            layout = R.layout.activity_weather_k;
        }
        setContentView(layout);
        cityView = findViewById(R.id.city);
        dateView = findViewById(R.id.dt);
        tempView = findViewById(R.id.temp);
        minTempView = findViewById(R.id.min_temp);
        maxTempView = findViewById(R.id.max_temp);
        descView = findViewById(R.id.desc);
        tempValueView = findViewById(R.id.tempval);
        iconView = findViewById(R.id.icon);
        backgroundView = findViewById(R.id.pichu);

        RecyclerView forecastView = findViewById(R.id.forecast);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        forecastAdapter = new ForecastAdapter();
        forecastView.setLayoutManager(llm);
        forecastView.setAdapter(forecastAdapter);


        humidityView = findViewById(R.id.humidity);
        // With no saved location the user must pick a city first, and the fetch happens later in
        // onActivityResult.
        if (WeatherData.getWoeid(this) == null) {
            startActivityForResult(new Intent(this, SearchCity.class).putExtra("GO_HOME", true), 100);
        } else {
            if (WeatherData.getCachedWeather(this) != null) {
                String unit = PreferenceManager.getDefaultSharedPreferences(this)
                        .getString("PREF_WEATHER_TMP_UNIT", "2").equalsIgnoreCase("2") ? "f" : "c";
                // AsyncTask.execute runs tasks one after another, so the cached render finishes
                // before the network task below starts.
                new WeatherFetchTask(false).execute(new String[]{WeatherData.getWoeid(this), unit});

                // This check runs before the cached task's onPostExecute, which also writes the
                // timestamp, so it sees the previous update time. For example, with the last
                // update 100 seconds ago, 100 > 40 and a network fetch is queued.
                if ((System.currentTimeMillis() / 1000) - PrefHelper.getLastUpdated(this) > 40) {
                    new WeatherFetchTask(true).execute(new String[]{WeatherData.getWoeid(this), unit});
                }
            } else {
                String unit = PreferenceManager.getDefaultSharedPreferences(this)
                        .getString("PREF_WEATHER_TMP_UNIT", "2").equalsIgnoreCase("2") ? "f" : "c";
                new WeatherFetchTask(true).execute(new String[]{WeatherData.getWoeid(this), unit});
            }
        }
        //Ads
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The interstitial gets only its unit id here, and a fresh AdRequest goes to AdHelper,
        // which shows it from onBackPressed and onRoomTmpClk.
        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_exit));
        adRequest = new AdRequest.Builder().build();
        adHelper = new AdHelper(this,
                adRequest);
        adHelper.setInterstitial(interstitial);
    }

    /**
     * Uses request code 100 without GO_HOME, so onActivityResult handles the result.
     */
    public void onLocationChange(View view) {
        startActivityForResult(new Intent(this, SearchCity.class), 100);
    }

    public void onRefresh(View view) {
        long now = System.currentTimeMillis() / 1000;
        // Refreshes are throttled to one per 30 seconds. If the last update was 20 seconds ago, no
        // fetch runs and the toast reads "Refreshed 20 secs ago".
        if (now - PrefHelper.getLastUpdated(this) > 30) {
            String unit = PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("PREF_WEATHER_TMP_UNIT", "2").equalsIgnoreCase("2") ? "f" : "c";

            new WeatherFetchTask(true).execute(new String[]{WeatherData.getWoeid(this), unit});
        } else {
            TastyToast.makeText(this, "Refreshed "
                            + (now - PrefHelper.getLastUpdated(this))
                            + " secs ago ", Toast.LENGTH_SHORT, 4
            );
        }
    }

    public void onRoomTmpClk(View view) {
        Intent roomtmpIntent = new Intent(this, MainActivity.class);
        adHelper.setNextIntent(roomtmpIntent);
        adHelper.showAd();
        finish();

    }

    public void onShareClk(View view) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_line) + ": " + "https://play.google.com/store/apps/details?id=asav.roomtemprature");
        shareIntent.setType("text/plain");
        startActivity(shareIntent);

    }

    /**
     * Holds no data of its own and reads WeatherData.forecasts directly, so the list must change
     * only on the main thread and be followed by notifyDataSetChanged, as onPostExecute does.
     */
    class ForecastAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return WeatherData.forecasts.size();
        }

        public ForecastViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(WeatherActivity.this).
                    inflate(R.layout.forecast_item, parent, false);
            return new ForecastViewHolder(itemView);
        }

        public void bindItem(ForecastViewHolder holder, int position) {
            holder.descView.setText(WeatherData.forecasts.get(position).getDescription());
            holder.dayView.setText(WeatherData.forecasts.get(position).getDay());
            holder.highView.setText(WeatherData.forecasts.get(position).getHigh() + " °");
            holder.lowView.setText(WeatherData.forecasts.get(position).getLow() + " °");
            // Position 0 shows "Today" and position 1 "Tomorrow". Later rows show the day name and
            // the first six characters of the date string, which must be at least six characters
            // long or substring throws.
            if (position > 1) {
                holder.dayView.setText(WeatherData.forecasts.get(position).getDay() + ", " + WeatherData.forecasts.get(position).getDate().substring(0, 6));
            } else
                holder.dayView.setText(position == 0 ? "Today" : "Tomorrow");
            // The drawable is looked up by name from the condition code, so code 32 loads "ic_32";
            // a code with no matching drawable gives identifier 0.
            holder.iconView.setImageResource(
                    getResources().getIdentifier("ic_" + WeatherData.forecasts.get(position).getCode()
                            , "drawable", getPackageName()));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ForecastViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        class ForecastViewHolder extends RecyclerView.ViewHolder {
            TextView descView, dayView, highView, lowView;
            ImageView iconView;

            public ForecastViewHolder(View itemView) {
                super(itemView);

                descView = itemView.findViewById(R.id.desc);
                dayView = itemView.findViewById(R.id.day);
                highView = itemView.findViewById(R.id.high);
                lowView = itemView.findViewById(R.id.low);
                iconView = itemView.findViewById(R.id.img);
            }
        }
    }

    /**
     * The boolean chosen at construction decides between cache and network, and whether a progress
     * dialog is shown and dismissed.
     */
    class WeatherFetchTask extends AsyncTask {

        private boolean fetchFromNetwork;
        ProgressDialog progressDialog;

        public WeatherFetchTask(boolean fetch) {
            fetchFromNetwork = fetch;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (fetchFromNetwork) {
                // The dialog is created only for network fetches, and onPostExecute dismisses it
                // under the same condition.
                progressDialog = ProgressDialog.show(WeatherActivity.this, "", "Loading...", true);
            }
        }

        protected String fetchWeather(String... args) {
            if (!fetchFromNetwork) {
                // The cached JSON goes through the same parsing path as a downloaded response.
                return WeatherData.getCachedWeather(WeatherActivity.this);
            } else {
                HttpClient httpClient = new DefaultHttpClient();
                // The location id and unit letter are placed into a pre-encoded query string,
                // where %20 is a space, %3D is "=" and the unit is quoted; JSON output is
                // requested.
                String query = unnamed.WeatherUtils.SERVER.replaceFirst("^https:", "http:") + "v1/public/yql?q=select%20*%20from%20weather" +
                        ".forecast%20where%20woeid%3D" + args[0] + "%20and%20u%3D'" + args[1] + "'&format=json";

                HttpGet httpGet = new HttpGet(query);

                try {
                    HttpResponse response = httpClient.execute(httpGet);
                    return EntityUtils.toString(response.getEntity());
                } catch (IOException e) {
                }
                // A failed request returns null, and the cast and JSONObject constructor in
                // onPostExecute then fail into the catch block, which shows the error toast.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (fetchFromNetwork) {
                progressDialog.dismiss();
            }

            try {
                JSONObject mainObj = new JSONObject((String) o);
                mainObj = mainObj.getJSONObject("query");
                int count = mainObj.getInt("count");
                // A count of zero means the query matched nothing. Throwing sends this case to the
                // same error toast as a parse failure, leaving the previous views and forecast
                // list unchanged.
                if (count == 0) {
                    throw new Exception("NO DATA AVAILABLE");
                }
                mainObj = mainObj.getJSONObject("results").getJSONObject("channel");

                Channel channel = new Channel();
                channel.parse(mainObj);

                Condition currentCondition = channel.getItem().getCondition();
                Condition todayForecast = channel.getItem().getForecast()[0];

                // The shared list is cleared and refilled in place because the adapter holds no
                // reference of its own to the list.
                WeatherData.forecasts.clear();
                for (Condition condition : channel.getItem().getForecast()) {
                    WeatherData.forecasts.add(condition);
                }
                forecastAdapter.notifyDataSetChanged();

                Units units = channel.getUnits();
                // The gauge shows the reported humidity minus 5, raised to 3 when the result falls
                // below 2. For example, 60 shows 55 and 6 shows 3.
                int humidity = Integer.parseInt(channel.getAtmosphere().getHumidity()) - 5;
                if(humidity < 2)
                    humidity = 3;

                humidityView.setShapeType(WaveLoadingView.ShapeType.CIRCLE);
                humidityView.setProgressValue(humidity);
                humidityView.setBorderWidth(5.0f);
                humidityView.setAmplitudeRatio(20);

                humidityView.setCenterTitle(humidity + "%");
                humidityView.setCenterTitleColor(getResources().getColor(R.color.white));
                humidityView.setCenterTitleSize(30);

                humidityView.setBorderColor(Color.WHITE);


                humidityView.setAnimDuration(3000);
                humidityView.startAnimation();

                // Formats the device's current date with the default locale, not a date from the
                // response.
                String today = new SimpleDateFormat("EEEE, dd MMM").
                        format(new Date());
                cityView.setText(channel.getCity());
                dateView.setText(today);
                tempView.setText(currentCondition.getTemperature() + " °" + units.getTemperatureUnit());
                maxTempView.setText(todayForecast.getHigh() + " °");
                minTempView.setText(todayForecast.getLow() + " °");
                descView.setText(currentCondition.getDescription());

                iconView.setImageResource(
                        getResources().getIdentifier("ic_" + currentCondition.getCode()
                                , "drawable", getPackageName()));

                // The background URL is the image base plus the MD5 file name of the condition
                // code string. The original download is cached on disk, and the nw drawable is
                // shown while loading and if loading fails.
                Glide.with(WeatherActivity.this).load(ApiClient.imageBaseUrl() + md5FileName("" + currentCondition.getCode()))
                        .diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop().placeholder(R.drawable.nw)
                        .error(R.drawable.nw).into(backgroundView);

                // Saving and timestamping happen only after every view update has succeeded, so a
                // response that fails parsing never replaces the cache.
                WeatherData.saveWeather(WeatherActivity.this,(String)o);

                long currTime = System.currentTimeMillis() / 1000;

                PrefHelper.setLastUpdated(WeatherActivity.this, currTime);

            } catch (Exception e) {
                TastyToast.makeText(WeatherActivity.this, getString(R.string.went_wrong),
                        Toast.LENGTH_SHORT, 6);
            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Callers pass a String[] to execute, and Java passes that array as the varargs array
            // itself, so this cast gets back the woeid and unit.
            return fetchWeather((String[]) params);
        }
    }
}
