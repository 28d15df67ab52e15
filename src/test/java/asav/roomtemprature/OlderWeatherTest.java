/*
 * Robolectric tests for the older weather screens, run against the StandInServer. SearchCity
 * fetches a city and saves it through LocationStore as one string: the answer JSON and the query
 * JSON joined by "@". WeatActivity and WeatherActivity later load that string and show it. Network
 * work runs off the main thread, so the tests poll with waitFor, which alternates real sleeps with
 * idling the main looper until the result arrives.
 */
package asav.roomtemprature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.core.util.LocationStore;
import asav.roomtemprature.weather.searchCity.SearchCity;
import asav.roomtemprature.scr_weather.WeatherScroll;
import asav.roomtemprature.weather_frag.Home;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OlderWeatherTest {

    @Before
    public void setUp() throws Exception {
        // The shared StandInServer must be up before any screen fetches.
        StandInServer.startShared();
    }

    /**
     * Polls up to 300 times with 30 ms sleeps, about 9 s in all. Background threads progress in
     * real time, and each idle runs what they have posted to the main looper; the final assert
     * fails the test if the condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Searches the city in weather/searchCity/SearchCity and returns it once it has finished. */
    static SearchCity search(String city) throws InterruptedException {
        SearchCity search = Robolectric.buildActivity(SearchCity.class).setup().get();
        ((EditText) search.findViewById(R.id.phrase)).setText(city);
        // Triggers the search directly with a null view; the screen finishes once it has stored
        // the answer and set its result.
        search.search(null);
        waitFor(search::isFinishing);
        return search;
    }

    private static JSONObject storedAnswer() throws Exception {
        // Index 0 of the split is the answer JSON; index 1 holds the query that produced it.
        return new JSONObject(LocationStore.load(RuntimeEnvironment.getApplication()).split("@")[0]);
    }

    private static String temp(JSONObject answer) throws Exception {
        // Expected display text: the answer's current temperature followed by a degree sign.
        return answer.getJSONObject("current_observation").getJSONObject("condition").getString("temperature") + "\u00B0";
    }

    @Test
    public void searchSavesTheWeatherAndReturnsOk() throws Exception {
        SearchCity shortName = Robolectric.buildActivity(SearchCity.class).setup().get();
        ((EditText) shortName.findViewById(R.id.phrase)).setText(" Pa ");
        shortName.search(null);
        // The padded two-letter name is rejected with a toast.
        assertEquals("Invalid City text", ShadowToast.getTextOfLatestToast());

        SearchCity search = search("Paris");

        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("Paris", storedAnswer().getJSONObject("location").getString("city"));
        // A search by name stores the city as location, with isLatLong false.
        JSONObject query = new JSONObject(LocationStore.load(search).split("@")[1]);
        assertEquals("Paris", query.getString("location"));
        assertFalse(query.getBoolean("isLatLong"));
    }

    @Test
    public void weatActivityShowsTheStoredCityInItsTabs() throws Exception {
        search("Berlin");
        WeatActivity weat = Robolectric.buildActivity(WeatActivity.class).setup().get();
        // Waits until the screen has given the pager an adapter.
        waitFor(() -> weat.viewPager.getAdapter() != null);
        // A fixed 480 × 800 measure and layout pass makes the pager create its pages. The idle
        // then runs the fragment work that follows, so page 0's Home fragment has its views.
        weat.viewPager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        weat.viewPager.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Berlin", weat.toolbar.getTitle().toString());
        assertEquals(5, weat.tabLayout.getTabCount());
        assertEquals("Sun", weat.tabLayout.getTabAt(2).getText().toString());
        // Page 0 is the Home fragment, which shows the current temperature.
        Home home = (Home) ((WeatActivity.WeatherPagerAdapter) weat.viewPager.getAdapter()).getItem(0);
        assertEquals(temp(storedAnswer()), home.tempText.getText().toString());
    }

    @Test
    public void weatherActivityFillsItsViews() throws Exception {
        search("Rome");
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        waitFor(() -> activity.getWeatherContent().getVisibility() == View.VISIBLE);

        JSONObject answer = storedAnswer();
        assertEquals("Rome", activity.toolbar.getTitle().toString());
        assertEquals(temp(answer), activity.getCurrentTempView().getText().toString());
        assertEquals(answer.getJSONObject("current_observation").getJSONObject("astronomy").getString("sunrise"),
                activity.getSunriseView().getText().toString());
        // One list row per forecast in the stored answer.
        assertEquals(answer.getJSONArray("forecasts").length(), activity.getForecastList().getAdapter().getItemCount());
    }

    @Test
    public void settingsRefetchOnlyWhenTheUnitChangedAndReplaceTheStoredValue() throws Exception {
        search("Madrid");
        String[] stored = LocationStore.load(RuntimeEnvironment.getApplication()).split("@");
        JSONObject stale = new JSONObject(stored[0]);
        // Renames the stored city to Stale while keeping the query, so any refetch shows up as the
        // city going back to Madrid.
        stale.getJSONObject("location").put("city", "Stale");
        LocationStore.save(RuntimeEnvironment.getApplication(), stale + "@" + stored[1]);
        WeatActivity weat = Robolectric.buildActivity(WeatActivity.class).setup().get();
        waitFor(() -> "Stale".equals(String.valueOf(weat.toolbar.getTitle())));

        // With tempUnit "f" the settings result must not refetch; 500 ms of real time gives any
        // fetch it started time to land before the check.
        WeatActivity.tempUnit = "f";
        weat.onActivityResult(1100, Activity.RESULT_OK, null);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Stale", storedAnswer().getJSONObject("location").getString("city"));

        // With tempUnit "c" the same result does refetch and replaces the stored answer, and the
        // refresh indicator is off once that is done.
        WeatActivity.tempUnit = "c";
        weat.onActivityResult(1100, Activity.RESULT_OK, null);
        waitFor(() -> !LocationStore.load(weat).contains("Stale"));
        assertEquals("Madrid", storedAnswer().getJSONObject("location").getString("city"));
        assertFalse(weat.swipeRefresh.isRefreshing());
    }

    @Test
    public void settingsOkWithoutAStoredCityKeepsTheScreensOpen() {
        WeatActivity weat = Robolectric.buildActivity(WeatActivity.class).setup().get();
        // With no city stored, OK results for request codes 1100 and 8889 must leave both screens
        // open.
        weat.onActivityResult(1100, Activity.RESULT_OK, null);
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        weather.onActivityResult(8889, Activity.RESULT_OK, null);
        assertFalse(weat.isFinishing() || weather.isFinishing());
    }

    @Test
    public void weatherScrollUsesItsToolbarAsActionBar() {
        WeatherScroll scroll = Robolectric.buildActivity(WeatherScroll.class).setup().get();
        // A title set through the support action bar lands on R.id.toolbar, which shows that this
        // toolbar is the action bar.
        scroll.getSupportActionBar().setTitle("Weather");
        assertEquals("Weather", ((Toolbar) scroll.findViewById(R.id.toolbar)).getTitle().toString());
    }
}
