/*
 * Startup screen that applies the stored theme, shows a welcome image taken from a saved file or a
 * remote address, and then posts a DelayedNavigation to run after splashDelay. onCreate sets the
 * night mode, the background image, splashDelay and the stored screen size. onResume applies the
 * language, fills in a default temperature unit, starts the ad and Firebase libraries, caches
 * back-key and status-bar values in BaseActivity statics, registers a ReportReceiver, schedules or
 * cancels the daily weather notification work, starts a RemoteFetchTask and sets isSettledInstall.
 * splashDelay has to be final by the end of onCreate, because onResume uses it when posting.
 */
package asav.roomtemprature;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.BackoffPolicy;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import asav.roomtemprature.notify.WeatherNotifWorker;
import asav.roomtemprature.report.ReportReceiver;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.ApiRequestTask;
import unnamed.AppSettings;
import unnamed.BaseActivity;
import unnamed.DelayedNavigation;
import unnamed.DisplayActivity;
import unnamed.RemoteFetchTask;
import unnamed.ReceiverCompat;
import unnamed.WeatherUtils;

public class SplashScreen extends DisplayActivity
{
    /**
     * In milliseconds: 2600 by default, raised to 3000 when the image comes from greetUrl.
     */
    public long splashDelay = 2600;
    public String greetUrl;
    /**
     * Static; stays true if the package lookup in onResume fails, otherwise true only when more
     * than three minutes have passed since the install or last update.
     */
    public static boolean isSettledInstall = true;
    public static boolean isDarkMode = false;
    /** The receiver onCreate registered, unregistered in onDestroy. */
    public ReportReceiver registeredReceiver;

    /**
     * Called when the activity is first created.
     */
    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Stored as a string; a missing key gives "3", which follows the system. A value other
        // than 1 to 3 matches no case and leaves the night mode and isDarkMode unchanged, and a
        // non-numeric value makes parseInt throw.
        int dayNightMode = Integer.parseInt(prefs.getString("PREF_THEME_MODE", "3"));

        switch( dayNightMode )
        {
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                isDarkMode = false;
                break;

            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                isDarkMode = true;
                break;

            case 3:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                // The night bits of the current configuration decide isDarkMode; UNDEFINED counts
                // as light.
                switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                {
                    case Configuration.UI_MODE_NIGHT_NO:
                    case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        isDarkMode = false;
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        isDarkMode = true;
                        break;
                }
                break;
        }

