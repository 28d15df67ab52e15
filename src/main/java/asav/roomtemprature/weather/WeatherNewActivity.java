/*
 * Runs a weather screen placed inside the base activity's navigation drawer layout. onCreate
 * builds the views, lists, drawer header image and ad view once. Each onResume then either starts
 * a fetch for the saved location, starts a plain request task, or opens city search when nothing
 * is saved. updateWeatherViews reads the shared WeatherState to fill in current conditions, a
 * nine-entry hourly strip, a daily list of up to seven entries, humidity, wind and a
 * sunrise-to-sunset arc. The resumed flag, set in onResume and cleared in onPause, gates that
 * drawing, and the saved weather string supplies the location for refreshes.
 */
package asav.roomtemprature.weather;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import asav.roomtemprature.R;
import asav.roomtemprature.SplashScreen;
import asav.roomtemprature.MainActivity;
import asav.roomtemprature.views.WindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.marcinmoskala.arcseekbar.ArcSeekBar;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import me.itangqi.waveloadingview.WaveLoadingView;

import org.json.JSONObject;

import unnamed.WeatherUtils;
import unnamed.AppSettings;
import unnamed.WeatherAnimationListener;
import unnamed.WeatherAdListener;
import unnamed.HideAnimationListener;
import unnamed.WeatherFetchTask2;
import unnamed.WeatherState;
import unnamed.ApiRequestTask;
import unnamed.WeatherListAdapter;
import unnamed.DailyForecast;
import unnamed.HourlyItem;
import unnamed.RefreshClickListener;
import unnamed.BaseActivity;
import unnamed.SpinnerTouchListener;
import me.itangqi.waveloadingview.WaveLoadingView.ShapeType;

public class WeatherNewActivity extends BaseActivity {

    /**
     * Taken from the inflated layout; onResume moves it down by the status bar height each time.
     */
    public Toolbar toolbar;
    public View rootView;
    /**
     * True only between onResume and onPause; updateWeatherViews does nothing while it is false.
     */
    public boolean resumed = false;
    public LinearLayout dataView;
    public View loadingFrame;
    public TextView loadingText;
    public ProgressBar loadingProgress;
    public TextView refreshedTime;
    public Button refreshButton;
    /**
     * The hourly adapter is built with argument 1 and the forecast adapter with 0;
     * updateWeatherViews sets both suffixes from the temperature unit.
     */
    public WeatherListAdapter hourlyAdapter;
    public WeatherListAdapter forecastAdapter;
    public RecyclerView hourlyList;
    public RecyclerView forecastList;
    /**
     * Set to true on every resume; nothing in this class reads it.
     */
    public boolean loadStarted;
    public AdView adView;
    public FrameLayout adContainer;

