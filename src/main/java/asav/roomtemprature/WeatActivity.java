/*
 * Shows a location's weather in a tabbed pager with a navigation drawer and pull-to-refresh. At
 * start it reads LocationStore: a stored value is replayed by CachedWeatherTask, and an empty one
 * sends the user to SearchCity. A pull-to-refresh, a unit change in settings, or a failure to
 * parse the cached data starts WeatherFetchTask. That task posts the location to the server,
 * parses the reply into the static WeatherData holders, rebuilds the pager, and saves the reply
 * and its location settings joined by '@'. Both tasks rely on that "weather@settings" layout, and
 * the static tempUnit must be set before settings open so the unit can be compared afterwards.
 */
package asav.roomtemprature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.weather.FeedbackNavRunnable;
import app.weather.HelpNavRunnable;
import app.weather.HomeNavRunnable;
import app.weather.MoreNavRunnable;
import app.weather.RateNavRunnable;
import app.weather.SettingsNavRunnable;
import app.weather.ShareNavRunnable;
import app.weather.ShowRefreshRunnable;
import app.core.util.ApiClient;
import app.core.util.LocationStore;
import app.core.forecast.WeatherData;

import asav.roomtemprature.weather.searchCity.SearchCity;
import asav.roomtemprature.weather_frag.Atmos;
import asav.roomtemprature.weather_frag.Forecast;
import asav.roomtemprature.weather_frag.Home;
import asav.roomtemprature.weather_frag.Sun;
import asav.roomtemprature.weather_frag.Wind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;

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

