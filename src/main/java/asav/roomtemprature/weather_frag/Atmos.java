/*
 * Shows the current humidity reading from WeatherData as an animated circular wave gauge. The
 * gauge view is looked up once when the layout is inflated. It is then restyled, filled and
 * restarted on every resume, so it shows whatever WeatherData holds when the fragment comes back
 * to the screen.
 */
package asav.roomtemprature.weather_frag;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import asav.roomtemprature.R;

import app.core.forecast.WeatherData;

import me.itangqi.waveloadingview.WaveLoadingView;

public class Atmos extends Fragment {

    public WaveLoadingView humidityView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_atmos, container, false);
        // onResume uses this field, which is safe because onCreateView runs before onResume.
        humidityView = rootView.findViewById(R.id.humidity);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        int humidity= WeatherData.ConditionInfo.getHumidity().getValue();
        // very low humidity values are shown as 3%
        if (humidity<2) humidity=3;
        humidityView.setShapeType(WaveLoadingView.ShapeType.CIRCLE);
        // The same number drives the wave fill and the centre title, so a reading of 45 fills the
        // gauge to 45 and shows "45%".
        humidityView.setProgressValue(humidity);
        humidityView.setAmplitudeRatio(20);
        humidityView.setCenterTitle(""+humidity+"%");
        humidityView.setCenterTitleColor(getResources().getColor(R.color.white));
        humidityView.setCenterTitleSize(30);
        humidityView.setBorderColor(Color.WHITE);
        humidityView.setAnimDuration(3000);
        humidityView.startAnimation();
    }
}
