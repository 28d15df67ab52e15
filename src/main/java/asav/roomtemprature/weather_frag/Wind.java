/*
 * Shows the current wind speed and direction from WeatherData next to a spinning image. The image
 * starts spinning on resume and stops on pause. The speed label's unit text is picked from a
 * stored preference, and the speed number is shown as WeatherData gives it.
 */
package asav.roomtemprature.weather_frag;

import android.content.SharedPreferences;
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

import app.core.forecast.WeatherData;

public class Wind extends Fragment{
    public ImageView windImage;
    public TextView speedText;
    public TextView directionText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wind,container,false);
        windImage = view.findViewById(R.id.wings);
        speedText = view.findViewById(R.id.wspeed);
        directionText = view.findViewById(R.id.wdir);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the spinning started in onResume.
        windImage.clearAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pivoting at the view's centre, 7200 degrees is 20 full turns over 60000 ms, which is one
        // turn every 3 seconds.
        RotateAnimation rotate = new RotateAnimation(0, 7200,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(60000);
        // With an infinite repeat count the spin never ends by itself, which is why onPause clears
        // it.
        rotate.setRepeatCount(Animation.INFINITE);
        windImage.startAnimation(rotate);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The temperature-unit preference also sets the speed label. The default "2" gives "
        // Mile/Hour" and "1" gives " Km/Hour".
        String unitPref = prefs.getString("PREF_WEATHER_TMP_UNIT", "2");
        String speedUnit = " Mile/Hour";
        if (unitPref.equalsIgnoreCase("1")) {
            speedUnit = " Km/Hour";
        }
        // Only the unit label changes with the preference; the speed value is printed without
        // conversion.
        speedText.setText(String.valueOf(WeatherData.ConditionInfo.getWind().getSpeed())+speedUnit);
        directionText.setText(WeatherData.ConditionInfo.getWind().getDirection());
    }
}
