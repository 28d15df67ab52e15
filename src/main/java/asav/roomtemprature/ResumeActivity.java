/*
 * Lets the user choose a room temperature correction mode (AI, manual or off) and a Celsius or
 * Fahrenheit unit, and shows the corrected current reading. onResume reads the stored unit and the
 * two correction flags, derives a mode, and passes it to applyCorrectionMode. That method rewrites
 * both flags, redraws the three option cards and refreshes the reading through
 * updateTemperatureText. The listeners created in onCreate receive this activity and share its
 * public fields such as currentMode and savedMode. A battery receiver is registered in onResume
 * and released in onPause.
 */
package asav.roomtemprature;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import asav.roomtemprature.report.RecorderService;

import com.google.android.material.appbar.MaterialToolbar;

import unnamed.AppSettings;
import unnamed.AutoCorrectionSwitchListener;
import unnamed.BatteryReceiver;
import unnamed.CorrectionTask;
import unnamed.DisplayActivity;
import unnamed.ModeClickListener;
import unnamed.PrefsHelper;
import unnamed.WeatherUtils;

public class ResumeActivity extends DisplayActivity
{
    public FrameLayout aiRadioLayout;
    public FrameLayout manualRadioLayout;
    public FrameLayout disableRadioLayout;
    
    public RadioButton aiRadio, manualRadio, disableRadio;
    public TextView aiOptionText, manualOptionText, disableOptionText;
    
    /**
     * Set to null in onPause, so every onResume builds and registers a new instance.
     */
    public BatteryReceiver batteryReceiver;

    // Current correction mode
    public int currentMode = 0; // Default to off
    public static final int MODE_OFF = 0;
    /**
     * Written in onResume with the same value as currentMode; toggleAutoCorrection(true)
     * re-applies it.
     */
    public int savedMode; // Mode stored before switching

    public TextView temperatureText;  // For the temperature value
    public TextView unitText;        // °C or °F indicator
    public TextView subtitleText;    // For the subtitle that changes with mode
    public SwitchCompat unitSwitch;
    public TextView celsiusLabel;
    public TextView fahrenheitLabel;

