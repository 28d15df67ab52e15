/*
 * Shows the current observation's sunrise and sunset times. onCreateView binds the two text views,
 * and onResume fills them from WeatherData.ConditionInfo each time the fragment comes back to the
 * foreground, so the text follows whatever observation was loaded meanwhile.
 */
package asav.roomtemprature.weather_frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.forecast.WeatherData;
import asav.roomtemprature.R;

/**
 * Shows sunrise and sunset of the current observation.
 */
public class Sun extends Fragment {
    public TextView sunriseText;
    public TextView sunsetText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sun, container, false);
        sunriseText = view.findViewById(R.id.sunrise);
        sunsetText = view.findViewById(R.id.sunset);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume always follows onCreateView in the fragment lifecycle, so both fields are bound
        // here.
        sunriseText.setText(WeatherData.ConditionInfo.getSunrise());
        sunsetText.setText(WeatherData.ConditionInfo.getSunset());
    }
}
