/*
 * Checks WeatherActivity's fetch, its cache and its display of a Yahoo-style weather answer served
 * by StandInServer's shared server for the saved city Paris. The custom Runner loads the
 * org.apache.http classes from the test classpath, so the activity's HttpClient requests run
 * unchanged. Tests wait until WeatherData holds a cached answer, then compare the views with that
 * same JSON, so they follow whatever the server returns. Cache freshness is timed from
 * PrefHelper's last-updated value, which lets a test plant an answer and have the screen use it
 * without fetching.
 */
package asav.roomtemprature.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.util.LocationStore;
import asav.roomtemprature.R;
import asav.roomtemprature.helper.PrefHelper;
import server.StandInServer;

/** Runs without Conscrypt (robolectric.properties), so the legacy HttpClient's own TLS context trusts the stand-in like the JVM does. */
@RunWith(YahooWeatherTest.Runner.class)
public class YahooWeatherTest {

    /** Runs with httpclient 4.5.13's classes, not android-all's older copies of a few of them. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Packages marked doNotAcquirePackage are left to the parent class loader instead of
            // Robolectric's instrumenting one, so the test classpath's copies win.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("org.apache.http.").build();
        }
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.startShared();
        // weather/searchCity/SearchCity saved Paris (woeid 1002 on the stand-in).
        LocationStore.save(RuntimeEnvironment.getApplication(), "{\"location\":{\"woeid\":1002,\"city\":\"Paris\"}}@{}");
    }

    /**
     * The same polling as WeatherNewTest.waitFor: up to 300 passes, 30 ms apart, idling the main
     * looper between checks.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(WeatherActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static WeatherActivity fetched() throws InterruptedException {
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // A non-null cache means the fetch has finished and the answer is stored, so the views can
        // be compared with it.
        waitFor(() -> WeatherData.getCachedWeather(activity) != null);
        return activity;
    }

    @Test
    public void fetchFillsTheViewsAndTheForecastList() throws Exception {
        WeatherActivity activity = fetched();
        JSONObject channel = new JSONObject(WeatherData.getCachedWeather(activity))
                .getJSONObject("query").getJSONObject("results").getJSONObject("channel");
        JSONObject item = channel.getJSONObject("item");

        assertEquals("Paris", text(activity, R.id.city));
        // The current temperature is the condition's temp followed by a space and °F.
        assertEquals(item.getJSONObject("condition").getString("temp") + " \u00B0F", text(activity, R.id.temp));
        assertEquals(item.getJSONArray("forecast").getJSONObject(0).getString("high") + " \u00B0", text(activity, R.id.max_temp));
        // Humidity is shown 5 points lower, but never below 3: 50 becomes 45%, and 6 becomes
        // max(3, 1) = 3%.
        int humidity = Math.max(3, channel.getJSONObject("atmosphere").getInt("humidity") - 5);
        assertEquals(humidity + "%", activity.humidityView.getCenterTitle());

        RecyclerView list = activity.findViewById(R.id.forecast);
        // The adapter holds 10 days of forecast.
        assertEquals(10, list.getAdapter().getItemCount());
        list.measure(0, 0);
        // The wide layout makes sure the row at position 2 is bound and can be read.
        list.layout(0, 0, 2000, 400);
        JSONObject third = item.getJSONArray("forecast").getJSONObject(2);
        assertEquals("Today", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.day)).getText().toString());
        // Later rows show the day, a comma, then the first six characters of the answer's date
        // field.
        assertEquals(third.getString("day") + ", " + third.getString("date").substring(0, 6),
                ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.day)).getText().toString());
    }

    @Test
    public void aSecondRefreshWithin30SecondsDoesNotFetch() throws Exception {
        WeatherActivity activity = fetched();
        // The progress dialog from the first fetch must have closed, so a dialog showing after the
        // refresh would be a new one.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // This second refresh comes well within 30 s of the fetch, so it only shows a Refreshed
        // toast and starts no new fetch.
        activity.onRefresh(null);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Refreshed "));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reopeningWithin40SecondsShowsTheCacheWithoutFetching() throws Exception {
        WeatherActivity first = fetched();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Every fetch shows a progress dialog, so an unchanged count later proves that nothing was
        // fetched.
        int dialogs = ShadowDialog.getShownDialogs().size();

        WeatherActivity second = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // The second screen shows the first screen's temperature, taken from the cache.
        waitFor(() -> text(second, R.id.temp).equals(text(first, R.id.temp)));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void humidityBelow7Shows3Percent() throws Exception {
        // Fetches Paris's answer straight from the server; the \A delimiter makes the Scanner read
        // the whole stream as one token.
        JSONObject answer = new JSONObject(new java.util.Scanner(new java.net.URL(unnamed.WeatherUtils.SERVER
                + "v1/public/yql?q=select%20*%20from%20weather.forecast%20where%20woeid%3D1002%20and%20u%3D'f'&format=json")
                .openStream()).useDelimiter("\\A").next());
        answer.getJSONObject("query").getJSONObject("results").getJSONObject("channel")
                .getJSONObject("atmosphere").put("humidity", "6");
        // The edited answer is stored as the cache, and marking it updated now keeps the screen
        // from fetching over it.
        WeatherData.saveWeather(RuntimeEnvironment.getApplication(), answer.toString());
        PrefHelper.setLastUpdated(RuntimeEnvironment.getApplication(), System.currentTimeMillis() / 1000);

        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        waitFor(() -> activity.humidityView.getCenterTitle() != null);

        // A humidity of 6 gives 6 - 5 = 1, which is raised to the minimum of 3.
        assertEquals("3%", activity.humidityView.getCenterTitle());
    }
}
