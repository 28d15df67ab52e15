/*
 * Shows the current weather on the main screen: an icon, a condition text, the temperature, and
 * today's high and low. The views are looked up when the layout is inflated. They are filled from
 * WeatherData on every resume, so the screen shows the values held at that moment.
 */
package asav.roomtemprature.weather_frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import asav.roomtemprature.R;

import app.core.forecast.WeatherData;

public class Home extends Fragment {
    public ImageView weatherIcon;
    public TextView weatherText;
    public TextView tempText;
    public TextView highText;
    public TextView lowText;
    public String tag="TAG";

    public final String degreeSign = "\u00B0";

    @Override
    public void onResume() {
        super.onResume();
        // The icon is found by building the drawable name "ic_" plus the condition's icon code and
        // resolving it in the app's resources.
        String iconName="ic_"+WeatherData.ConditionInfo.getCondition().getIcon();
        int resID = getContext().getResources().getIdentifier(iconName, "drawable", getContext().getPackageName());
        weatherIcon.setImageResource(resID);
        weatherText.setText(WeatherData.ConditionInfo.getCondition().getText());
        tempText.setText(WeatherData.ConditionInfo.getCondition().getTemp()+degreeSign);
        // Today's high and low come from the first forecast entry, not from the current condition,
        // so this assumes the forecast array holds at least one entry.
        highText.setText(WeatherData.ForecastInfo.getForecasts()[0].getHigh()+degreeSign);
        lowText.setText(WeatherData.ForecastInfo.getForecasts()[0].getLow()+degreeSign);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All five fields are assigned here; onResume writes into them, so they must be set before
        // it runs.
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        weatherIcon = rootView.findViewById(R.id.weather_image);
        weatherText = rootView.findViewById(R.id.weatherText);
        highText = rootView.findViewById(R.id.high);
        lowText = rootView.findViewById(R.id.low);
        tempText = rootView.findViewById(R.id.temp);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
