/*
 * Shows a screen where the user starts, stops and resets a temperature recording, sets its
 * duration and interval, and sees the stored readings as a line chart. onCreate inflates the
 * layout into the drawer from BaseActivity. It gives each button, spinner and switch a listener
 * object built with this activity and an integer code. onResume chooses between two paths. If the
 * intent has the OPEN_REPORT extra or RecorderService is not running, setupChart draws the chart
 * from ReadingRepository. Otherwise it shows the stop view and starts a LoadReadingsTask.
 * setupChart refills the static chartEntries list, and finish returns to MainActivity when this
 * screen is the task root.
 */
package asav.roomtemprature.report;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;

import asav.roomtemprature.R;
import asav.roomtemprature.SplashScreen;
import asav.roomtemprature.report.worker.RecorderServiceWork;
import asav.roomtemprature.MainActivity;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import unnamed.AppSettings;
import unnamed.SwitchListener;
import unnamed.SpinnerSelectListener;
import unnamed.ValueFormatter;
import unnamed.LayoutListener;
import unnamed.BaseActivity;
import unnamed.ReportActionListener;
import unnamed.SpinnerTouchListener;
import unnamed.ReportSpinnerListener;
import unnamed.LoadReadingsTask;
import unnamed.Reading;
import unnamed.ReadingRepository;
import unnamed.WeatherUtils;

/**
 * Registers itself in setupChart as the chart's value-selection listener, so tapping a point on
 * the chart calls back into this activity.
 */
public class ReportActivity extends BaseActivity implements OnChartValueSelectedListener {
    public final String celsiusUnit = "°C";
    public final String fahrenheitUnit = "°F";
    public final String kelvinUnit = "K";

    /**
     * setupChart also uses this value to choose where the view starts: with 10 readings it scrolls
     * to index 4, so indices 4 to 9 show.
     */
    public static final int maxVisibleCount = 6; //the number of visible readings at a given time
    /**
     * setupChart clears and refills this static list on every call, and the LineDataSet wraps this
     * same list object. It is raw-typed and holds chart Entry objects, one per reading.
     */
    public static final ArrayList chartEntries = new ArrayList<>();
    public Toolbar toolbar;
    public TextView startButton;
    public TextView restartButton;
    public LinearLayout stopLayout;
    public LinearLayout startLayout;
    public LinearLayout resetLayout;
    public LinearLayout valueLayout;
    public LinearLayout adButtonLayout;
    public Spinner durationSpinner;
    public Spinner intervalSpinner;
    public LineChart chart;
    /**
     * Loaded from dbHelper in setupChart; a reading's position in this list is its x value on the
     * chart and the index of its time label.
     */
    public ArrayList<Reading> readings;
    public LineDataSet lineDataSet;
    public ProgressBar progressBar;
    public TextView tempView;
    public TextView timeView;
    public TextView timeLeftView;
    public TextView countView;
    public ReadingRepository dbHelper;
    /**
     * Set in onResume from whether RecorderServiceWork is running, and kept in step with the
     * restart button's text (stop or reset).
     */
    public boolean serviceRunning;
    public boolean isResumed = false;
    /** Set when the user touches a spinner, so only the user's own selections change the settings. */
    public boolean userTouchedSpinner;
    /** Asked for before a recording starts: its notification needs them from Android 13. */
    public final String[] requiredPermissions = Build.VERSION.SDK_INT >= 33
            ? new String[]{Manifest.permission.POST_NOTIFICATIONS} : new String[0];

    public TextView stopButton;
    public AdView adView;
    public Switch webReportingSwitch;
    /**
     * Only created in onResume while a recording runs. onPause flags it cancelled and drops the
     * reference, and the next onResume builds a new task.
     */
    public LoadReadingsTask loadTask;
    public View rootView;

    public boolean useOldMeter = false;

    /**
     * Returns true as soon as a running service's class name equals serviceClass's full name, and
     * false if none matches. Since Android 8, getRunningServices lists only the calling app's own
     * services.
     */
    public final boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called once at the end of onCreate, so the ad button layout starts hidden and the start
     * button visible.
     */
    public void showStartButton() {
        adButtonLayout.setVisibility(View.GONE);
        startButton.setVisibility(View.VISIBLE);
    }