public class WeatActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public SwipeRefreshLayout swipeRefresh;
    public ImageView backgroundImage, navBackImage;
    public Toolbar toolbar;
    /**
     * Unit letter ("f" or "c") captured just before the settings screen opens; onActivityResult
     * compares the current preference against it. Being static, it is shared by every instance of
     * this activity.
     */
    public static String tempUnit;

    /**
     * Each call builds a new adapter with five new fragment instances, so the pager is rebuilt
     * after every successful parse. Tab titles follow insertion order, with Home at index 0.
     */
    public final void setupViewPager(ViewPager viewPager) {
        WeatherPagerAdapter adapter = new WeatherPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Home(), "Home");
        adapter.addFragment(new Forecast(), "Forecast");
        adapter.addFragment(new Sun(), "Sun");
        adapter.addFragment(new Atmos(), "Environment");
        adapter.addFragment(new Wind(), "Wind");
        viewPager.setAdapter(adapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weat);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        backgroundImage = findViewById(R.id.background);

        // The toggle ties the drawer to the toolbar's navigation button, and syncState makes the
        // icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navView = findViewById(R.id.nav_view);

        LayoutInflater inflater = LayoutInflater.from(this);
        // attachToRoot is false because addHeaderView attaches the header below; attaching here as
        // well would add the view twice.
        View headerView = inflater.inflate(R.layout.nav_header, navView, false);
        navBackImage = headerView.findViewById(R.id.nav_back);

        TextView versionView = headerView.findViewById(R.id.app_ver);
        versionView.setText("2.0.3");
        // The header shows this local drawable only until CachedWeatherTask loads the condition
        // icon into the same view.
        RequestBuilder<Drawable> navHeaderRequest = Glide.with(this)
                .load(R.drawable.nw);
        navHeaderRequest.diskCacheStrategy(DiskCacheStrategy.DATA);
        navHeaderRequest.centerCrop();
        navHeaderRequest.placeholder(R.drawable.nw);
        navHeaderRequest.override(50, 50);

        navHeaderRequest.into(navBackImage);

        navView.addHeaderView(headerView);
        navView.setNavigationItemSelectedListener(WeatActivity.this);

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        swipeRefresh = findViewById(R.id.swiperefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimaryDark);
        // The swipe gesture has already turned the spinner on. That is why onPreExecute skips
        // posting its own runnable, and why the catch below must turn the spinner off itself.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // Preference value "2" maps to "f", and any other value, for example "1", maps
                    // to "c". The same mapping appears in three other places and must stay
                    // consistent.
                    String unit = PreferenceManager.getDefaultSharedPreferences(WeatActivity.this).getString("PREF_WEATHER_TMP_UNIT", "2");
                    unit = unit.equalsIgnoreCase("2") ? "f" : "c";
                    String jsonString = LocationStore.load(WeatActivity.this);
                    // parts[1] is the settings part after '@'. A stored value without '@' throws
                    // here, and the catch below stops the spinner, so no fetch starts.
                    String[] parts = jsonString.split("@");
                    JSONObject locationSet = new JSONObject(parts[1]);
                    new WeatherFetchTask(locationSet.getBoolean("isLatLong"),
                            locationSet.getString("lat"),
                            locationSet.getString("lon"),
                            locationSet.getString("location"), unit, swipeRefresh).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                    swipeRefresh.setRefreshing(false);
                }
            }
        });

        // Tabs take their titles from the adapter's getPageTitle once setupViewPager has set an
        // adapter.
        tabLayout.setupWithViewPager(viewPager);

        String storedWeather = LocationStore.load(WeatActivity.this);
        // An empty or missing store means no location has been chosen, so the search screen is
        // opened instead of reading cached data.
        if (!TextUtils.isEmpty(storedWeather)) {
            new CachedWeatherTask().execute();
        } else {
            Intent intent = new Intent(WeatActivity.this, SearchCity.class);
            intent.putExtra("GO_HOME", true);
            // This uses request code 1000, the same code as the location menu item, so both paths
            // end in the cache reload in onActivityResult.
            startActivityForResult(intent, 1000);
        }

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.weather_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true to consume the item; the search screen's result comes back through
        // onActivityResult under code 1000.
        if (item.getItemId() == R.id.location) {
            Intent locations = new Intent(this, SearchCity.class);
            startActivityForResult(locations, 1000);
            overridePendingTransition(R.anim.act_fade_in, R.anim.hold);
            return true;
        }
        if (item.getItemId() == R.id.settings) {
            String unit = PreferenceManager.getDefaultSharedPreferences(this).getString("PREF_WEATHER_TMP_UNIT", "2");
            // Records the unit in effect before settings open. For example, preference "2" stores
            // "f"; if the user then picks another value, the result handler computes "c", and the
            // mismatch triggers a new fetch.
            tempUnit = unit.equalsIgnoreCase("2") ? "f" : "c";
            Intent settings = new Intent(WeatActivity.this, SettingsActivity2.class);
            startActivityForResult(settings, 1100);
            overridePendingTransition(R.anim.act_fade_in, R.anim.hold);
        }
        // The settings branch does not return early, so it falls through and returns whatever the
        // superclass reports.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000) {
            // Only re-reads what LocationStore now holds; no network request starts here, and a
            // cancelled search leaves the screen unchanged.
            if (resultCode == Activity.RESULT_OK) {
                new CachedWeatherTask().execute();

            }
        }

        if (requestCode == 1100) {
            if (resultCode == Activity.RESULT_OK) {
                // The saved location settings are parsed before the unit comparison, so a store
                // without an '@' part skips the fetch silently even when the unit changed.
                try {
                    String unit = PreferenceManager.getDefaultSharedPreferences(WeatActivity.this).getString("PREF_WEATHER_TMP_UNIT", "2");

                    unit = unit.equalsIgnoreCase("2") ? "f" : "c";

                    String jsonString = LocationStore.load(WeatActivity.this);
                    String[] parts = jsonString.split("@");
                    JSONObject locationSet = new JSONObject(parts[1]);
                    // Only reload when the temperature unit was changed in the settings
                    if (!unit.equals(tempUnit)) {
                        new WeatherFetchTask(locationSet.getBoolean("isLatLong"),
                                locationSet.getString("lat"),
                                locationSet.getString("lon"),
                                locationSet.getString("location"), unit, swipeRefresh).execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit uses the hold and fade-out pair, matching the
        // fade-in and hold pair used when screens open.
        overridePendingTransition(R.anim.hold, R.anim.act_fade_out);

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The first four actions wait 300 ms and the last three wait 200 ms. Each runnable runs on
        // the main looper after the drawer has started closing below.
        if (id == R.id.nav_home) {
            new Handler().postDelayed(new HomeNavRunnable(this), 300);
        } else if (id == R.id.nav_share) {
            new Handler().postDelayed(new ShareNavRunnable(this), 300);

        } else if (id == R.id.nav_feedback) {
            new Handler().postDelayed(new FeedbackNavRunnable(this), 300);

        } else if (id == R.id.nav_setting) {
            new Handler().postDelayed(new SettingsNavRunnable(this), 300);

        } else if (id == R.id.nav_help) {
            new Handler().postDelayed(new HelpNavRunnable(this), 200);

        } else if (id == R.id.nav_more) {
            new Handler().postDelayed(new MoreNavRunnable(this), 200);
        } else if (id == R.id.nav_rate) {
            new Handler().postDelayed(new RateNavRunnable(this), 200);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as the selected drawer entry.
        return true;
    }

    /**
     * The fragments and titles lists are kept parallel by addFragment, so position i always pairs
     * fragment i with title i, and getCount uses the fragment list's size.
     */
    class WeatherPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public WeatherPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void addFragment(Fragment f, String title) {
            fragments.add(f);
            titles.add(title);
        }
    }

    /**
     * Sends one location query and applies the reply on the UI thread. The refresh layout it
     * receives is stopped in onPostExecute whatever the outcome.
     */
    public class WeatherFetchTask extends AsyncTask<Void, Void, String> {
        public boolean isLatLong;
        public String lat;
        public String lon;
        public String location;
        public SwipeRefreshLayout refreshLayout;
        public String unit;

        public WeatherFetchTask(boolean isLatLong, String lat, String lon, String location, String unit, SwipeRefreshLayout refreshLayout) {
            this.isLatLong = isLatLong;
            this.lat = lat;
            this.lon = lon;
            this.location = location;

            this.unit = unit;
            this.refreshLayout = refreshLayout;
        }

        @Override
        public String doInBackground(Void... voids) {

            // Sends either coordinates or a place name, never both, plus the unit. For example,
            // isLatLong true with lat "12.9", lon "77.6" and unit "c" sends lat, lon and u; the
            // location string is left out.
            Map<String, String> map = new HashMap<String, String>();
            if (isLatLong) {
                map.put("lat", this.lat);
                map.put("lon", this.lon);
            } else {
                map.put("location", this.location);
            }
            map.put("u", this.unit);
            String json = null;
            try {

          String website = ApiClient.baseUrl +"token.php";
                                URL url = new URL(website);
                                // The body is written as form-encoded UTF-8 from
                                // ApiClient.encodeParams, and calling getOutputStream before
                                // getInputStream sends it as the POST body.
                                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                                conn.setRequestMethod("POST");
                                conn.setDoOutput(true);
                                OutputStream os = conn.getOutputStream();
                                BufferedWriter writer = new BufferedWriter(
                                        new OutputStreamWriter(os, "UTF-8"));
                                writer.write(ApiClient.encodeParams(map));

                                writer.flush();
                                writer.close();
                                os.close();
                                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                                StringBuilder stringBuilder = new StringBuilder();

                                // readLine drops line terminators, so a multi-line reply is
                                // concatenated into one string without newlines.
                                for (String line; (line = reader.readLine()) != null; )
                                {
                                        stringBuilder.append(line);
                                }
                                json = stringBuilder.toString();
                                reader.close();
                                // An empty body becomes null, the same as any network or I/O
                                // exception, so onPostExecute handles both the same way.
                                if (json.length() < 1)
                                    json = null;
                          } catch (Exception e) {
                Log.d("TAG", "doInBackground: " + e);
                return null;
            }
            return json;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            // The spinner is stopped before parsing, so a failed parse or a short forecast still
            // ends the refresh indicator.
            refreshLayout.setRefreshing(false);

            try {
                JSONObject jsonObject = new JSONObject(result);
                Log.d("TAG", "onPostExecute===: " + result);
                Toast toast;
                // A reply counts as valid only with more than two forecast entries: three or more
                // are applied and saved, while two or fewer only show the no-weather message and
                // leave the stored data as it was.
                if (jsonObject.getJSONArray("forecasts").length() > 2) {
                    WeatherData.LocationInfo.parse(jsonObject.optJSONObject("location"));
                    WeatherData.ForecastInfo.parse(jsonObject);
                    WeatherData.ConditionInfo.parse(jsonObject.optJSONObject("current_observation"));
                    setupViewPager(viewPager);
                    // The settings are saved together with the reply, as reply + "@" + settings.
                    // CachedWeatherTask reads part 0 back, and refresh or unit changes read part
                    // 1.
                    JSONObject locationSet = new JSONObject();
                    locationSet.put("isLatLong", this.isLatLong);
                    locationSet.put("lat", this.lat);
                    locationSet.put("lon", this.lon);
                    locationSet.put("location", this.location);
                    LocationStore.save(WeatActivity.this, result + "@" + locationSet.toString());
                    toast = Toast.makeText(WeatActivity.this, "Weather Refreshed", Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(WeatActivity.this, getString(R.string.no_weather), Toast.LENGTH_SHORT);
                }
                toast.show();
            } catch (Exception e) {
                Log.d("TAG", "onPostExecute: " + e);
                Toast.makeText(WeatActivity.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // When a swipe already shows the spinner, nothing is posted. Posting to the layout
            // queues the runnable on the UI thread.
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.post(new ShowRefreshRunnable(this));
            }
        }
    }

    /**
     * Reads the stored value off the main thread and applies only its weather part. A failed parse
     * falls back to a network fetch built from the stored settings.
     */
    private class CachedWeatherTask extends AsyncTask<Void, Void, String> {
        @Override
        public String doInBackground(Void... voids) {
            String data = LocationStore.load(WeatActivity.this);
            // A missing store returns null, and parsing it in onPostExecute fails into the
            // fallback path.
            if (data == null) return data;
            // Stored value is the weather JSON, then '@', then the location settings
            String[] dataSet = data.split("@");
            // A value without '@' yields the whole string as part 0, so the weather parse is still
            // attempted.
            data = dataSet[0];
            return data;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                JSONObject jsonObject = new JSONObject(s);
                // With two or fewer forecast entries nothing is applied and no fallback fetch
                // starts, because no exception is thrown.
                if (jsonObject.getJSONArray("forecasts").length() > 2) {

                    WeatherData.LocationInfo.parse(jsonObject.optJSONObject("location"));
                    WeatherData.ForecastInfo.parse(jsonObject);
                    WeatherData.ConditionInfo.parse(jsonObject.optJSONObject("current_observation"));

                    Log.d("TAG", "onPostExecute: "+ApiClient.imageBaseUrl() + ApiClient.imageName(WeatherData.ConditionInfo.getCondition().getIcon()));

                    // The background and the header both load the same icon URL, built from the
                    // current condition's icon name. The shared drawable is shown while loading
                    // and on error.
                    RequestBuilder<Drawable> backgroundRequest = Glide.with(WeatActivity.this)
                            .load(ApiClient.imageBaseUrl()+ ApiClient.imageName(WeatherData.ConditionInfo.getCondition().getIcon()));
                    backgroundRequest.diskCacheStrategy(DiskCacheStrategy.DATA);
                    backgroundRequest.centerCrop();
                    backgroundRequest.placeholder(R.drawable.nw);
                    backgroundRequest.error(R.drawable.nw);
                    backgroundRequest.into(backgroundImage);

                    RequestBuilder<Drawable> navHeaderIconRequest = Glide.with(WeatActivity.this)
                            .load(ApiClient.imageBaseUrl()+ ApiClient.imageName(WeatherData.ConditionInfo.getCondition().getIcon()));
                    navHeaderIconRequest.diskCacheStrategy(DiskCacheStrategy.DATA);
                    navHeaderIconRequest.centerCrop();
                    navHeaderIconRequest.placeholder(R.drawable.nw);
                    navHeaderIconRequest.error(R.drawable.nw);
                    // This load replaces the 50 by 50 header image set in onCreate with the
                    // condition icon resized to 20 by 20.
                    navHeaderIconRequest.override(20, 20);
                    navHeaderIconRequest.into(navBackImage);

                    toolbar.setTitle(WeatherData.LocationInfo.getCity());
                    // The subtitle shows the region with the country in parentheses, built from
                    // the values just parsed into WeatherData.
                    toolbar.setSubtitle(WeatherData.LocationInfo.getRegion() + "(" + WeatherData.LocationInfo.getCountry() + ")");
                    setupViewPager(viewPager);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The fallback needs the settings after '@'. If they are missing or invalid, the
                // user only sees the toast and the screen stays as it was.
                try {
                    String unit = PreferenceManager.getDefaultSharedPreferences(WeatActivity.this).getString("PREF_WEATHER_TMP_UNIT", "2");
                    unit = unit.equalsIgnoreCase("2") ? "f" : "c";
                    String jsonString = LocationStore.load(WeatActivity.this);
                    String[] parts = jsonString.split("@");
                    JSONObject locationSet = new JSONObject(parts[1]);
                    new WeatherFetchTask(locationSet.getBoolean("isLatLong"),
                            locationSet.getString("lat"),
                            locationSet.getString("lon"),
                            locationSet.getString("location"), unit, swipeRefresh).execute();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(WeatActivity.this, "Unable to update, Please check weather location", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