        this.setContentView(R.layout.activity_splash_screen);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Pixel size of the display, used to size the image load and stored below for other
        // screens.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        ImageView background = findViewById(R.id.background);
        greetUrl = PreferenceManager.getDefaultSharedPreferences(this).getString("GREET_URL", "");
        ContextWrapper cw = new ContextWrapper(this);
        // getDir creates the private directory if it does not exist.
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File imageFile = new File(directory, "profile.jpg");
        // A saved local image takes priority over greetUrl.
        if (imageFile.exists()) {
            background.setVisibility(View.VISIBLE);
            Glide.with(this).load(imageFile).apply( new RequestOptions().override(width, height)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(background);
        } else {
            // With no saved image, the welcome-image preference is reset to false.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("PREF_APP_WELCOME_IMAGE", false).commit();
            if (TextUtils.isEmpty(greetUrl)) {
                background.setVisibility(View.GONE);
            } else {
                // Glide loads asynchronously, so this catch only sees exceptions thrown while
                // building the request; a failed download does not reach it.
                try {
                    splashDelay = 3000;
                    background.setVisibility(View.VISIBLE);
                    Glide.with(this).load(greetUrl).apply( new RequestOptions().override(width, height)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(background);
                } catch (Exception e) {
                    if (AppSettings.isReportingEnabled(this)) {
                        new ApiRequestTask(e, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        }
        // Width and height are stored again on every create, so they follow the current display.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("APP_SCREEN_WIDTH", width).commit();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("APP_SCREEN_HEIGHT", height).commit();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // Sets the stored language as the default JVM locale and applies it to this activity's
        // resources; skipped when no language is stored.
        if ( AppSettings.getLanguage(this) != null )
        {
            Locale locale = new Locale( AppSettings.getLanguage(this) );
            Locale.setDefault(locale);
            Resources res = getResources();
            Configuration config = res.getConfiguration();
            config.setLocale(locale);
            res.updateConfiguration( config, res.getDisplayMetrics() );
        }

        String tmpUnit = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("PREF_ROOM_TMP_UNIT", null);

        // Runs only while no unit is stored. USA, MMR and LBR (ISO 3166 alpha-3 codes) get "2",
        // which ResumeActivity treats as Fahrenheit, and every other country gets "1".
        if ( tmpUnit == null )
        {
            String country = Locale.getDefault().getISO3Country();
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putString("PREF_ROOM_TMP_UNIT", (country.equalsIgnoreCase( "USA" ) ||
                            country.equalsIgnoreCase( "MMR") || country.equalsIgnoreCase( "LBR") ? "2" : "1"))
                    .commit();
        }

        // The Handler uses the main thread's looper, so DelayedNavigation runs there after 2600 or
        // 3000 ms. Each onResume posts one more.
        new Handler().postDelayed( new DelayedNavigation( this, 14 ), splashDelay);

        overridePendingTransition( R.anim.act_fade_in, R.anim.hold );

        MobileAds.initialize(this);
        FirebaseApp.initializeApp(this);
        AudienceNetworkAds.initialize(this);

        // Whether the device has a hardware back key
        BaseActivity.hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        // The static keeps the first non-zero result, so the lookup runs only once per process.
        if (BaseActivity.statusBarHeight == 0) {
            Resources res = getResources();
            int statusBarHeight = 0;
            try {
                int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
                statusBarHeight = resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
            } catch (Exception e) {
                statusBarHeight = 0;
            }

            // Any value under 5 px, including the 0 from a missing resource or an exception, is
            // replaced by 24 dp in pixels.
            statusBarHeight = statusBarHeight < 5 ? WeatherUtils.dpToPx(24) : statusBarHeight;
            BaseActivity.statusBarHeight = statusBarHeight;
        }

        ReportReceiver reportReceiver = new ReportReceiver();

        try {
            // Both branches listen for the same custom action; on API 33 and later registration
            // goes through ReceiverCompat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ReceiverCompat.registerReceiver(this, reportReceiver,
                        new IntentFilter("asav.roomtemprature.report.ReportReceiver.INTENT"));
            } else {
                this.registerReceiver(reportReceiver, new IntentFilter("asav.roomtemprature.report.ReportReceiver.INTENT"));
            }
            // Assigned only after registering succeeds, so onDestroy unregisters only a receiver
            // that was actually registered.
            registeredReceiver = reportReceiver;
        } catch (Exception e) {
            if (AppSettings.isReportingEnabled(this)) {
                new ApiRequestTask(e, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        long initialDelayMinutes = WeatherUtils.getInitialDelayMinutes();

        // The work repeats every 24 hours, with the first run delayed by initialDelayMinutes minutes. Turning
        // the preference off cancels all work carrying the tag.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("PREF_WEATHER_NOTIFY_NEW", false)) {
            // KEEP leaves already-queued work with this name untouched, so running this on every
            // onResume does not restart the schedule or its initial delay. Failed runs are retried
            // with a delay that doubles each time, starting from the library's default.
            WorkManager.getInstance(getApplicationContext())
                    .enqueueUniquePeriodicWork("WEATHER_NOTIF_DATA_WORK_NAME", ExistingPeriodicWorkPolicy.KEEP,
                            new PeriodicWorkRequest.Builder(WeatherNotifWorker.class, 24, TimeUnit.HOURS)
                                    .addTag("WEATHER_NOTIF_DATA_WORK_TAG")
                                    .setInitialDelay(initialDelayMinutes, TimeUnit.MINUTES).setBackoffCriteria(BackoffPolicy.EXPONENTIAL, WorkRequest.DEFAULT_BACKOFF_DELAY_MILLIS, TimeUnit.MILLISECONDS).
                                    build());
        } else {
            WorkManager.getInstance(this).cancelAllWorkByTag("WEATHER_NOTIF_DATA_WORK_TAG");
        }

        // THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of queueing it on
        // the serial default executor.
        new RemoteFetchTask(this,this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        try
        {
            long firstInstallTime = this.getPackageManager().getPackageInfo( this.getPackageName(), 0 ).firstInstallTime;
            long lastUpdateTime = this.getPackageManager().getPackageInfo( this.getPackageName(), 0 ).lastUpdateTime;
            // The later of install and update time counts. For example, an update two minutes ago
            // gives 120000 ms, which is not above 3 * 60 * 1000 = 180000, so isSettledInstall
            // becomes false.
            long lastChangeTime = firstInstallTime > lastUpdateTime ? firstInstallTime : lastUpdateTime;
            isSettledInstall = System.currentTimeMillis() - lastChangeTime > 3 * 60 * 1000;
        } catch ( PackageManager.NameNotFoundException e ) {
            if (AppSettings.isReportingEnabled(this)) {
                new ApiRequestTask(e, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips unregistering when registration threw in onResume or onResume never
        // ran.
        if (registeredReceiver != null) unregisterReceiver(registeredReceiver);
    }
}
