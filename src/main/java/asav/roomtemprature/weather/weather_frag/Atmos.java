/*
 * Displays the current humidity as a circular wave indicator. onCreateView keeps a reference to
 * the WaveLoadingView, and W() reads WeatherData.current.atmosphere.humidity each time it runs and
 * configures the view from it, so the shown value follows the shared data at that moment.
 */
package asav.roomtemprature.weather.weather_frag;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import asav.roomtemprature.R;
import core.weather.screens.data.WeatherData;

import me.itangqi.waveloadingview.WaveLoadingView;

public class Atmos extends Fragment {

    public WaveLoadingView waveView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_atmos, container, false);
        waveView = view.findViewById(R.id.humidity);
        return view;
    }

    @Override
    public void W() {
        super.W();
        int humidity = WeatherData.current.atmosphere.humidity;
        // Values below 2 are raised to 3, so a humidity of 0 or 1 shows as 3%, and the title below
        // shows the adjusted value too.
        if(humidity < 2)
            humidity = 3;
        waveView.setShapeType(WaveLoadingView.ShapeType.CIRCLE);
        // The wave level and the center title use the same number.
        waveView.setProgressValue(humidity);
        waveView.setAmplitudeRatio(20);
        waveView.setCenterTitle(humidity + "%");
        waveView.setCenterTitleColor(z().getColor(R.color.white));
        waveView.setCenterTitleSize(30.0f);
        waveView.setBorderColor(Color.parseColor("#ffffff"));
        waveView.setAnimDuration(3000);
        waveView.b();
    }
}