    /**
     * Used by setupChart when the repository has no readings; only the start layout stays visible.
     */
    public void showStartView() {
        this.resetLayout.setVisibility(View.GONE);

        // clear the chart
        this.chart.clear();
        this.chart.setVisibility(View.GONE);
        this.stopLayout.setVisibility(View.GONE);
        this.startLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Used while a recording is running; the chart is cleared and hidden until readings are shown
     * again.
     */
    public void showStopView() {
        this.resetLayout.setVisibility(View.GONE);

        this.startLayout.setVisibility(View.GONE);
        stopLayout.setVisibility(View.VISIBLE);
        // clear the chart
        this.chart.clear();
        this.chart.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // finish() opens MainActivity when this screen is the task root
        super.onBackPressed();
    }

    /**
     * Its View parameter fits the signature Android needs for an android:onClick handler declared
     * in a layout.
     */
    public void onWebRptHelp(View v) {
        WeatherUtils.showReportingInfo(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent, so the root's layout params are not applied until the view is
        // added to drawerLayout at the end of onCreate.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_report, null, false);

        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.slide_2_title);
        setupToolbar(toolbar);

        // Links the toolbar's navigation icon to the drawer. syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Two interval lists exist. Durations with an index up to 3 use this short list, and
        // longer durations use the long list below.
        ArrayAdapter<CharSequence> intervalAdapter =
                ArrayAdapter.createFromResource(this, R.array.serv_intervals, android.R.layout.simple_spinner_item);
        intervalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<CharSequence> longIntervalAdapter =
                ArrayAdapter.createFromResource(this, R.array.serv_long_intervals, android.R.layout.simple_spinner_item);
        longIntervalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        startButton = rootView.findViewById(R.id.startBtn);
        restartButton = rootView.findViewById(R.id.restartBtn);
        TextView exportButton = rootView.findViewById(R.id.exportBtn);

        timeView = rootView.findViewById(R.id.time);
        tempView = rootView.findViewById(R.id.temp);
        timeLeftView = rootView.findViewById(R.id.timeLeft);
        stopButton = rootView.findViewById(R.id.stopBtn);
        countView = rootView.findViewById(R.id.count);

        this.chart = rootView.findViewById(R.id.chart1);
        this.progressBar = rootView.findViewById(R.id.progressBar);
        this.durationSpinner = rootView.findViewById(R.id.durations);
        this.intervalSpinner = rootView.findViewById(R.id.intervals);

        this.startLayout = rootView.findViewById(R.id.startView);
        this.stopLayout = rootView.findViewById(R.id.stopView);
        this.resetLayout = rootView.findViewById(R.id.resetView);
        this.valueLayout = rootView.findViewById(R.id.valView);
        this.adButtonLayout = rootView.findViewById(R.id.ad_btn);

        this.webReportingSwitch = rootView.findViewById(R.id.webReporting);

        // Stored indices start at 1 and spinner positions at 0, so a stored duration index of 1
        // selects the first item.
        durationSpinner.setSelection((int) AppSettings.getDurationIndex(this) - 1);

        // The adapter must be chosen before the interval selection below, because setSelection
        // picks a position in whichever list is attached.
        if (AppSettings.getDurationIndex(this) > 3) {
            intervalSpinner.setAdapter(longIntervalAdapter);
        } else {
            intervalSpinner.setAdapter(intervalAdapter);
        }

        intervalSpinner.setSelection((int) AppSettings.getIntervalIndex(this) - 1);

        // These are longs, so the count below is computed in long arithmetic and then cast to int.
        // For duration indices 1 to 3, the total is duration × 30 minutes and each step is
        // interval × 5 minutes. Above 3, the total is (duration − 3) × 2 hours and each step is 15
        // minutes for interval 1 or 30 minutes otherwise. Example: duration 2 and interval 3 give
        // 60 min / 15 min = 4 readings. Duration 5 and interval 2 give 4 h / 30 min = 8.
        final long duration = AppSettings.getDurationIndex(this);
        final long interval = AppSettings.getIntervalIndex(this);

        // number of readings: total duration divided by the reading interval
        countView.setText((int) ((duration > 3 ?
                ((duration - 3) * 2 * 60 * 60 * 1000)
                :
                (duration * 30 * 60 * 1000))
                /

                (duration > 3 ?
                        (interval < 2 ? 15 * 60 * 1000 : 30 * 60 * 1000)
                        :
                        (interval * 5 * 60 * 1000)))

                + "");

        // Created here because setupChart, run from onResume, reads readings through it.
        dbHelper = new ReadingRepository(ReportActivity.this);

        // All four buttons and the ad button layout share ReportActionListener, each with a
        // distinct code from 0 to 4.
        startButton.setOnClickListener(new ReportActionListener(this, 0));

        stopButton.setOnClickListener(new ReportActionListener(this, 1));

        restartButton.setOnClickListener(new ReportActionListener(this, 2));

        exportButton.setOnClickListener(new ReportActionListener(this, 3));

        // Touch listeners are kept apart from the selection listeners, because the spinners also
        // report selections made by code, such as the setSelection calls above.
        durationSpinner.setOnTouchListener(new SpinnerTouchListener(this, 0));

        intervalSpinner.setOnTouchListener(new SpinnerTouchListener(this, 1));

        // Gets both interval adapters, the same pair onCreate chooses between by duration index.
        durationSpinner.setOnItemSelectedListener(new ReportSpinnerListener(this, longIntervalAdapter, intervalAdapter));

        intervalSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, 1));

