/*
 * Runs the main screen, which shows a room temperature reading and the app's menus and ads.
 * Readings come from the ambient temperature sensor when the device has one; otherwise
 * BatteryReceiver is registered for battery broadcasts. Each sensor reading is corrected according
 * to preferences and passed to HomeFrag along with the isFahrenheit flag. onCreate builds the
 * views, ads, sensor lookup, launch-count reminder and delayed splash runnables, while onResume
 * and onPause register and unregister the reading source as a matched pair. The unit is stored in
 * PREF_ROOM_TMP_UNIT and copied into isFahrenheit on resume, on activity results and on toggle.
 */
package asav.roomtemprature;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import asav.roomtemprature.home.HomeFrag;

import core.app.BatteryReceiver;
import core.app.DelayedRunnable;
import core.app.ExitAdClickListener;
import core.app.ExitCancelClickListener;
import core.app.FeedbackRunnable;
import core.app.HelpRunnable;
import core.app.InterstitialListener;
import core.app.MoreRunnable;
import core.app.RateRunnable;
import core.app.ResumeRunnable;
import core.app.SettingsRunnable;
import core.app.ShareRunnable;
import core.app.SplashEndRunnable;
import core.app.SplashRunnable;
import core.app.WeatherRunnable;
import core.app.tasks.InitTask;
import core.app.tasks.PagerHelper;
import core.app.tasks.StartupTask;
import core.app.util.InterstitialManager;

import app.core.util.ApiClient;
import app.core.util.LocationStore;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Acts as its own sensor listener, registered in onResume, and its own bottom-navigation listener,
 * registered in onCreate.
 */
public class MainActivity extends AppCompatActivity implements SensorEventListener, BottomNavigationView.OnNavigationItemSelectedListener {

    public boolean isFahrenheit = false;
    /**
     * Static, so it is shared by every instance; while it is true, onBackPressed does nothing at
     * all.
     */
    public static boolean sleepMode;
    public boolean pendingFlag = false;
    public boolean firstRun = true;
    /**
     * Set in onCreate only when the launch intent carries NO_SPLASH and the stored no-splash count
     * is above zero; it replaces the 3-second splash with the shorter SplashEndRunnable path.
     */
    public boolean noSplash = false;
    public String logTag = "TAG";
    /** The screen an ad listener opens once its ad is clicked or closed. */
    public Intent nextIntent;

    /**
     * Set once in onCreate; onResume and onPause both branch on it, so the listener or receiver
     * they touch always matches.
     */
    public static boolean hasSensor;
    public static Toolbar toolbar;
    public HomeFrag homeFrag;
    /**
     * Last reading after correction, kept so that a unit change can redraw the screen without
     * waiting for a new sensor event.
     */
    public float temperature = 0;
    public CoordinatorLayout rootLayout;
    /**
     * Loaded in onCreate and shown from onRestart if it has finished loading by then.
     */
    public InterstitialAd interstitialAd;
    /**
     * Passed to pagerHelper, and swapped into interstitialHelper on every pause.
     */
    public InterstitialAd exitAd;
    public InterstitialManager interstitialHelper;
    public PagerHelper pagerHelper;

    public BottomNavigationView bottomNavigation;

    /**
     * Built with the activity itself; it is only registered when the device has no temperature
     * sensor.
     */
    public BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
    public SensorManager sensorManager;
    public Sensor temperatureSensor;

