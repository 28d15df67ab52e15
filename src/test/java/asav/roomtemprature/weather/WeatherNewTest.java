/*
 * Drives the city search, the saved weather data and WeatherNewActivity's hourly and daily
 * forecast lists against the shared server started by StandInServer. pickLondon and answer are
 * public so that other tests can reuse them: one saves a city through the real search screen, and
 * the other builds forecast JSON of any length and start time. Network work finishes off the main
 * thread, so checks go through waitFor, which polls and idles the main looper between tries.
 * WeatherState holds the parsed forecast statically, so tests read it straight after parsing or
 * after a screen update.
 */
package asav.roomtemprature.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import asav.roomtemprature.R;
import asav.roomtemprature.SettingsActivity;
import server.StandInServer;
import unnamed.AppSettings;
import unnamed.BaseActivity;
import unnamed.CityItem;
import unnamed.DailyForecast;
import unnamed.PreferencesFragment;
import unnamed.ReportColumnKeys;
import unnamed.WeatherNotificationHelper;
import unnamed.WeatherState;

@RunWith(RobolectricTestRunner.class)
public class WeatherNewTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.startShared();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        BaseActivity.statusBarHeight = 24;
    }

    /**
     * Polls up to 300 times, 30 ms apart (about 9 s), idling the main looper each time so
     * callbacks posted by background work run; the final assert fails if the condition never
     * holds.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Searches "Lond", picks the first city and returns the search screen. */
    public static SearchCity pickLondon() throws InterruptedException {
        SearchCity search = Robolectric.buildActivity(SearchCity.class).setup().get();
        search.phrase.setText("Lond");
        // A null view is passed, as a button click would pass its view, to run the same search
        // path.
        search.search(null);
        waitFor(() -> search.cityAdapter.getItemCount() > 0);
        RecyclerView list = search.findViewById(R.id.city_list);
        // A RecyclerView creates view holders only after a layout pass, so the list is measured
        // and laid out before its first row is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking a city saves it and finishes the search screen, and this wait covers that whole
        // step.
        waitFor(search::isFinishing);
        return search;
    }

    @Test
    public void searchListsCities() throws Exception {
        SearchCity search = Robolectric.buildActivity(SearchCity.class).setup().get();
        search.phrase.setText("new");
        search.search(null);
        // The query "new" yields exactly three cities from the server, and the first is kept in
        // ReportColumnKeys.foundCities.
        waitFor(() -> search.cityAdapter.getItemCount() == 3);
        CityItem city = ReportColumnKeys.foundCities.get(0);
        assertEquals("New Delhi", city.name);
        assertEquals("India", city.countryName);

        search.phrase.setText("Atlantis");
        search.search(null);
        // No match shows the no-weather toast and empties the adapter.
        waitFor(() -> search.getString(R.string.no_weather).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, search.cityAdapter.getItemCount());
    }

    @Test
    public void pickSavesAndReturnsOk() throws Exception {
        SearchCity search = pickLondon();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The saved data is two parts joined by "@": the weather answer first, then the location.
        String[] saved = AppSettings.getWeatherData(search).split("@");
        assertTrue(saved[0].contains("\"London\""));
        assertTrue(saved[1].contains("\"location\":\"London\""));
    }

    @Test
    public void screenShowsForecastAndRefreshes() throws Exception {
        pickLondon();
        WeatherNewActivity screen = Robolectric.buildActivity(WeatherNewActivity.class).setup().get();
        // The data view becomes visible only once the forecast has been fetched and bound.
        waitFor(() -> screen.dataView.getVisibility() == View.VISIBLE);
        assertEquals("London", ((TextView) screen.findViewById(R.id.cityName)).getText().toString());
        // The big temperature is the first slot's value truncated to an int, with no unit.
        assertEquals((int) WeatherState.current.forecasts.get(0).temps.temp + "",
                ((TextView) screen.findViewById(R.id.temp)).getText().toString());
        // The counts of 9 hourly and 7 daily rows match the selection rules checked in
        // dailyAndHourlySelection.
        assertEquals(9, screen.hourlyAdapter.getItemCount());
        assertEquals(7, screen.forecastAdapter.getItemCount());

        String before = AppSettings.getWeatherData(screen);
        Thread.sleep(5);
        // The flag is set before refreshing, so the refresh below must clear it once new data is
        // saved.
        AppSettings.setNeedWeatherRefresh(screen, true);
        shadowOf(screen).clickMenuItem(R.id.refresh);
        // The refresh is done when the stored data differs from the copy taken before it.
        waitFor(() -> !before.equals(AppSettings.getWeatherData(screen)));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("NEED_WEATHER_REFRESH", true));
    }

    @Test
    public void refreshWithoutASavedCityKeepsTheScreenOpen() {
        WeatherNewActivity screen = Robolectric.buildActivity(WeatherNewActivity.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.refresh);
        // With no saved city a refresh has nothing to fetch, but the screen stays open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void unitChangedInTheSettingsRefetchesOnResume() throws Exception {
        pickLondon();
        ActivityController<WeatherNewActivity> controller = Robolectric.buildActivity(WeatherNewActivity.class).setup();
        WeatherNewActivity screen = controller.get();
        waitFor(() -> screen.dataView.getVisibility() == View.VISIBLE);
        TextView temp = screen.findViewById(R.id.temp);
        // The first fetch uses the default unit, which the last assert treats as Fahrenheit.
        int fahrenheit = Integer.parseInt(temp.getText().toString());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferencesFragment preferences = (PreferencesFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        ((ListPreference) preferences.findPreference("PREF_ROOM_TMP_UNIT")).setValue("1");
        String before = AppSettings.getWeatherData(screen);
        Thread.sleep(5);
        // Pausing and resuming is what makes the screen notice the changed unit and fetch again.
        controller.pause().resume();
        waitFor(() -> !before.equals(AppSettings.getWeatherData(screen)) && screen.dataView.getVisibility() == View.VISIBLE);
        // The new value is Celsius: 50 °F gives (50 - 32) / 1.8 = 10, and the 1.5 tolerance covers
        // both values being truncated.
        assertEquals((fahrenheit - 32) / 1.8, Integer.parseInt(temp.getText().toString()), 1.5);
    }

    /** A forecast answer of n three-hour slots from first (epoch seconds), rain on the first slot. */
    public static String answer(long first, int n, String cnt, String cod, long zone) {
        // Slot i starts at first + i × 10800 seconds, with temp 10 + i, minimum 8 + i and maximum
        // 12 + i; only slot 0 carries a 1.5 rain amount.
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < n; i++) {
            list.append(i > 0 ? "," : "").append("{\"dt\":").append(first + i * 10800L)
                    .append(",\"main\":{\"temp\":").append(10 + i).append(",\"feels_like\":9,\"temp_min\":").append(8 + i)
                    .append(",\"temp_max\":").append(12 + i).append(",\"pressure\":1010,\"sea_level\":1010,\"grnd_level\":1000,\"humidity\":50}")
                    .append(",\"weather\":{\"ig\":\"800\",\"main\":\"Clear\",\"description\":\"clear sky\",\"icon\":\"01d\"}")
                    .append(",\"wind\":{\"speed\":2,\"deg\":200,\"gust\":3},\"visibility\":10000")
                    .append(i == 0 ? ",\"rain\":{\"3h\":1.5}}" : "}");
        }
        // cnt and cod are inserted as raw text, so a test can pass a count that disagrees with the
        // list or an error code.
        return "{\"cod\":\"" + cod + "\",\"cnt\":" + cnt + ",\"list\":[" + list + "],\"city\":{\"name\":\"Testville\",\"coord\":{\"lat\":1,\"lon\":2},"
                + "\"country\":\"GB\",\"population\":0,\"timezone\":" + zone + ",\"sunrise\":0,\"sunset\":0},\"std\":\"GMT\"}";
    }

    @Test
    public void parsingRules() throws Exception {
        // Cleared first, so the next check can show that a rejected answer leaves it unset.
        WeatherState.current = null;
        // An answer with cod "404" is refused and does not replace the current state.
        assertFalse(WeatherNotificationHelper.parseForecast(answer(1000, 1, "1", "404", 0)));
        assertNull(WeatherState.current);
        // A cnt of "0" with two slots in the list still parses, so the list itself decides how
        // many slots are read.
        assertTrue(WeatherNotificationHelper.parseForecast(answer(1000, 2, "0", "200", 3600)));
        // The city's timezone offset is added to each slot time: (1000 + 3600) s × 1000 =
        // 4_600_000 ms.
        assertEquals(1000 * 1000L + 3600 * 1000L, WeatherState.current.forecasts.get(0).time);
        assertEquals(1.5, WeatherState.current.forecasts.get(0).precipitation, 0);
        // Slots without rain keep a null precipitation and not zero.
        assertNull(WeatherState.current.forecasts.get(1).precipitation);
    }

    @Test
    public void dailyAndHourlySelection() throws Exception {
        WeatherNewActivity screen = Robolectric.buildActivity(WeatherNewActivity.class).setup().get();
        // Set by hand so updateWeatherViews below, called directly, acts as it would on a resumed
        // screen.
        screen.resumed = true;
        long now = System.currentTimeMillis() / 1000;
        // This rounds now down to a three-hour boundary and steps back two slots; for now =
        // 100000, 100000 / 10800 × 10800 = 97200, minus 21600 gives 75600.
        long first = now / 10800 * 10800 - 2 * 10800;
        WeatherNotificationHelper.parseForecast(answer(first, 40, "40", "200", 0));
        screen.updateWeatherViews();
        // Three slots have begun: the hourly list starts at the last of them.
        assertEquals((first + 2 * 10800) * 1000, WeatherState.hourlyItems.get(0).timestamp);
        assertEquals(9, WeatherState.hourlyItems.size());
        assertEquals(7, WeatherState.dailyItems.size());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(WeatherState.dailyItems.get(0).timestamp);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Each day is represented by a slot between 10:00 and 14:00 UTC, and the loop below checks
        // the days are exactly 24 hours apart.
        assertTrue(hour > 9 && hour < 15);
        for (int i = 1; i < 7; i++) {
            DailyForecast day = WeatherState.dailyItems.get(i);
            long step = day.timestamp - WeatherState.dailyItems.get(i - 1).timestamp;
            assertEquals(24 * 3600 * 1000L, step);
        }
    }
}
