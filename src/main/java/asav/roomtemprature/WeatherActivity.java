/*
 * Shows weather for a saved location on a screen with a drawer and tabs, first from a cached copy
 * and then from a network refresh. LocationStore holds one string: the last weather JSON and a
 * location JSON joined by "@". LoadWeatherTask reads the first part to draw at once, then starts
 * RefreshWeatherTask with the second part; that task POSTs to the API and, on success, rewrites
 * the string. When no location is stored, or the user picks the location menu item, the city
 * search screen opens with request 8980, and its OK result reloads. The settings screen returns
 * with 8889, which triggers a refresh with the current unit.
 */
package asav.roomtemprature;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import asav.roomtemprature.weather.searchCity.SearchCity;
import asav.roomtemprature.weather_frag.Home;

import c.a.NavigationListener;
import c.a.RefreshListener2;
import c.a.RefreshRunnable;
import c.a.WeatherRepository;
import c.a.WeatherViews;

import app.core.forecast.WeatherData;
import app.core.util.ApiClient;
import app.core.util.LocationStore;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.marcinmoskala.arcseekbar.ArcSeekBar;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class WeatherActivity extends AppCompatActivity implements WeatherViews {
    // Number of times the saved weather has been loaded.
    public static int loadCount;
    public Toolbar toolbar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public DrawerLayout drawerLayout;
    public WeatherRepository repository;
    public String logTag = "TAG";
    public ViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * Each view getter looks the view up again with findViewById on every call instead of caching
     * it, so it returns null if the current layout has no view with that id.
     */
    public ImageView getErrorImage() {
        return findViewById(R.id.errorImg);
    }
    @Override
    public Toolbar getToolbar() { return toolbar; }
    public TextView getErrorMessage() {
        return findViewById(R.id.errorMsg);
    }
    public NestedScrollView getWeatherContent() { return findViewById(R.id.weather_content); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The same drawer view is also stored in drawerLayout below. The toggle ties the toolbar's
        // home button to opening and closing it, and syncState sets the toggle icon to match the
        // drawer's current state.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimaryDark);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener2(this));
        drawerLayout = findViewById(R.id.drawer_layout);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationListener(this));
        // The repository is created before any load task starts, because the tasks' onPostExecute
        // calls repository.showWeather.
        repository = new WeatherRepository(this);
        // Load weather data.
        if (!TextUtils.isEmpty(LocationStore.load(this))) {
            new LoadWeatherTask().execute();
        } else {
            // if no location is saved by user, go to search view.
            startActivityForResult(
                    new Intent(WeatherActivity.this, SearchCity.class),
                    8980
            );
        }



        viewPager = findViewById(R.id.viewpager);
        // The adapter must be set before setupWithViewPager so the tab layout creates one tab per
        // page, and setupTabIcons then relies on those tabs existing.
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();


    }

    public final void setupTabIcons() {
        // Indices 0 to 2 match the three pages added in setupViewPager. With fewer pages, getTabAt
        // returns null for the missing index.
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_0);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_2);
        tabLayout.getTabAt(2).setIcon(R.drawable.ic_3);

    }

    public final void setupViewPager(ViewPager viewPager) {
        WeatherPagerAdapter adapter = new WeatherPagerAdapter(getSupportFragmentManager());
        // Only the first page holds content; the other two are plain Fragment instances. The
        // titles become the tab labels through getPageTitle.
        adapter.addFragment(new Home(), "ONE");
        adapter.addFragment(new Fragment(), "TWO");
        adapter.addFragment(new Fragment(), "THREE");
        viewPager.setAdapter(adapter);
    }

    /**
     * Pages are kept in two parallel lists, so the fragment at index i is shown under the title at
     * index i. addFragment is the only place that appends, which keeps both lists the same length.
     */
    class WeatherPagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public WeatherPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        // Fragment shown at the given position.
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        // Number of pages.
        @Override
        public int getCount() {
            return fragments.size();
        }

        // Tab title of the given position.
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result reloads. A cancelled search leaves the screen as it was, including
        // when it was opened from onCreate because no location was saved.
        if (requestCode == 8980) {
            if (resultCode == RESULT_OK) {
                // A valid location is selected for which weather is shown.
                new LoadWeatherTask().execute();
            }
        }

        if (requestCode == 8889) {
            if (resultCode == RESULT_OK) {
                // A preference value of "2", which is also the default, yields unit "f"; any other
                // value, for example "1", yields "c".
                String unit = PreferenceManager.getDefaultSharedPreferences(this)
                        .getString("PREF_WEATHER_TMP_UNIT", "2").equalsIgnoreCase("2") ? "f" : "c";
                try {
                    String stored = LocationStore.load(this);
                    // Index 1 is the location JSON saved after the last successful refresh. If the
                    // stored string has no "@" part, the index access throws and the catch below
                    // only prints the trace.
                    String[] storedParts = stored.split("@");
                    JSONObject locationJSON = new JSONObject(storedParts[1]);
                    // Coordinates or a place name are passed along with the unit, and the task
                    // uses the activity's swipe layout for its progress indicator.
                    new RefreshWeatherTask(
                            locationJSON.getBoolean("isLatLong"),
                            locationJSON.getString("lat"),
                            locationJSON.getString("lon"),
                            locationJSON.getString("location"),
                            unit, swipeRefreshLayout
                    ).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.weather_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's home button opens the drawer from the start edge, matching the toggle set
        // up in onCreate.
        if (id == android.R.id.home) {
            drawerLayout.openDrawer(Gravity.START);
            return true;
        }
        if (id == R.id.location) {
            startActivityForResult(new Intent(this, SearchCity.class), 8980);
            return true;
        }
        // The settings screen is opened with 8889, so its OK result triggers a refresh in
        // onActivityResult.
        if (id == R.id.settings) {
            startActivityForResult(new Intent(this, SettingsActivity.class), 8889);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Draws the cached weather. The background step only reads and splits the stored string, while
     * the main-thread steps switch between the loading, error and content views; every run ends by
     * starting a network refresh.
     */
    private class LoadWeatherTask extends AsyncTask<Void, Void, String> {
        private static final int LOADING_IMAGE = R.drawable.city_search;
        @SuppressLint("SetTextI18n")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Loading state: content and background are hidden, and the error message and image
            // are reused to show "Loading..." with the search image.
            getErrorMessage().setVisibility(View.VISIBLE);
            getWeatherContent().setVisibility(View.GONE);
            getBackgroundImage().setVisibility(View.GONE);
            getErrorImage().setVisibility(View.VISIBLE);
            getErrorMessage().setText("Loading...");
            getErrorImage().setImageResource(LOADING_IMAGE);
            // The counter is static, so it sums runs across every instance of this activity.
            loadCount++;
        }

        @Override
        public String doInBackground(Void... params) {
            String stored = LocationStore.load(WeatherActivity.this);
            String[] storedParts = stored.split("@");
            // Part 0 is the weather JSON written by the last successful RefreshWeatherTask.
            return storedParts[0];
        }

        @Override
        public void onPostExecute(String weather) {
            super.onPostExecute(weather);
            try {
                JSONObject weatherJson = new JSONObject(weather);

                // The cache counts as usable only with at least three forecast entries: for
                // example, 3 passes and 2 falls to the no-weather state. The three parse calls run
                // before showWeather is called.
                if (weatherJson.getJSONArray("forecasts").length() > 2) {
                    WeatherData.LocationInfo.parse(weatherJson.optJSONObject("location"));
                    WeatherData.ForecastInfo.parse(weatherJson);
                    WeatherData.ConditionInfo.parse(weatherJson.optJSONObject("current_observation"));
                    repository.showWeather();
                    getErrorMessage().setVisibility(View.GONE);
                    getBackgroundImage().setVisibility(View.VISIBLE);
                    getWeatherContent().setVisibility(View.VISIBLE);
                    getErrorImage().setVisibility(View.GONE);
                } else {
                    getErrorMessage().setText(getString(R.string.no_weather));
                    getErrorImage().setImageResource(LOADING_IMAGE);
                    getBackgroundImage().setVisibility(View.GONE);
                    getWeatherContent().setVisibility(View.GONE);
                    getErrorImage().setVisibility(View.VISIBLE);
                    getErrorMessage().setVisibility(View.VISIBLE);
                    Log.d(logTag, "onPostExecute: NO WEATHER");
                }
            } catch (Exception e) {
                Log.d(logTag, "onPostExecute: " + e.toString());

                getErrorMessage().setText(getString(R.string.no_internet));
                getBackgroundImage().setVisibility(View.GONE);
                getWeatherContent().setVisibility(View.GONE);
                getErrorImage().setVisibility(View.VISIBLE);
                getErrorMessage().setVisibility(View.VISIBLE);
                getErrorImage().setImageResource(R.drawable.ic_no_net);
                e.printStackTrace();
            }
            // This runs whether or not the cache was shown, so the cached view is followed by a
            // network refresh built from the location part of the stored string.
            try {
                String unit = PreferenceManager.getDefaultSharedPreferences(WeatherActivity.this).getString("PREF_WEATHER_TMP_UNIT", "2").equalsIgnoreCase("2") ? "f" : "c";
                String stored = LocationStore.load(WeatherActivity.this);
                String[] storedParts = stored.split("@");
                JSONObject locationJSON = new JSONObject(storedParts[1]);
                new RefreshWeatherTask(
                        locationJSON.getBoolean("isLatLong"),
                        locationJSON.getString("lat"),
                        locationJSON.getString("lon"),
                        locationJSON.getString("location"),
                        unit, swipeRefreshLayout
                ).execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches fresh weather for one location. Its fields are fixed at construction, the request
     * runs in the background, and the result is shown and cached on the main thread.
     */
    public class RefreshWeatherTask extends AsyncTask<Void, Void, String> {
        public boolean isLatLong;
        public String lat, lon, location, unit;
        public SwipeRefreshLayout refreshLayout;


        public RefreshWeatherTask(boolean isLatLong, String lat, String lon, String location, String unit, SwipeRefreshLayout refreshLayout) {
            this.isLatLong = isLatLong;
            this.lat = lat;
            this.lon = lon;
            this.location = location;
            this.unit = unit;
            this.refreshLayout = refreshLayout;
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The runnable is posted to the layout's queue rather than run at once, and only when
            // the indicator is not already on.
            if (!this.refreshLayout.isRefreshing())
                this.refreshLayout.post(new RefreshRunnable(this));
        }
        @Override
        public String doInBackground(Void... params) {

            Map<String, String> data = new HashMap<>();
            // Either coordinates or a place name is sent, never both; "u" carries the unit chosen
            // by the caller.
            if (isLatLong) {
                data.put("lat", lat);
                data.put("lon", lon);
            } else {
                data.put("location", location);
            }
            data.put("u", unit);

            String requestUrl = ApiClient.baseUrl + "token.php";
            try {
                URL url = new URL(requestUrl);
                HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
                con.setRequestMethod("POST");
                // setDoOutput lets the connection send a request body. The encoded parameters are
                // written as UTF-8 and the streams are closed before getInputStream reads the
                // reply.
                con.setDoOutput(true);

                OutputStream os = con.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

                writer.write(ApiClient.encodeParams(data));
                writer.flush();
                writer.close();
                os.close();

                String response = "";
                BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String line;
                // Lines are joined with no separator between them, so the response is one string
                // holding the whole body.
                while ((line = reader.readLine()) != null) {
                    response +=  line;
                }
                reader.close();
                // An empty body and any exception both yield null, so onPostExecute has a single
                // failure value to handle.
                if (response != null && response.length() < 1) {
                    return null;
                }
                return response;

            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void onPostExecute(String weather) {
            super.onPostExecute(weather);
            // The indicator is stopped and the "Weather Refreshed" toast shown before the result
            // is checked, so both also happen when the refresh fails.
            refreshLayout.setRefreshing(false);
            Toast.makeText(WeatherActivity.this,
                    "Weather Refreshed",
                    Toast.LENGTH_SHORT).show();
            try {
                // A null result cannot be parsed into a JSONObject, so a failed request ends in
                // the catch below.
                JSONObject weatherJson = new JSONObject(weather);
                if (weatherJson.getJSONArray("forecasts").length() > 2) {
                    WeatherData.LocationInfo.parse(weatherJson.optJSONObject("location"));
                    WeatherData.ForecastInfo.parse(weatherJson);
                    WeatherData.ConditionInfo.parse(weatherJson.optJSONObject("current_observation"));
                    repository.showWeather();
                    getErrorMessage().setVisibility(View.GONE);
                    getBackgroundImage().setVisibility(View.VISIBLE);
                    getWeatherContent().setVisibility(View.VISIBLE);
                    getErrorImage().setVisibility(View.GONE);
                    // The location is saved only after a successful display, in the same
                    // weather@location form that LoadWeatherTask and onActivityResult split on
                    // "@". A failed refresh keeps the previous stored string.
                    JSONObject locationJSON = new JSONObject();

                    locationJSON.put("isLatLong", this.isLatLong);
                    locationJSON.put("lat", this.lat);
                    locationJSON.put("lon", this.lon);
                    locationJSON.put("location", this.location);
                    LocationStore.save(WeatherActivity.this, weather + "@" + locationJSON.toString());
                } else {

                    // Unlike LoadWeatherTask, a failed refresh only shows a toast and leaves the
                    // views showing whatever they already had.
                    Toast.makeText(WeatherActivity.this, getString(R.string.no_weather), Toast.LENGTH_SHORT).show();
                    Log.d(logTag, "onPostExecute: NO WEATHER");
                }
            } catch (Exception e) {

                Log.d(logTag, "onPostExecute: " + e.toString());
                Toast.makeText(WeatherActivity.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * These getters implement WeatherViews for the repository, which was constructed with this
     * activity.
     */
    @Override
    public TextView getCurrentTempView() {
        return findViewById(R.id.temp);
    }

    @Override
    public TextView getWeatherTextView() {
        return findViewById(R.id.weatherText);
    }

    @Override
    public TextView getLowTempView() {
        return findViewById(R.id.low);
    }

    @Override
    public TextView getHighTempView() {
        return findViewById(R.id.high);
    }

    @Override
    public TextView getSunriseView() {
        return findViewById(R.id.sunrise);
    }

    @Override
    public TextView getSunsetView() {
        return findViewById(R.id.sunset);
    }

    @Override
    public ArcSeekBar getSunArc() {
        return findViewById(R.id.sunpro);
    }

    @Override
    public ImageView getWeatherImage() {
        return findViewById(R.id.weather_image);
    }

    @Override
    public ImageView getBackgroundImage() {
        return findViewById(R.id.background);
    }

    @Override
    public RecyclerView getForecastList() {
        return findViewById(R.id.forecasts);
    }

    @Override
    public Context getContext() {
        return this;
    }

}
