/*
 * Handles taps in the weather screen's navigation drawer. Each known item id is mapped to a
 * Runnable bound to the activity, and that runnable is posted on a Handler to run 300 ms later.
 * The drawer is told to close right away, so the new screen or dialog starts only once the close
 * animation is under way. The activity's drawerLayout must already exist when an item is tapped.
 */
package c.a;

import android.os.Handler;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;

import app.weather.FeedbackNavRunnable;
import app.weather.HelpNavRunnable;
import app.weather.HomeNavRunnable;
import app.weather.MoreNavRunnable;
import app.weather.RateNavRunnable;
import app.weather.SettingsNavRunnable;
import app.weather.ShareNavRunnable;
import asav.roomtemprature.R;
import asav.roomtemprature.WeatherActivity;

/**
 * The weather drawer's items; each runs after the drawer has started closing.
 */
public class NavigationListener implements NavigationView.OnNavigationItemSelectedListener {
    private final WeatherActivity activity;

    public NavigationListener(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Stays null for an id not listed below; such a tap only closes the drawer.
        Runnable action = null;
        if (id == R.id.nav_home) {
            action = new HomeNavRunnable(activity);
        } else if (id == R.id.nav_share) {
            action = new ShareNavRunnable(activity);
        } else if (id == R.id.nav_feedback) {
            action = new FeedbackNavRunnable(activity);
        } else if (id == R.id.nav_setting) {
            action = new SettingsNavRunnable(activity);
        } else if (id == R.id.nav_help) {
            action = new HelpNavRunnable(activity);
        } else if (id == R.id.nav_more) {
            action = new MoreNavRunnable(activity);
        } else if (id == R.id.nav_rate) {
            action = new RateNavRunnable(activity);
        }
        if (action != null) {
            // The Handler is created on the calling main thread, so the action also runs there.
            new Handler().postDelayed(action, 300);
        }
        activity.drawerLayout.closeDrawer(GravityCompat.START);
        // True marks the tapped item as the selected one.
        return true;
    }
}
