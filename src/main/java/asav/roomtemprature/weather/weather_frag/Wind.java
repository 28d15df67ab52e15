/*
 * Shows wind speed and direction with a spinning wings image. W() starts an endless rotation and
 * fills both texts from WeatherData and the temperature-unit preference. V() clears the animation,
 * so each W() call starts a fresh rotation.
 */
package asav.roomtemprature.weather.weather_frag;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import asav.roomtemprature.R;
import core.weather.screens.data.WeatherData;

public class Wind extends Fragment {

    public ImageView wingsView;
    public TextView speedText, directionText;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wind, container, false);
        wingsView = view.findViewById(R.id.wings);
        speedText = view.findViewById(R.id.wspeed);
        directionText = view.findViewById(R.id.wdir);
        return view;
    }

    @Override
    public void W() {
        super.W();
        //making the wings animate
        int pivotX = wingsView.getWidth()/2;
        int pivotY = wingsView.getHeight()/2;
        // The pivot is the view's own center (0.5, 0.5 relative to itself), and 7200 degrees over
        // the 60000 ms set below makes 20 turns per minute.
        RotateAnimation wingsAnimation = new RotateAnimation(0,7200, Animation.RELATIVE_TO_SELF, (float)0.5, Animation.RELATIVE_TO_SELF, (float)0.5);
        wingsAnimation.setDuration((int) 60000);
        wingsAnimation.setRepeatCount(Animation.INFINITE);
        wingsView.startAnimation(wingsAnimation);
        // The suffix comes from the temperature-unit preference. "1" gives " Km/Hour", while the
        // default "2" or any other value gives " Mile/Hour", and the comparison ignores case.
        String wingSpeedUnit = PreferenceManager.getDefaultSharedPreferences(n()).getString("PREF_WEATHER_TMP_UNIT", "2").equalsIgnoreCase("1") ? " Km/Hour" :" Mile/Hour";
        // The speed is joined to the suffix, so a speed of 12 with unit "1" reads "12 Km/Hour".
        speedText.setText(WeatherData.current.wind.speed +wingSpeedUnit);
        directionText.setText(WeatherData.current.wind.getDirection());
    }

    @Override
    public void V() {
        super.V();
        // Stops the rotation that W() started.
        wingsView.clearAnimation();
    }
}