        adButtonLayout.setOnClickListener(new ReportActionListener(this, 4));

        webReportingSwitch.setOnCheckedChangeListener(new SwitchListener(this, 3));

        showStartButton();

        FrameLayout adContainerView = rootView.findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        // The unit id and, below, the ad size are set here, so they are in place before onResume
        // calls loadAd.
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Converts the screen width from pixels to dp, as the adaptive banner expects. For
        // example, 1080 px at density 2.75 gives 392 dp, with the fraction truncated.
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        adContainerView.addView(adView);
        adView.setAdSize(adSize);

        // The inflated content goes in as the drawer layout's child at index 2, and LayoutListener
        // is added after the toggle as a second drawer listener.
        drawerLayout.addView(rootView, 2);
        drawerLayout.addDrawerListener(new LayoutListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // A status bar height below 1 restarts the app at SplashScreen in a fresh, cleared task;
        // the rest of this method still runs.
        if (BaseActivity.statusBarHeight < 1) {
            Intent intent = new Intent(this, SplashScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        final View topView = rootView.findViewById(R.id.marginView);
        // The spacer view shows only outside full-screen mode.
        topView.setVisibility(BaseActivity.isFullScreen ? View.GONE : View.VISIBLE);

        final LinearLayout.LayoutParams toolbarParams =
                (LinearLayout.LayoutParams) toolbar.getLayoutParams();

        // The toolbar's top margin becomes the status bar height, so it sits below the status bar;
        // the other margins are kept.
        toolbarParams.setMargins(toolbarParams.leftMargin, BaseActivity.statusBarHeight,
                toolbarParams.rightMargin, toolbarParams.bottomMargin);

        toolbar.setLayoutParams(toolbarParams);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        // The preference defaults to off. setChecked calls the SwitchListener from onCreate
        // whenever this changes the switch's state.
        this.webReportingSwitch.setChecked(sp.getBoolean("REP_USR_REPORT", false));

        // The thread pool executor lets the load run alongside other AsyncTasks instead of
        // queueing on AsyncTask's default serial executor.
        if (getIntent().hasExtra("OPEN_REPORT") || !isServiceRunning(RecorderService.class)) {
            setupChart();
        } else {
            showStopView();

            loadTask = new LoadReadingsTask(this);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // RecorderServiceWork is checked separately from the RecorderService test above; it alone
        // decides the restart button's label and serviceRunning.
        if (isServiceRunning(RecorderServiceWork.class)) {
            this.restartButton.setText(R.string.stop);
            this.serviceRunning = true;
        } else {
            this.restartButton.setText(R.string.reset);
            this.serviceRunning = false;
        }

        // A new ad request is made on every resume.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    // Setup line graph.
    public void setupChart() {
        // Only dark mode changes the border and grid background colours; light mode sets just the
        // white background.
        if (SplashScreen.isDarkMode) {
            chart.setBackgroundColor(Color.DKGRAY);
            chart.setNoDataTextColor(Color.WHITE);
            chart.setBorderColor(Color.WHITE);
            chart.setGridBackgroundColor(Color.WHITE);
        } else {
            chart.setBackgroundColor(Color.WHITE);
        }

        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setOnChartValueSelectedListener(this);
        chart.setDrawGridBackground(false);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        final float extraChartSpace = 5f;
        chart.setExtraLeftOffset(extraChartSpace);
        chart.setExtraTopOffset(10f);
        chart.setExtraRightOffset(25f);
        chart.setExtraBottomOffset(10f);
        chart.setPinchZoom(true);

        readings = dbHelper.getReadings();

        // Starting at the opposite extremes lets the first reading set both bounds. With no
        // readings they stay unchanged, and the start view is shown instead.
        float largest = -Float.MAX_VALUE, smallest = Float.MAX_VALUE;

        for (int i = 0; i < readings.size(); i++) {
            final float temp = readings.get(i).temperature;

            if (temp > largest) largest = temp;
            if (temp < smallest) smallest = temp;
        }

        if (readings.size() < 1) {
            this.showStartView();
        } else {
            final float extraTempSpace = 10f;
            ArrayList values = ReportActivity.chartEntries;
            values.clear();
            String tempUnit = AppSettings.getTemperatureUnit(this);

            // Readings are stored in Celsius, so only the bounds are converted here. For example,
            // 20 °C becomes 68 °F, or 293.15 K. Any other unit leaves the bounds in Celsius.
            if (tempUnit.equalsIgnoreCase("f")) {
                largest = WeatherUtils.celsiusToFahrenheit(largest);
                smallest = WeatherUtils.celsiusToFahrenheit(smallest);
            } else if (tempUnit.equalsIgnoreCase("k")) {
                largest += 273.15f;
                smallest += 273.15f;
            }

            // The axis is padded by 10 units on each side: readings from 18 to 24 °C give an axis
            // from 8 to 34.
            final float yMax = largest + extraTempSpace;
            final float yMin = smallest - extraTempSpace;

            final int readingCount = readings.size();
            final int lineWidth = 1;
            final int dashInterval = 10;
            final int dashGap = 5;

            //axis
            XAxis xAxis = chart.getXAxis();

            // The x grid uses the same length for dashes and spaces. Only the highlight and legend
            // form lines use the shorter gap.
            xAxis.enableGridDashedLine(dashInterval, dashInterval, 0f);

            if (SplashScreen.isDarkMode) {
                xAxis.setTextColor(Color.WHITE);
                xAxis.setAxisLineColor(Color.WHITE);
                xAxis.setGridColor(Color.WHITE);
            }

            xAxis.setTextSize(WeatherUtils.dpToPx(5));
            ArrayList hours = new ArrayList<>();

            // One label per reading. IndexAxisValueFormatter maps x value i to the i-th label,
            // matching the entry indices below.
            for (int i = 0; i < readingCount; i++) {
                hours.add(WeatherUtils.formatHourMinute(readings.get(i).timeMillis));
            }

            xAxis.setValueFormatter(new IndexAxisValueFormatter(hours));

            YAxis yAxis = chart.getAxisLeft();

            chart.getAxisRight().setEnabled(false);

            yAxis.enableGridDashedLine(10f, 10f, 0f);
            // fix the axis range to the readings plus padding
            yAxis.setAxisMaximum(yMax);
            yAxis.setAxisMinimum(yMin);

            if (SplashScreen.isDarkMode) {
                yAxis.setTextColor(Color.WHITE);
                yAxis.setAxisLineColor(Color.WHITE);
                yAxis.setGridColor(Color.WHITE);
            }

            yAxis.setTextSize(WeatherUtils.dpToPx(5));
            values.clear();

            Drawable starDrawable;
            String plotUnit = AppSettings.getTemperatureUnit(this);

            // Celsius values keep their fraction, while Fahrenheit and Kelvin values are truncated
            // to int. For example, 21.6 °C plots as 21.6, as 70 °F (from 70.88), or as 294 K (from
            // 294.75). Any unit other than c or f is plotted as Kelvin.
            for (int i = 0; i < readingCount; i++) {
                if (plotUnit.equalsIgnoreCase("c")) {
                    final float temp = readings.get(i).temperature;
                    starDrawable = getResources().getDrawable(R.drawable.ic_stars);
                    values.add(new Entry(i, temp, starDrawable));
                } else {
                    if (plotUnit.equalsIgnoreCase("f")) {
                        final int temp = (int) WeatherUtils.celsiusToFahrenheit(readings.get(i).temperature);
                        starDrawable = getResources().getDrawable(R.drawable.ic_stars);
                        values.add(new Entry(i, temp, starDrawable));
                    } else {
                        final int temp = (int) (readings.get(i).temperature + 273.15f);
                        starDrawable = getResources().getDrawable(R.drawable.ic_stars);
                        values.add(new Entry(i, temp, starDrawable));
                    }
                }
            }

            // Also kept in the lineDataSet field; the local variable shadows that field inside
            // this block.
            final LineDataSet lineDataSet = new LineDataSet(values, "");
            this.lineDataSet = lineDataSet;
            lineDataSet.setDrawIcons(false);
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setFormLineWidth(lineWidth);

            lineDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{dashInterval, dashGap}, 0f));

            final int formSize = 15;

            lineDataSet.setFormSize(formSize);

            lineDataSet.enableDashedHighlightLine(dashInterval, dashGap, 0f);

            lineDataSet.setDrawFilled(true);
            lineDataSet.setFillFormatter(new ValueFormatter(this, 27));
            Drawable fadeRed = ContextCompat.getDrawable(this, R.drawable.fade_red);
            lineDataSet.setFillDrawable(fadeRed);

            // The list holds only this one data set, so the loop below changes only its mode.
            ArrayList dataSets = new ArrayList<>();
            dataSets.add(this.lineDataSet);

            // CUBIC_BEZIER becomes LINEAR and any other mode becomes CUBIC_BEZIER.
            for (LineDataSet dataSet : ((ArrayList<LineDataSet>) dataSets)) {
                // A new LineDataSet starts in LINEAR mode, so this set is drawn as a cubic curve.
                dataSet.setMode(dataSet.getMode() == LineDataSet.Mode.CUBIC_BEZIER ? LineDataSet.Mode.LINEAR : LineDataSet.Mode.CUBIC_BEZIER);
            }

            LineData data = new LineData(dataSets);

            // Each data set's value colours are replaced with a single white entry.
            data.setValueTextColor(Color.WHITE);

            final float valueTextSize = WeatherUtils.dpToPx(6);

            data.setValueTextSize(valueTextSize);

            this.chart.setData(data);

            // With fewer than maxVisibleCount readings, the x axis is forced to show exactly one
            // label per reading, and the visible range spans all of them.
            if (readingCount < maxVisibleCount) {
                xAxis.setLabelCount(readingCount, true);
                this.chart.setVisibleXRangeMaximum(readingCount);
            } else {
                this.chart.setVisibleXRangeMaximum(maxVisibleCount);
            }

            // scroll to the latest readings
            int firstVisibleIndex = readingCount - maxVisibleCount;
            // The start index is clamped at 0, so 3 readings give −3 and the view starts at 0,
            // while 10 readings start at 4.
            float pos = (firstVisibleIndex < 0) ? 0 : firstVisibleIndex;
            chart.moveViewToX(pos);

            // Both phases run from 0 to 1 over 1500 ms with the same easing.
            chart.animateXY(1500, 1500, Easing.EaseInOutQuad);

            // Show values
            this.startLayout.setVisibility(View.GONE);
            this.stopLayout.setVisibility(View.GONE);
            this.resetLayout.setVisibility(View.VISIBLE);
            this.chart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        // at the task root, open MainActivity instead of closing
        if (isTaskRoot()) {
            // With NEW_TASK and CLEAR_TASK the whole task, this activity included, is replaced by
            // MainActivity, so super.finish() is not called here.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            super.finish();
        }
    }

    /**
     * Only a cancelled result for request 26 unchecks the web reporting switch; every other code
     * or result is passed only to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 26 && resultCode == RESULT_CANCELED) {
            this.webReportingSwitch.setChecked(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The task is not interrupted here; it only gets the cancelled flag, and the activity
        // stops referring to it.
        if (loadTask != null) {
            loadTask.cancelled = true;
            loadTask = null;
        }

        // An open drawer is closed on pause, so the screen comes back with the drawer shut.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
