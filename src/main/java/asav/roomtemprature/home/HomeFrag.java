/*
 * Shows a room temperature on a home screen as an arc gauge, a number with its unit label, and a
 * toggle button that shows the same reading in the other unit. getInstance hands out a shared
 * fragment and replaces it whenever the one it holds is already added. onCreateView inflates the
 * layout, styles the gauge, loads a banner ad and gives the two image buttons listeners that
 * receive the fragment itself. updateTemperature and showTutorial use the view fields set there,
 * so they only work once the view exists. showTutorial walks the user through both buttons and a
 * toolbar item in turn.
 */
package asav.roomtemprature.home;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import asav.roomtemprature.MainActivity;
import asav.roomtemprature.R;

import app.core.util.ApiClient;
import app.core.home.LeftClickListener;
import app.core.home.RightClickListener;
import app.core.home.TapSequenceListener;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HomeFrag extends Fragment {

    public static HomeFrag instance ;

    /**
     * These view fields stay null until onCreateView runs, and updateTemperature and showTutorial
     * use them without checks.
     */
    public ArcProgress arcProgress;
    public Button unitToggle;
    public TextView unitView;
    public TextView tempView;

    public ImageButton leftButton;
    public ImageButton rightButton;

    /**
     * Each label serves both as the main unit text and as the suffix of the toggle text in
     * updateTemperature.
     */
    public String celsiusLabel = "Celsius ("+(char)0x00B0 + "C)";
    public String fahrenheitLabel = "Fahrenheit ("+(char)0x00B0 + "F)";

    /**
     * Synchronized so two callers cannot both find the field null or added and each build a
     * separate fragment.
     */
    public static synchronized HomeFrag getInstance() {
        // one already shown by a room screen still open stays that screen's; a new screen gets its own
        if (instance==null || instance.isAdded()){
            instance = new HomeFrag();
        }
        return instance;
    }

    @Override

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_home2, container, false);
        arcProgress = view.findViewById(R.id.arc_progress);
        arcProgress.setTextColor(Color.WHITE);
        // An empty suffix and a text size of zero leave the arc without a visible number of its
        // own, so the reading shows only in tempView.
        arcProgress.setSuffixText("");
        arcProgress.setArcAngle(240);
        // Converted from dp so the bottom text keeps the same physical size across screen
        // densities.
        arcProgress.setBottomTextSize(dpToPx(25));
        arcProgress.setTextSize(dpToPx(0));


        unitView = view.findViewById(R.id.unitView);
        tempView = view.findViewById(R.id.tempView);


        leftButton = view.findViewById(R.id.button3);
        rightButton = view.findViewById(R.id.button2);
        unitToggle = view.findViewById(R.id.unitToggle);
        AdView adView = view.findViewById(R.id.adView);
        // A new request is built each time the view is created, so recreating the view loads
        // another ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        leftButton.setOnClickListener(new LeftClickListener(this));
        rightButton.setOnClickListener(new RightClickListener(this));
        return view;
    }

    /**
     * temp is in Celsius. When isFahrenheit is true, the main readout shows Fahrenheit and the toggle
     * shows Celsius; when false, the other way round. Casts truncate toward zero, so 23.9 shows as
     * 23.
     */
    public void updateTemperature(final float temp, boolean isFahrenheit) {

        // Computed once from the unrounded Celsius value and truncated; both branches use it for
        // the toggle text and for the upper scale check.
        int fahrenheit = (int) ApiClient.celsiusToFahrenheit(temp);

        if (isFahrenheit){
            tempView.setText("" + fahrenheit);
            unitView.setText(fahrenheitLabel);
            unitToggle.setText((int)temp+" "+ celsiusLabel);

            // In both branches the lower check takes whole Celsius degrees while the upper check
            // takes whole Fahrenheit degrees.
            if (ApiClient.isBelowScale((int)temp)){
                arcProgress.setProgress(fahrenheit+ApiClient.belowScaleOffset((int)temp));
            }else if (ApiClient.isAboveScale(fahrenheit)){
                arcProgress.setProgress(fahrenheit-ApiClient.aboveScaleOffset(fahrenheit));
            }else {
                arcProgress.setProgress(fahrenheit);
            }
        }else {
            tempView.setText("" + (int)temp);
            unitView.setText(celsiusLabel);
            unitToggle.setText(fahrenheit+" "+fahrenheitLabel);


            if (ApiClient.isBelowScale((int)temp)){
                // Here the offset is added to the unrounded temp before the cast: with temp -5.5
                // and an offset of 10 the gauge gets (int) 4.5, which is 4, whereas the Fahrenheit
                // branch adds the offset to an already truncated value.
                arcProgress.setProgress((int)(temp+ApiClient.belowScaleOffset((int)temp)));
            }
            else if (ApiClient.isAboveScale(fahrenheit)){
                arcProgress.setProgress((int) (temp-ApiClient.aboveScaleOffset(fahrenheit)));
            }else {
                arcProgress.setProgress((int)temp);
            }
        }
    }

    /**
     * With a display density of 2.0, 25 dp gives 50 px; getResources needs the fragment attached
     * to a context.
     */
    private float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Call only after onCreateView has set the buttons and after MainActivity.toolbar exists,
     * because all three targets point at those views.
     */
    public void showTutorial() {
        TapTargetSequence sequence = new TapTargetSequence(getActivity());
        TapTarget[] targets = new TapTarget[3];

        targets[0] = TapTarget.forView(
                leftButton, getString(R.string.hlp_str), getString(R.string.hlp_welcm)
        ).outerCircleColor(R.color.black).transparentTarget(false);
        targets[1] = TapTarget.forView(
                rightButton, getString(R.string.more_app), getString(R.string.new_app_wlcm)
        ).outerCircleColor(R.color.black).transparentTarget(false);
        targets[2] = TapTarget.forToolbarMenuItem(
                MainActivity.toolbar, R.id.notification, getString(R.string.suggestion), getString(R.string.feedback_desc)
        ).outerCircleColor(R.color.black).transparentTarget(false);
        // The targets play in array order: left button, right button, then the toolbar's
        // notification item.
        sequence.targets(targets);
        sequence.listener(new TapSequenceListener(this));
        sequence.start();
    }



}
