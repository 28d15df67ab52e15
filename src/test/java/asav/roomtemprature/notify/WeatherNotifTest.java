/*
 * Checks the weather notification built from a saved city's forecast. One test runs
 * WeatherNotifWorker after a city is picked through the search screen, then reads the posted
 * notification's RemoteViews. The other test feeds in a forecast whose slots are all past and
 * expects no notification at all. Both tests share the server started by StandInServer and a UTC
 * default zone, so slot times are read the same way on every machine.
 */
package asav.roomtemprature.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.SynchronousExecutor;

import java.util.Collections;
import java.util.TimeZone;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import asav.roomtemprature.R;
import asav.roomtemprature.weather.WeatherNewTest;
import server.StandInServer;
import unnamed.HourlyForecast;
import unnamed.WeatherNotificationHelper;
import unnamed.WeatherState;

@RunWith(RobolectricTestRunner.class)
public class WeatherNotifTest {
    /**
     * Shared by both tests and filled in setUp.
     */
    Application app;
    ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        StandInServer.startShared();
        // Forecast times are compared as wall-clock values, so the default zone is pinned to UTC
        // for every run.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        app = RuntimeEnvironment.getApplication();
        // The shadow records every notification posted through the system manager, by id, for the
        // checks below.
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void runPostsNextSlot() throws Exception {
        // pickLondon saves London as the chosen city, which the worker then fetches the forecast
        // for.
        WeatherNewTest.pickLondon();
        // The worker is built by hand with a SynchronousExecutor and run with doWork directly, so
        // nothing waits on a WorkManager schedule.
        new WeatherNotifWorker(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, new SynchronousExecutor(), null, null, null, null)).doWork();
        // The notification arrives after the forecast fetch completes, so waitFor polls, idling
        // the main looper each pass, until id 11 is present.
        WeatherNewTest.waitFor(() -> notifications.getNotification(11) != null);
        Notification notification = notifications.getNotification(11);
        HourlyForecast next = WeatherState.current.forecasts.get(0);
        // The slot shown is the first one that has not already begun.
        assertTrue(next.time >= System.currentTimeMillis());
        // Applying the RemoteViews to a throwaway parent inflates the real views, so their texts
        // can be read.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("London", ((TextView) view.findViewById(R.id.city)).getText().toString());
        // The temperature is shown truncated to a whole number and followed by °F; for example,
        // 51.7 shows as 51°F.
        assertEquals((int) next.temps.temp + "°F", ((TextView) view.findViewById(R.id.temperature)).getText().toString());
        assertEquals(next.main, ((TextView) view.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void allPastPostsNothing() throws Exception {
        // 40 × 3 × 3600 seconds is 120 hours back; 20 slots three hours apart end 57 hours after
        // that, so the last slot is still 63 hours in the past.
        long past = System.currentTimeMillis() / 1000 - 40 * 3 * 3600;
        // The answer parses, so the empty result below comes from every slot being past and not
        // from a parse failure.
        assertTrue(WeatherNotificationHelper.parseForecast(WeatherNewTest.answer(past, 20, "20", "200", 0)));
        WeatherNotificationHelper.showTemperatureNotification(app, "c");
        assertEquals(0, notifications.size());
    }
}