    /**
     * The false branch writes both flags to the default preferences. applyCorrectionMode then
     * writes the same keys again, using values that depend on the mode.
     */
    public final void toggleAutoCorrection(boolean isChecked) {
        // The true branch goes back to savedMode, the mode read at the last onResume, not a mode
        // picked since.
        if (isChecked) {
            // When switch is ON, restore previous mode
            applyCorrectionMode(savedMode);
        } else {
            // When switch is OFF, enable correction and re-apply the current mode
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("PREF_ROOM_CORRECTION", true).commit();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("auto_corr_togle", true).commit();
            // applyCorrectionMode overwrites the flags just written: currentMode 1 sets
            // auto_corr_togle back to false, 2 keeps both true, and any other value sets both to
            // false.
            applyCorrectionMode(currentMode);
            
            // Started after the commits above, and commit writes synchronously, so the task starts
            // with the new flags already stored.
            new CorrectionTask(this, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Applies the temperature unit (Celsius or Fahrenheit) to the UI
     * @param isFahrenheit true for Fahrenheit, false for Celsius
     */
    public final void applyTemperatureUnit(boolean isFahrenheit) {
        updateTemperatureText(isFahrenheit);
        
        // Save the unit preference to shared preferences
        String unitValue = isFahrenheit ? "2" : "1";
        // A missing key reads as "", which matches neither code, so the first call always writes.
        // Applying the stored unit again on each onResume leaves the settings-changed flag alone.
        if (!PreferenceManager.getDefaultSharedPreferences(this)
                 .getString("PREF_ROOM_TMP_UNIT", "")
                 .equalsIgnoreCase(unitValue)) {
            PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putString("PREF_ROOM_TMP_UNIT", unitValue)
                .commit();
                
            AppSettings.setSettingsChanged(this, true);
        }
        
        // Update the UI to show the selected unit
        if (isFahrenheit) {
            // The selected label turns white and the other takes R.color.b.
            celsiusLabel.setTextColor(ContextCompat.getColor(this, R.color.b));
            fahrenheitLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
            unitText.setText(R.string.fahrenheit);
        } else {
            celsiusLabel.setTextColor(ContextCompat.getColor(this, R.color.white));
            fahrenheitLabel.setTextColor(ContextCompat.getColor(this, R.color.b));
            unitText.setText(R.string.celsius);
        }
    }

    /**
     * Updates the displayed temperature with the correct value and unit
     * @param isFahrenheit Whether to show temperature in Fahrenheit
     */
    public final void updateTemperatureText(boolean isFahrenheit) {
        // The corrected value is always computed in Celsius first; Fahrenheit is converted from
        // that corrected Celsius value.
        float celsiusTemp = WeatherUtils.getCorrectedTemperature(RecorderService.temperature,
                this, PrefsHelper.getCorrectionValue(this));

        // The Celsius text is set first and replaced below when isFahrenheit. %.1f rounds to one
        // decimal in the default locale, so 21.46 shows "21.5°", or "21,5°" in a locale that uses
        // a comma.
        temperatureText.setText(String.format("%.1f", celsiusTemp) + "°");
        
        if (isFahrenheit) {
            float fahrenheitTemp = WeatherUtils.celsiusToFahrenheit(celsiusTemp);
            temperatureText.setText(String.format("%.1f", fahrenheitTemp) + "°");
        }
    }

    /**
     * Applies the correction mode to the UI
     * @param mode 1 = AI, 2 = Manual, any other value = off
     */
    public final void applyCorrectionMode(int mode) {
        // Stored before the UI work, so currentMode holds the latest mode even for code that reads
        // it during the redraw.
        currentMode = mode;
        
        // Create the selection background
        GradientDrawable selectionDrawable = new GradientDrawable();
        selectionDrawable.setColor(Color.parseColor("#e3f2fd")); // Light blue color
        // 5 dp converted to pixels: on a screen with density 2.0 the radius is 10 px.
        float cornerRadius = 5 * getResources().getDisplayMetrics().density; // 5dp
        selectionDrawable.setCornerRadius(cornerRadius);
        
        // Apply mode-specific UI changes
        if (mode == 1) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("PREF_ROOM_CORRECTION", true).commit();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("auto_corr_togle", false).commit();

            aiRadio.setChecked(true);
            aiRadioLayout.setBackground(selectionDrawable);

            manualRadio.setChecked(false);
            disableRadio.setChecked(false);
            manualRadioLayout.setBackground(null);
            disableRadioLayout.setBackground(null);
            // AI mode
            subtitleText.setText(R.string.auto_corr_togle_off);
            aiOptionText.setTextColor(getResources().getColor(R.color.i));
            manualOptionText.setTextColor(getResources().getColor(R.color.day_night_button_color_dark));
            disableOptionText.setTextColor(getResources().getColor(R.color.day_night_button_color_dark));
        } else if (mode == 2) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("PREF_ROOM_CORRECTION", true).commit();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("auto_corr_togle", true).commit();

            manualRadio.setChecked(true);
            manualRadioLayout.setBackground(selectionDrawable);

            aiRadio.setChecked(false);
            disableRadio.setChecked(false);
            aiRadioLayout.setBackground(null);
            disableRadioLayout.setBackground(null);
            // Manual mode
            subtitleText.setText(R.string.auto_corr_togle_on);
            aiOptionText.setTextColor(getResources().getColor(R.color.day_night_button_color_dark));
            manualOptionText.setTextColor(getResources().getColor(R.color.i));
            disableOptionText.setTextColor(getResources().getColor(R.color.day_night_button_color_dark));
        } else {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("PREF_ROOM_CORRECTION", false).commit();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("auto_corr_togle", false).commit();
            // Off mode
            disableRadio.setChecked(true);
            disableRadioLayout.setBackground(selectionDrawable);

            aiRadio.setChecked(false);
            manualRadio.setChecked(false);
            aiRadioLayout.setBackground(null);
            manualRadioLayout.setBackground(null);
            subtitleText.setText(R.string.pref_room_corr_off);
            aiOptionText.setTextColor(getResources().getColor(R.color.day_night_button_color_dark));
            manualOptionText.setTextColor(getResources().getColor(R.color.day_night_button_color_dark));
            disableOptionText.setTextColor(getResources().getColor(R.color.i));
        }
        
        // Update temperature text with the current unit
        String unit = AppSettings.getTemperatureUnit(this);
        // Both "f" and "k" count as Fahrenheit here and in onResume.
        boolean isFahrenheit = unit.equalsIgnoreCase("f") || unit.equalsIgnoreCase("k");
        updateTemperatureText(isFahrenheit);
    }

    @Override
    public final void onBackPressed()
    {
        // On API 21 and later, finishAfterTransition lets a running activity transition play
        // before the finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
        {
            ActivityCompat.finishAfterTransition( this );
        }
        else
        {
            finish();
        }

        // Called after finishing, so it sets the exit animation: nothing for the screen below and
        // slide_down for this one.
        this.overridePendingTransition(0, R.anim.slide_down);
    }

    public void onCloseClk(View v)
    {
        // Close takes the same exit path as back, including the slide-down animation.
        this.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView( R.layout.activity_resume );

        MaterialToolbar toolbar = findViewById( R.id.toolbar );
        this.setSupportActionBar( toolbar );

        // The action bar exists here only because setSupportActionBar has just installed the
        // toolbar.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        this.getSupportActionBar().setDisplayShowHomeEnabled( true );
        this.getSupportActionBar().setHomeButtonEnabled( true );

        // Initialize the views for our card UI
        aiRadioLayout = this.findViewById(R.id.aiRadioLayout);
        manualRadioLayout = this.findViewById(R.id.manualRadioLayout);
        disableRadioLayout = this.findViewById(R.id.disableRadioLayout);
        
        aiRadio = findViewById(R.id.aiRadio);
        manualRadio = findViewById(R.id.manRadio);
        disableRadio = findViewById(R.id.disableRadio);
        
        aiOptionText = findViewById(R.id.opt_txt_ai);
        manualOptionText = findViewById(R.id.opt_txt_man);
        disableOptionText = findViewById(R.id.opt_txt_dis);
        
        temperatureText = findViewById(R.id.celsius);
        unitText = findViewById(R.id.unitView);
        subtitleText = findViewById(R.id.subtitle);

        // Set up the click listeners for the mode selection
        aiRadioLayout.setOnClickListener(new ModeClickListener(this, 0));
        manualRadioLayout.setOnClickListener(new ModeClickListener(this, 1));
        disableRadioLayout.setOnClickListener(new ModeClickListener(this, 2));
        // Initialize the switch and add listener
        unitSwitch = findViewById(R.id.switchOnOff);
        celsiusLabel = findViewById(R.id.tvCelcuis);
        fahrenheitLabel = findViewById(R.id.tvFahrenheit);
        
        // Listener for switch changes
        unitSwitch.setOnCheckedChangeListener(new AutoCorrectionSwitchListener(this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's up arrow leaves the same way as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Paired with the registration in onResume, so the receiver is registered only while this
        // screen is in the foreground.
        unregisterReceiver( batteryReceiver );
        batteryReceiver = null;
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        if ( batteryReceiver == null )
        {
            batteryReceiver = new BatteryReceiver(this, 3);
        }

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registering.
        this.registerReceiver( batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        String unit = AppSettings.getTemperatureUnit(this);
        // setChecked notifies the listener set in onCreate when the state actually changes.
        unitSwitch.setChecked(unit.equalsIgnoreCase("f") || unit.equalsIgnoreCase("k"));
        // Repaints the labels and the reading, and writes the unit code only if it differs from
        // the stored one.
        applyTemperatureUnit(unit.equalsIgnoreCase("f") || unit.equalsIgnoreCase("k"));
        // A missing correction flag counts as on and a missing toggle as off, so with no stored
        // values the mode is 1 (AI). When correction is off, mode stays 3, which applyCorrectionMode
        // treats as off.
        boolean correctionOn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("PREF_ROOM_CORRECTION", true);
        boolean isManual = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("auto_corr_togle", false);
        int mode = 3;
        if (correctionOn) {
            mode = isManual ? 2 : 1;
        }
        currentMode = mode;
        // Both start equal, so a later toggleAutoCorrection(true) restores the mode loaded here.
        savedMode = mode;
        applyCorrectionMode(mode);

    }
}