    /**
     * Inflates dialog_exit and gives the exit and later buttons listeners that hold the created
     * dialog, so they can act on it after the dialog is shown.
     */
    public final void showExitDialog() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null);
        Button later = dialogView.findViewById(R.id.later);
        Button exit = dialogView.findViewById(R.id.exit);

        alert.setView(dialogView);
        final AlertDialog dialog = alert.create();

        exit.setOnClickListener(new ExitAdClickListener(this, dialog));
        later.setOnClickListener(new ExitCancelClickListener(this, dialog));
        dialog.show();
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("TAG", "onActivityResult: ");
        // Re-reads the unit after any result, including the settings screen started with request
        // code 1100. The stored value "2" (also the default) means isFahrenheit is true.
        isFahrenheit = PreferenceManager.getDefaultSharedPreferences(this).getString("PREF_ROOM_TMP_UNIT", "2").equalsIgnoreCase("2");
        // Redraws the stored reading in the unit just re-read; no new sensor value is needed.
        homeFrag.updateTemperature(temperature, isFahrenheit);
    }

    @Override
    public void onBackPressed() {
        // The default back action is replaced by the exit dialog, so back never finishes the
        // activity directly.
        if(!sleepMode){
            showExitDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseApp.initializeApp(this);
        setContentView(R.layout.activity_main);

        // The no-splash count is reset to zero when it is used. For example, a count of 1 becomes
        // 0 and noSplash becomes true, so a later NO_SPLASH intent with count 0 still gets the
        // splash.
        if (getIntent().hasExtra("NO_SPLASH")) {
            if (LocationStore.getNoSplashCount(this) > 0) {
                LocationStore.setNoSplashCount(this, 0);
                noSplash = true;
            }
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_name);

        // The fragment comes from HomeFrag.getInstance rather than a constructor, and every later
        // updateTemperature call goes to this reference.
        homeFrag = HomeFrag.getInstance();
        rootLayout = findViewById(R.id.activity_main);

        bottomNavigation = findViewById(R.id.navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(this);

        // ads SDK initialisation with the app id
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        exitAd = new InterstitialAd(this);
        interstitialAd = new InterstitialAd(this);

        exitAd.setAdUnitId(getString(R.string.interstitial_exit));
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // This request serves the main interstitial and interstitialHelper; the pager helper below
        // gets a separate request.
        AdRequest request = new AdRequest.Builder().build();

        interstitialAd.loadAd(request);
        interstitialAd.setAdListener(new InterstitialListener(this));

        interstitialHelper = new InterstitialManager(this, request);
        interstitialHelper.setInterstitialAd(interstitialAd);
        FirebaseApp.initializeApp(this);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        pagerHelper = new PagerHelper(this, adRequest, getSupportFragmentManager());

        pagerHelper.setInterstitialAd(exitAd);
        pagerHelper.showFragment(homeFrag, false);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device lacks an ambient temperature sensor, and
        // hasSensor records that result.
        temperatureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);

        hasSensor = temperatureSensor != null;


        // The launch count rises by one on each launch until it exceeds 4, or for as long as
        // reminders are disabled. For example, a count of 4 becomes 5, and from the next launch on
        // the day-gap check runs instead.
        if(LocationStore.getLaunchCount(this) > 4 && LocationStore.isReminderEnabled(this)){
            // Whole days since the epoch, in UTC, produced by integer division.
            long currentDay = System.currentTimeMillis()/DateUtils.DAY_IN_MILLIS;
            long lastReminderDay = LocationStore.getLastReminderDay(this);
            // Needs a gap of at least two days. With lastReminderDay 100, the reminder fires from day 102
            // on.
            if(currentDay > lastReminderDay+1){
                ApiClient.showReminder(this);
            }
        } else {
            LocationStore.setLaunchCount(LocationStore.getLaunchCount(this)+1, this);
        }

        if(!noSplash){
            // The splash runnable runs after 3 seconds unless noSplash skipped it.
            new Handler().postDelayed(new SplashRunnable(this), 3000);
        }

        new InitTask(this).execute();

        if (noSplash) {
            // Marking a notification and invalidating the menu makes onCreateOptionsMenu inflate
            // main_menu.
            LocationStore.setHasNotification(this, true);
            invalidateOptionsMenu();
            new Handler().postDelayed(new SplashEndRunnable(this), 1500);
        }

        // Posted on every launch, whether or not the splash ran.
        new Handler().postDelayed(new DelayedRunnable(this), 1500);

        new StartupTask(this).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource depends on the stored notification flag; onResume invalidates the menu
        // so this is re-evaluated each time.
        getMenuInflater().inflate((LocationStore.hasNotification(this) ? R.menu.main_menu : R.menu.main_men), menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** Shows the reading in the unit "c" or "f" ("k" shows as "f"); with refresh, at once. */
    public void changeUnit(String unit, boolean refresh) {
        isFahrenheit = !unit.equalsIgnoreCase("c");
        if (refresh) {
            homeFrag.updateTemperature(temperature, isFahrenheit);
        }
    }

    public void onFeedbackClk(View view){
        startActivity(new Intent(this, Question.class));
        overridePendingTransition(R.anim.act_fade_in, R.anim.hold);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The notification and feedback items both open Question. Settings uses request code 1100
        // so that onActivityResult re-reads the unit afterwards.
        if (item.getItemId() == R.id.notification) {

            startActivity(new Intent(this, Question.class));


        } else if (item.getItemId() == R.id.settings) {

            startActivityForResult(new Intent(this, SettingsActivity2.class), 1100);

        } else if (item.getItemId() == R.id.feedback) {

            startActivity(new Intent(this, Question.class));

        } else if (item.getItemId() == R.id.share) {

            // Share and rate return early, so they skip the fade transition applied at the end.
            ApiClient.shareApp(this);
            return true;
        } else if (item.getItemId() == R.id.rate) {

            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // These flags keep the store page out of this task's history and open it as a separate
            // document.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
                // The app is marked as rated only when the store app opens. If no activity handles
                // that scheme, the exception leads to the web store page instead, without marking
                // it.
                LocationStore.setRated(this);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
        overridePendingTransition(R.anim.act_fade_in, R.anim.hold);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // From each pause on, interstitialHelper holds the exit ad in place of the main
        // interstitial.
        interstitialHelper.setInterstitialAd(exitAd);
        // This must mirror the registration in onResume. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (hasSensor) {
            sensorManager.unregisterListener(this);
        } else {
            unregisterReceiver(batteryReceiver);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Runs when the activity returns from being stopped; the ad is shown only if it has
        // already loaded.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The unit is re-read on each resume so that changes made elsewhere take effect before the
        // next reading.
        isFahrenheit = PreferenceManager.getDefaultSharedPreferences(this).getString("PREF_ROOM_TMP_UNIT", "2").equalsIgnoreCase("2");
        invalidateOptionsMenu();

        // The bottom navigation selection is reset to home on each resume.
        bottomNavigation.setSelectedItemId(R.id.nav_home);

        if (LocationStore.isLightTheme(this)) {
            // View.setBackground exists only from API 16 (Jelly Bean), so older versions use the
            // deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rootLayout.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.transition_drawable_lt));
            } else {
                rootLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.transition_drawable_lt));
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rootLayout.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.transition_drawable_drk));
            } else {
                rootLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.transition_drawable_drk));
            }
        }

        // without a temperature sensor the battery broadcast is used instead
        if (hasSensor) {
            // SENSOR_DELAY_GAME delivers frequent events, and each one redraws the fragment.
            sensorManager.registerListener(this, temperatureSensor, SensorManager.SENSOR_DELAY_GAME);
        } else {
            registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }

        // ResumeRunnable runs 1.5 seconds after each resume.
        new Handler().postDelayed(new ResumeRunnable(this), 1500);

        Log.d("TAG", "onResume: ");
        interstitialHelper.resume();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // For an ambient temperature sensor, values[0] is in degrees Celsius.
        temperature = event.values[0];
        // apply the configured correction to the raw sensor value
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("PREF_ROOM_CORRECTION", true)) {
            if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("auto_corr_togle", false)){
                // Uses the manual offset stored as a string, default "-3"; a raw 25 becomes 22.
                // Integer.parseInt throws NumberFormatException if the stored text is not an
                // integer.
                int correction = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("manual_val", "-3"));
                temperature +=correction;
            } else{
                Calendar calendar = new GregorianCalendar();
                // Seconds into the current hour, from 0 to 3599. For example, minute 7 and second
                // 51 give 471.
                double seconds = 60 * calendar.get(Calendar.MINUTE) + calendar.get(Calendar.SECOND);
                // The total offset ranges from -9 to -3. With seconds = 471, 471/300 ≈ 1.57 and
                // its sine ≈ 1, so a raw 25 becomes about 16.
                temperature = (float) (temperature - 6.0 - 3.0 * Math.sin(seconds / 300.0));
            }
        } else {
            // With correction turned off, one degree is still subtracted.
            temperature -= 1;
        }
        homeFrag.updateTemperature(temperature, isFahrenheit);
    }

    public void onSettingClk(View view){
        startActivityForResult(new Intent(this, SettingsActivity2.class), 1100);
    }

    public void onUnitToggle(View view) {


        // Reads the current unit from preferences rather than trusting the field, then stores the
        // opposite value.
        isFahrenheit = PreferenceManager.getDefaultSharedPreferences(this).getString("PREF_ROOM_TMP_UNIT", "2").equalsIgnoreCase("2");

        if (isFahrenheit) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString("PREF_ROOM_TMP_UNIT", "1");
            // commit writes synchronously, so the new unit is on disk before the redraw below. For
            // example, a stored "2" becomes "1" and isFahrenheit becomes false.
            editor.commit();
            isFahrenheit = false;
        } else {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString("PREF_ROOM_TMP_UNIT", "2");
            editor.commit();
            isFahrenheit = true;
        }

        homeFrag.updateTemperature(temperature, isFahrenheit);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Each item posts its runnable after 100 ms. IDs that are not listed do nothing, and the
        // method returns true for every item.
        switch (item.getItemId()) {

            case R.id.nav_weather:

                new Handler().postDelayed(new WeatherRunnable(this), 100);
                break;
            case R.id.nav_share:
                new Handler().postDelayed(new ShareRunnable(this), 100);
                break;

            case R.id.nav_feedback:
                new Handler().postDelayed(new FeedbackRunnable(this), 100);
                break;
            case R.id.nav_setting:
                new Handler().postDelayed(new SettingsRunnable(this), 100);
                break;

            case R.id.nav_help:
                new Handler().postDelayed(new HelpRunnable(this), 100);
                break;

            case R.id.nav_more:
                new Handler().postDelayed(new MoreRunnable(this), 100);
                break;

            case R.id.nav_rate:
                new Handler().postDelayed(new RateRunnable(this), 100);
                break;
        }
        return true;
    }
}