    /**
     * Animates the refresh button out with the hide_up animation, but only while the
     * refreshed-time banner is visible; otherwise it does nothing.
     */
    public final void hideRefreshButton() {
        if (refreshedTime.getVisibility() == View.VISIBLE) {
            Animation hide = AnimationUtils.loadAnimation(this, R.anim.hide_up);
            hide.setAnimationListener(new HideAnimationListener(this));
            refreshButton.startAnimation(hide);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; it is attached to the drawer layout further down, at child
        // index 2.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_weather_new, null, false);
        toolbar = rootView.findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        toolbar.setTitle(" ");
        // The drawer toggle links the base activity's drawer to this toolbar; syncState makes the
        // icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        hourlyList = rootView.findViewById(R.id.hourlyList);
        // Hourly entries scroll sideways, while the forecast list below scrolls vertically.
        hourlyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        hourlyAdapter = new WeatherListAdapter(1);
        hourlyList.setAdapter(hourlyAdapter);
        refreshButton = rootView.findViewById(R.id.refreshBtn);
        refreshedTime = rootView.findViewById(R.id.refreshed_time);
        loadingText = rootView.findViewById(R.id.loadingText);
        loadingProgress = rootView.findViewById(R.id.loading);
        loadingFrame = rootView.findViewById(R.id.loadingFrame);
        dataView = rootView.findViewById(R.id.dataView);
        forecastList = rootView.findViewById(R.id.forecastList);
        forecastList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        forecastAdapter = new WeatherListAdapter(0);
        forecastList.setAdapter(forecastAdapter);
        drawerLayout.addView(rootView, 2);
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_main);
        ImageView imageView = headerView.findViewById(R.id.imageView);
        // The header picture depends on whether WeatherUtils reports daytime when the screen is
        // created, and it is not updated later.
        String navImage = WeatherUtils.isDaytime() ? "dy_rm_wh.png" : "nt_rm_wh.png";
        Glide.with(this)
                .load(WeatherUtils.getImagesUrl() + navImage)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(WeatherUtils.dpToPx(210), WeatherUtils.dpToPx(190))
                .centerCrop()
                .into(imageView);

        // The refresh listener gets this activity and the code 6.
        refreshButton.setOnClickListener(new RefreshClickListener(this, 6));
        adContainer = rootView.findViewById(R.id.ad_view_container);
        // The ad view is created and sized here, but no ad is requested until onResume.
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdSize adSize = WeatherUtils.getAdSize(true, this);
        adContainer.addView(adView);
        adView.setAdSize(adSize);
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        // The data view and ad slot stay hidden until fresh data or an ad arrives;
        // updateWeatherViews shows the data view again.
        dataView.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
        // A status bar height below 1 sends the app back to the splash screen in a new, cleared
        // task; this method still goes on to the steps below.
        if (statusBarHeight < 1) {
            Intent intent = new Intent(this, SplashScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // The margin view is shown only when the screen is not full screen, and the toolbar's top
        // margin is set to the status bar height so it sits below the bar.
        rootView.findViewById(R.id.marginView).setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
        params.setMargins(params.leftMargin, statusBarHeight, params.rightMargin, params.bottomMargin);
        toolbar.setLayoutParams(params);
        // Three paths: saved data with the refresh flag starts a fetch for the saved location;
        // saved data without the flag starts a request task given this activity; no saved data
        // opens city search with request code 26.
        if (!TextUtils.isEmpty(AppSettings.getWeatherData(this))) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // The refresh flag defaults to false when the preference has never been written.
            boolean needWeatherRefresh = sharedPreferences.getBoolean("NEED_WEATHER_REFRESH", false);
            if (needWeatherRefresh) {
                try {
                    String unit = AppSettings.getTemperatureUnit(this);
                    String savedWeather = AppSettings.getWeatherData(this);
                    // The saved weather data is the answer, then '@', then JSON. The JSON must hold
                    // isLatLong, lat, lon and location. A bad format lands in the catch, which
                    // only retries when the network is available.
                    String[] parts = savedWeather.split("@");
                    String data = parts[1];
                    JSONObject json = new JSONObject(data);
                    // The returned value is not used; the call still throws if the key is missing
                    // or not a boolean, which moves control to the catch.
                    json.getBoolean("isLatLong");
                    String lat = json.getString("lat");
                    String lon = json.getString("lon");
                    String locationName = json.getString("location");
                    // The fetch runs on the shared thread pool, so it can run at the same time as
                    // other async tasks.
                    new WeatherFetchTask2(this, lat, lon, locationName, unit)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception e) {
                    if (AppSettings.isNetworkAvailable(this)) {
                        new ApiRequestTask(e, 0)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            } else {
                // Used when saved data exists but no refresh was asked for.
                new ApiRequestTask(this, 2)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            startActivityForResult(new Intent(this, SearchCity.class), 26);
        }
        // Both refresh views are hidden on each resume; updateWeatherViews may show the banner
        // again.
        refreshedTime.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        loadStarted = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        // A new ad is requested on every resume, and its listener is set after the load call.
        adView.loadAd(adRequest);

        adView.setAdListener(new WeatherAdListener(this, 1));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If search left saved data, a request task is started; if there is still none, the screen
        // is left through onBackPressed, which can open the main screen.
        if (!TextUtils.isEmpty(AppSettings.getWeatherData(this))) {
            new ApiRequestTask(this, 2)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            onBackPressed();
        }
    }

    @Override
    public final void onBackPressed() {
        // When this is the only activity in the task, back opens the room screen instead of closing
        // the app.
        if (isTaskRoot()) {
            startActivity(new Intent(WeatherNewActivity.this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.wthr_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.location || id == R.id.location2) { // changing location
            // Request code 38 leads to the same handling in onActivityResult as 26.
            startActivityForResult(new Intent(this, SearchCity.class), 38);
            return true;
        } else if (id == R.id.refresh) { // refresh weather
            // Uses the same split-at-'@' parse and the same network-gated fallback as the refresh
            // path in onResume.
            try {
                String unit = AppSettings.getTemperatureUnit(this);
                String savedWeather = AppSettings.getWeatherData(this);
                String[] parts = savedWeather.split("@");
                String data = parts[1];
                JSONObject json = new JSONObject(data);
                json.getBoolean("isLatLong");
                String lat = json.getString("lat");
                String lon = json.getString("lon");
                String locationName = json.getString("location");
                new WeatherFetchTask2(this, lat, lon, locationName, unit)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                if (AppSettings.isNetworkAvailable(this)) {
                    new ApiRequestTask(e, 0)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
        // For the refresh item the method also ends here, so it returns whatever the superclass
        // returns.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Clearing the flag stops updateWeatherViews from touching the views while the screen is
        // paused.
        resumed = false;
        // An open drawer is closed on pause, so the screen comes back with the drawer shut.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Draws the whole screen from WeatherState.current. It assumes a loaded forecast list with at
     * least nine entries, and it also rebuilds the shared hourly and daily item lists and the
     * shared temperature bounds.
     */
    public final void updateWeatherViews() {
        if (resumed) {
            TimeZone tz = TimeZone.getDefault();
            Calendar cal = Calendar.getInstance(tz);
            String unit = AppSettings.getTemperatureUnit(this);
            // With the Kelvin unit, list temperatures show no degree sign.
            hourlyAdapter.suffix = unit.equalsIgnoreCase("k") ? "" : "°";
            forecastAdapter.suffix = unit.equalsIgnoreCase("k") ? "" : "°";
            int tzOffset = tz.getOffset(cal.getTimeInMillis());
            // The device's local time in milliseconds, found by adding the zone offset to UTC
            // time; forecast times are compared against this value.
            long now = tzOffset + System.currentTimeMillis();
            int currentIndex = 0;

            // skip the forecasts that are already in the past
            for (int i = 0; i < WeatherState.current.forecasts.size(); i++, currentIndex++) {
                if (WeatherState.current.forecasts.get(i).time >= now)
                    break;
            }

            // When currentIndex + 9 reaches the list size, a stale-data banner is shown and currentIndex restarts at 0.
            // This keeps the 9-item hourly loop below in range, as long as the list holds at least
            // 9 entries. For example, with 40 entries, any currentIndex of 31 or more triggers the reset.
            if ((currentIndex + 9) >= WeatherState.current.forecasts.size()) {
                // The banner text is built from fixed strings; this branch also sets the
                // need-refresh flag that onResume checks on the next resume.
                refreshedTime.setBackgroundColor(0xCCE00000);
                String txt = getString(R.string.refreshed);
                txt += " 15 Hours ";
                txt += getString(R.string.ago);
                refreshedTime.setVisibility(View.VISIBLE);
                refreshedTime.setText(txt);
                Animation show = AnimationUtils.loadAnimation(this, R.anim.show_down);
                show.setAnimationListener(new WeatherAnimationListener(this, 0));
                refreshedTime.startAnimation(show);
                AppSettings.setNeedWeatherRefresh(this, true);
                currentIndex = 0;
            }

            // Steps back one slot, so the entry shown is the last one before now rather than the
            // next future one. A currentIndex of 0 is left as is.
            if (currentIndex != 0)
                currentIndex--;

            dataView.setVisibility(View.VISIBLE);
            loadingFrame.setVisibility(View.GONE);
            loadingText.setText(null);
            loadingProgress.setVisibility(View.GONE);
            // Temperatures are cut to ints, so 21.8 becomes 21 and -3.7 becomes -3.
            int temp = (int) WeatherState.current.forecasts.get(currentIndex).temps.temp;
            int feelsLike = (int) WeatherState.current.forecasts.get(currentIndex).temps.feelsLike;
            // When the maximum equals the current temperature, the shown high is the temperature
            // plus 2; for example, temp 20.0 and max 20.0 give 22.
            int maxTemp = (int) (WeatherState.current.forecasts.get(currentIndex).temps.maxTemp == WeatherState.current.forecasts.get(currentIndex).temps.temp
                    ? WeatherState.current.forecasts.get(currentIndex).temps.temp + 2.0
                    : WeatherState.current.forecasts.get(currentIndex).temps.maxTemp);
            int minTemp = (int) WeatherState.current.forecasts.get(currentIndex).temps.getMinTemp();
            TextView city = rootView.findViewById(R.id.cityName);
            city.setText(WeatherState.current.name);
            Glide.with(this)
                    .load(WeatherUtils.getBaseUrl() + WeatherUtils.getPngUrl(WeatherState.current.countryCode))
                    .error(R.drawable.ic_flag_w)
                    .into((ImageView) rootView.findViewById(R.id.countryImg));
            ((ImageView) rootView.findViewById(R.id.imgLogo)).setImageResource(getResources().getIdentifier("ic_" + WeatherState.current.forecasts.get(currentIndex).iconCode, "drawable", getPackageName()));
            String conditionCode = WeatherState.current.forecasts.get(currentIndex).conditionCode;
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("CONDITION_CODE_WTHR", conditionCode);
            // commit writes the condition code synchronously, so it is already stored when the
            // background image load on the next statement runs.
            editor.commit();
            // The background image is chosen from the condition code read back through AppSettings
            // and sized to the screen.
            Glide.with(this)
                    .load(WeatherUtils.getImagesUrl() + WeatherUtils.getJpgUrl(AppSettings.getConditionCode(this)))
                    .placeholder(R.color.colorPrimary)
                    .error(R.color.colorPrimary)
                    .override(50, 50)
                    .override(WeatherUtils.getScreenWidth(this), WeatherUtils.getScreenHeight(this))
                    .centerCrop()
                    .into(backgroundImage);
            ((TextView) rootView.findViewById(R.id.temp)).setText("" + temp);
            ((TextView) rootView.findViewById(R.id.temp_unit)).setText(unit.equalsIgnoreCase("c") ? "°C" : unit.equalsIgnoreCase("f") ? "°F" : "K");
            ((TextView) rootView.findViewById(R.id.shortDesc)).setText(WeatherState.current.forecasts.get(currentIndex).main + "\nFeels like " + feelsLike + AppSettings.getUnitSymbol(unit));
            ((TextView) rootView.findViewById(R.id.high)).setText(maxTemp + AppSettings.getUnitSymbol(unit));
            ((TextView) rootView.findViewById(R.id.low)).setText(minTemp + AppSettings.getUnitSymbol(unit));
            ((TextView) rootView.findViewById(R.id.description)).setText(WeatherState.current.forecasts.get(currentIndex).description);
            rootView.findViewById(R.id.windLayout).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.wspeed)).setText(WeatherUtils.formatWindSpeed(unit, WeatherState.current.forecasts.get(currentIndex).windSpeed));
            ((WindView) rootView.findViewById(R.id.windView))
                    .setSpeed(WeatherState.current.forecasts.get(currentIndex).windSpeed * 50d);
            TextView wdir = rootView.findViewById(R.id.wdir);
            String directionLabel;
            // The quotient by 90 picks the label: 0 to 89 is east, 90 to 179 south, 180 to 269
            // west, 270 to 359 north. The angle shown is the remainder within that range, and that
            // remainder is written back into the stored forecast entry. For example, 200 gives
            // West and is stored and shown as 20°.
            switch (WeatherState.current.forecasts.get(currentIndex).windDirection / 90) {
                case 1:
                    directionLabel = getString(R.string.south);
                    WeatherState.current.forecasts.get(currentIndex).windDirection -= 90;
                    break;

                case 2:
                    directionLabel = getString(R.string.west);
                    WeatherState.current.forecasts.get(currentIndex).windDirection -= 180;
                    break;

                case 3:
                    directionLabel = getString(R.string.north);
                    WeatherState.current.forecasts.get(currentIndex).windDirection -= 270;
                    break;

                default:
                    directionLabel = getString(R.string.east);
                    break;
            }
            wdir.setText(WeatherState.current.forecasts.get(currentIndex).windDirection + "° " + directionLabel);
            TextView visibilityText = rootView.findViewById(R.id.visibility);
            int visibility = WeatherState.current.forecasts.get(currentIndex).visibility;
            String visibilityStr;
            // Visibility is divided as an integer, so the result is rounded down: 8000 gives 8 Km
            // with Celsius, or 4 miles (8000 / 1609) with any other unit.
            if (unit.equalsIgnoreCase("c")) {
                visibilityStr = String.format("%d Km", visibility / 1000);
            } else {
                visibilityStr = String.format("%d miles", visibility / 1609);
            }
            visibilityText.setText(visibilityStr);
            ((TextView) rootView.findViewById(R.id.gusts)).setText(WeatherUtils.formatWindSpeed(unit, WeatherState.current.forecasts.get(currentIndex).gusts));
            WaveLoadingView waveLoadingView = rootView.findViewById(R.id.humidity);
            int humidity = WeatherState.current.forecasts.get(currentIndex).temps.humidity;
            // Humidity values of 0 or 1 are raised to 3 before they are drawn or used for the dew
            // point.
            if (humidity < 2)
                humidity = 3;

            waveLoadingView.setShapeType(ShapeType.CIRCLE);
            waveLoadingView.setProgressValue(humidity);
            waveLoadingView.setAmplitudeRatio(20);
            waveLoadingView.setCenterTitle(humidity + "%");
            waveLoadingView.setCenterTitleColor(getResources().getColor(R.color.white));
            waveLoadingView.setCenterTitleSize(30);
            waveLoadingView.setBorderColor(Color.WHITE);
            waveLoadingView.setAnimDuration(3000);
            waveLoadingView.startAnimation();

            ((TextView) rootView.findViewById(R.id.humidityText)).setText(humidity + "%");
            ((TextView) rootView.findViewById(R.id.dewPoint)).setText(WeatherUtils.calculateDewPoint(unit, temp, humidity));
            // The shared hourly list is emptied and refilled, and the hourly adapter is then told
            // its data changed.
            WeatherState.hourlyItems.clear();
            // Here currentIndex + 9 never passes the list size: either currentIndex was reset to 0, or currentIndex + 9 was below
            // the size before the decrement.
            for (int i = currentIndex; i < (currentIndex + 9); i++) {
                // The fourth argument is 1 when the entry has a precipitation value and 0 when it
                // is null.
                WeatherState.hourlyItems.add(new HourlyItem(WeatherState.current.forecasts.get(i).iconCode,
                        WeatherState.current.forecasts.get(i).precipitation, WeatherState.current.forecasts.get(i).time,
                        WeatherState.current.forecasts.get(i).precipitation == null ? 0 : 1,
                        (int) WeatherState.current.forecasts.get(i).temps.temp));
            }

            hourlyAdapter.notifyDataSetChanged();
            rootView.findViewById(R.id.forecastLayout).setVisibility(View.VISIBLE);
            WeatherState.dailyItems.clear();
            // move to the first forecast around midday
            for (; currentIndex < WeatherState.current.forecasts.size(); currentIndex++) {
                long weatherTime = WeatherState.current.forecasts.get(currentIndex).time;
                Date date = new Date(weatherTime);
                int hours = date.getHours();
                if (hours > 9 && hours < 15)
                    break;
            }

            // The shared bounds start at the int extremes, so the first daily entry sets both of
            // them.
            WeatherState.maxTemp = Integer.MIN_VALUE;
            WeatherState.minTemp = Integer.MAX_VALUE;
            boolean isDaytime = WeatherUtils.isDaytime();
            int i;
            // Takes every eighth entry from the midday start point, keeping track of the overall
            // highest max and lowest min.
            for (i = currentIndex; i < WeatherState.current.forecasts.size(); i += 8) {
                int dayMaxTemp = (int) (WeatherState.current.forecasts.get(i).temps.maxTemp == WeatherState.current.forecasts.get(i).temps.temp
                        ? WeatherState.current.forecasts.get(i).temps.temp + 2.0
                        : WeatherState.current.forecasts.get(i).temps.maxTemp);
                int dayMinTemp = (int) WeatherState.current.forecasts.get(i).temps.getMinTemp();
                WeatherState.maxTemp = dayMaxTemp > WeatherState.maxTemp ? dayMaxTemp : WeatherState.maxTemp;
                WeatherState.minTemp = dayMinTemp < WeatherState.minTemp ? dayMinTemp : WeatherState.minTemp;
                String pngCode = WeatherState.current.forecasts.get(i).iconCode;
                // During the day, icon codes "33" and "27" are swapped for "32" and "28" in the
                // daily list only.
                if (isDaytime) {
                    if (pngCode.equals("33")) {
                        pngCode = "32";
                    } else if (pngCode.equals("27")) {
                        pngCode = "28";
                    }
                }
                WeatherState.dailyItems.add(new DailyForecast(pngCode, WeatherState.current.forecasts.get(i).precipitation,
                        WeatherState.current.forecasts.get(i).time, WeatherState.current.forecasts.get(i).precipitation == null ? 0 : 1,
                        (int) WeatherState.current.forecasts.get(i).temps.temp, dayMaxTemp, dayMinTemp));
            }

            // fill up to 7 days going back from the last day, with the dates moved forward
            i -= 8;
            // The padded dates count forward from the last sampled entry's time, one day per added
            // item.
            long paddedDayTime = WeatherState.current.forecasts.get(i).time;
            // Adds more items, stepping back eight entries at a time through data already used,
            // until there are seven items or i reaches 0. For example, five forward items add two
            // padded ones, dated the last day plus one and plus two days.
            while (i > 0 && WeatherState.dailyItems.size() < 7) {
                String pngCode = WeatherState.current.forecasts.get(i).iconCode;
                if (isDaytime) {
                    if (pngCode.equals("33")) {
                        pngCode = "32";
                    } else if (pngCode.equals("27")) {
                        pngCode = "28";
                    }
                }

                int dayMaxTemp = (int) (WeatherState.current.forecasts.get(i).temps.maxTemp == WeatherState.current.forecasts.get(i).temps.temp
                        ? WeatherState.current.forecasts.get(i).temps.temp + 2.0
                        : WeatherState.current.forecasts.get(i).temps.maxTemp);
                int dayMinTemp = (int) WeatherState.current.forecasts.get(i).temps.getMinTemp();
                WeatherState.maxTemp = dayMaxTemp > WeatherState.maxTemp ? dayMaxTemp : WeatherState.maxTemp;
                WeatherState.minTemp = dayMinTemp < WeatherState.minTemp ? dayMinTemp : WeatherState.minTemp;
                WeatherState.dailyItems.add(new DailyForecast(pngCode, WeatherState.current.forecasts.get(i).precipitation,
                        (paddedDayTime += DateUtils.DAY_IN_MILLIS), WeatherState.current.forecasts.get(i).precipitation == null ? 0 : 1,
                        (int) WeatherState.current.forecasts.get(i).temps.temp, dayMaxTemp, dayMinTemp));

                i -= 8;
            }
            // After this line the shared maxTemp holds the span between the bounds; for example, a
            // high of 30 and a low of 12 leave 18.
            WeatherState.maxTemp -= WeatherState.minTemp;
            forecastAdapter.notifyDataSetChanged();
            ArcSeekBar sunPro = rootView.findViewById(R.id.sunpro);
            int sunriseMinutes = WeatherUtils.parseTimeToMinutes(WeatherState.current.getSunrise());
            int sunsetMinutes = WeatherUtils.parseTimeToMinutes(WeatherState.current.getSunset());
            Calendar cityClock;
            long cityOffset = WeatherState.current.timezoneOffset;
            // The city's offset is in seconds, so it is multiplied by 1000 and added to a UTC
            // clock; the fields read from that clock then give the city's local time.
            cityClock = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            cityOffset *= 1000;
            cityClock.setTimeInMillis(cityClock.getTimeInMillis() + cityOffset);
            int hour = cityClock.get(Calendar.HOUR);
            int min = cityClock.get(Calendar.MINUTE);
            int amPm = cityClock.get(Calendar.AM_PM);
            // HOUR runs from 0 to 11, so adding 12 for PM gives a 0 to 23 hour; for example, 3:30
            // PM gives 15 * 60 + 30 = 930 minutes.
            if (amPm == Calendar.PM)
                hour += 12;

            int nowMinutes = hour * 60 + min;
            int daylightPercent = 0;
            if (nowMinutes <= sunriseMinutes) {
                daylightPercent = 0; // before sun rise
            } else if (nowMinutes >= sunsetMinutes) {
                daylightPercent = 100; // after sun set
            } else {
                // Integer share of daylight that has passed: sunrise 360, sunset 1080 and now 720
                // give 360 * 100 / 720 = 50.
                daylightPercent = (int) ((nowMinutes - sunriseMinutes) * 100) / (sunsetMinutes - sunriseMinutes);
            }
            // The arc's progress is the percentage times 100, so 50% becomes 5000.
            sunPro.setProgress(daylightPercent * 100);

            sunPro.setOnTouchListener(new SpinnerTouchListener(WeatherNewActivity.this, 2));
            ((TextView) rootView.findViewById(R.id.sunrise)).setText(WeatherState.current.getSunrise());
            ((TextView) rootView.findViewById(R.id.sunset)).setText(WeatherState.current.getSunset());
        }
    }
}
