/*
 * Builds the drawer layout that every subclassed screen lives in, and turns a drawer tap into a
 * screen switch. onCreate must run before a subclass uses drawerLayout, navigationView or
 * backgroundImage, since it fills them from activity_base. The static fields are flags shared by
 * all screens in the process, not state of one activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import asav.roomtemprature.MainActivity;
import asav.roomtemprature.R;
import asav.roomtemprature.history.TempHistory;
import asav.roomtemprature.report.ReportActivity;
import asav.roomtemprature.weather.WeatherNewActivity;

import com.google.android.material.navigation.NavigationView;

/**
 * Base of the screens with a toolbar below the status bar. Each screen inserts its own view into
 * drawerLayout at index 2.
 */
public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /** Status bar height in px, measured once by SplashScreen; 0 until then. */
    public static int statusBarHeight;
    /** Hides the screens' margin view below the status bar. */
    public static boolean isFullScreen;
    public static boolean hasBackKey;

    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    /** The screen's background picture, behind its view. */
    public ImageView backgroundImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        backgroundImage = findViewById(R.id.backgroundImage);
        // The drawer menu is inflated here, and every item tap then comes back to
        // onNavigationItemSelected below.
        navigationView.inflateMenu(R.menu.drawer_menu);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /** The drawer's items open the app's screens. */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any id other than report, history or weather, including an unknown one, falls through to
        // MainActivity; for example, nav_history picks TempHistory.
        Class<?> screen = id == R.id.nav_report ? ReportActivity.class : id == R.id.nav_history ? TempHistory.class
                : id == R.id.nav_weather ? WeatherNewActivity.class : MainActivity.class;
        drawerLayout.closeDrawers();
        // Picking the screen already shown only closes the drawer, so the same activity isn't
        // stacked on itself; the tap still counts as handled.
        if (screen != getClass()) {
            startActivity(new Intent(this, screen));
        }
        return true;
    }

    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
