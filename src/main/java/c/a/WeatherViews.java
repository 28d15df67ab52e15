/*
 * The contract between a weather screen and WeatherRepository. The screen hands over its toolbar,
 * text and image views, the sun arc and the forecast list. It also gives a Context, which the
 * repository uses for resources, Glide and the list's layout manager.
 */
package c.a;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.marcinmoskala.arcseekbar.ArcSeekBar;

/**
 * The views a weather screen gives WeatherRepository to fill.
 */
public interface WeatherViews {
    Toolbar getToolbar();

    TextView getCurrentTempView();

    TextView getWeatherTextView();

    TextView getLowTempView();

    TextView getHighTempView();

    TextView getSunriseView();

    TextView getSunsetView();

    ArcSeekBar getSunArc();

    ImageView getWeatherImage();

    ImageView getBackgroundImage();

    RecyclerView getForecastList();

    Context getContext();
}
