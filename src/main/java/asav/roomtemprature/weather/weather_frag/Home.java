/*
 * Shows the current conditions, today's high and low, and the location. onCreateView caches the
 * views, and W() fills them from WeatherData each time it runs and then posts a RefreshedTimeTask
 * to run after 600 ms. The static helpers showText and hideText animate the refreshed-time label
 * in and out and pass the fragment to their listener classes. The label must already be bound by
 * onCreateView before either helper runs.
 */
package asav.roomtemprature.weather.weather_frag;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import asav.roomtemprature.R;
import core.weather.screens.data.WeatherData;
import core.weather.screens.helpers.HideAnimationListener;
import core.weather.screens.helpers.RefreshedTimeTask;
import core.weather.screens.helpers.ShowAnimationListener;

public class Home extends Fragment {
    public ImageView weatherImage;
    public TextView tempText, refreshedTimeText, weatherText, highText, lowText, cityNameText, countryNameText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_home, container, false);
        weatherImage = view.findViewById(R.id.weather_image);
        weatherText = view.findViewById(R.id.weatherText);
        highText = view.findViewById(R.id.high);
        lowText = view.findViewById(R.id.low);
        tempText = view.findViewById(R.id.temp);
        refreshedTimeText = view.findViewById(R.id.refreshed_time);
        cityNameText = view.findViewById(R.id.cityName);
        countryNameText = view.findViewById(R.id.countryName);
        return view;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
    }

    @Override
    public void W() {
        super.W();
        // The drawable name is "ic_" plus the condition icon, and getIdentifier returns 0 when no
        // drawable of that name exists.
        weatherImage.setImageResource(n().getResources().getIdentifier("ic_"+ WeatherData.current.condition.icon, "drawable",n().getPackageName()));
        weatherText.setText(WeatherData.current.condition.text);
        tempText.setText(WeatherData.current.condition.temp+"°");
        // Today's high and low come from the first forecast day, so the days array must hold at
        // least one element.
        highText.setText(WeatherData.forecast.days[0].high+"°");
        lowText.setText(WeatherData.forecast.days[0].low+"°");
        // A city "X" in region "Y" shows as "X, Y", and the country code follows the country in
        // parentheses with no space.
        cityNameText.setText(WeatherData.location.city + ", " + WeatherData.location.region);
        countryNameText.setText(WeatherData.location.country + "(" + WeatherData.location.countryCode + ")");
        // The Handler is bound to the calling thread's looper, and the task receives this fragment
        // and runs 600 ms later.
        new Handler().postDelayed(new RefreshedTimeTask(this), 600L);
    }
    /**
     * Makes the label visible and sets its text before starting the show_down animation, whose
     * listener receives the same fragment.
     */
    public static void showText(Home home, String text) {
        getRefreshedTimeText(home).setVisibility(View.VISIBLE);
        getRefreshedTimeText(home).setText(text);
        Animation anim = AnimationUtils.loadAnimation(home.n(),R.anim.show_down);
        anim.setAnimationListener(new ShowAnimationListener(home));
        getRefreshedTimeText(home).startAnimation(anim);
    }

    public static TextView getRefreshedTimeText(Home home) {
        return home.refreshedTimeText;
    }

    /**
     * Starts the hide_up animation without changing visibility here; the HideAnimationListener
     * receives the fragment.
     */
    public static void hideText(Home home) {
        Animation anim = AnimationUtils.loadAnimation(home.n(), R.anim.hide_up);
        anim.setAnimationListener(new HideAnimationListener(home));
        getRefreshedTimeText(home).startAnimation(anim);
    }

    @Override
    public void X() {
        super.X();
    }
}
