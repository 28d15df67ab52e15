/*
 * Shows the scrolling weather layout and installs its toolbar as the action bar, so the title and
 * menu appear on it.
 */
package asav.roomtemprature.scr_weather;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import asav.roomtemprature.R;

public class WeatherScroll extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_scroll);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

}
