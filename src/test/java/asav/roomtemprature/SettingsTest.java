/*
 * Robolectric tests for the settings screens: SettingsActivity hosts PreferencesFragment, and
 * SettingsActivity2 hosts another PreferenceFragmentCompat, both in the R.id.settings container.
 * The tests change preferences the way a user would, through setChecked, setValue and
 * performClick. They then check the side effects: scheduled or cancelled work, the night mode, a
 * copied image file and the activities started. Night mode and WorkManager are process-wide, so
 * the tests that change them put them back.
 */
package asav.roomtemprature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StandInServer;
import unnamed.PreferencesFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        // WeatherUtils reads the server setting once per run: set it before this class loads it
        StandInServer.startShared();
    }

    private static PreferenceFragmentCompat fragment(AppCompatActivity activity) {
        // The cast fails if the container holds anything other than a PreferenceFragmentCompat.
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    private static PreferencesFragment open() {
        // Builds and sets up SettingsActivity, then returns its fragment as a PreferencesFragment.
        return (PreferencesFragment) fragment(Robolectric.buildActivity(SettingsActivity.class).setup().get());
    }

    @Test
    public void bothScreensShowVersionNameAndCode() {
        // SettingsActivity2 is recreated first, so its summaries are checked on the restored
        // fragment.
        PreferenceFragmentCompat[] screens = {fragment(Robolectric.buildActivity(SettingsActivity2.class).setup().recreate().get()), open()};
        for (PreferenceFragmentCompat screen : screens) {
            // Both screens show the same version name and code summaries.
            assertEquals("1.0", screen.findPreference("version").getSummary().toString());
            assertEquals("1", screen.findPreference("update_num").getSummary().toString());
        }
    }

    @Test
    public void weatherNotifyToggleEnqueuesAndCancelsByTag() throws Exception {
        // no InitializationProvider runs here: WorkManager as it starts with the app, for this test only
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        // The finally block clears the delegate so that later tests do not get this instance.
        try {
            WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
            PreferencesFragment screen = open();
            SwitchPreferenceCompat notify = screen.findPreference("PREF_WEATHER_NOTIFY_NEW");

            // Turning the switch on shows a toast starting with "Set for " and enqueues one work
            // item under the tag.
            notify.setChecked(true);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Set for "));
            List<WorkInfo> work = workManager.getWorkInfosByTag("WEATHER_NOTIF_DATA_WORK_TAG").get(10, TimeUnit.SECONDS);
            assertEquals(1, work.size());
            assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());

            // Turning it off cancels that same work; the idle lets pending main-thread work run
            // before the query.
            notify.setChecked(false);
            shadowOf(Looper.getMainLooper()).idle();
            work = workManager.getWorkInfosByTag("WEATHER_NOTIF_DATA_WORK_TAG").get(10, TimeUnit.SECONDS);
            assertEquals(WorkInfo.State.CANCELLED, work.get(0).getState());
        } finally {
            WorkManagerImpl.setDelegate(null);
        }
    }

    @Test
    public void themeChangeAppliesNightModeAndRestartsScreen() {
        PreferencesFragment screen = open();
        Activity activity = screen.requireActivity();

        ((ListPreference) screen.findPreference("PREF_THEME_MODE")).setValue("2");

        // Value "2" selects night mode, sets SplashScreen.isDarkMode, and restarts the settings
        // screen by finishing it and starting SettingsActivity again.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(SplashScreen.isDarkMode);
        assertTrue(activity.isFinishing());
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // static for the whole process: back to the default for the other tests
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        SplashScreen.isDarkMode = false;
    }

    @Test
    public void welcomeImagePickedIsStoredAndOffDeletesIt() throws Exception {
        PreferencesFragment screen = open();
        Context context = screen.requireContext();
        // A few bytes written to a temp file, so that the stored copy can be compared byte for
        // byte.
        byte[] image = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        File picked = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(image);
        }
        // Where the screen keeps the welcome image: profile.jpg in the private imageDir directory.
        File stored = new File(context.getDir("imageDir", Context.MODE_PRIVATE), "profile.jpg");

        ((SwitchPreferenceCompat) screen.findPreference("PREF_APP_WELCOME_IMAGE")).setChecked(true);
        ShadowActivity shadow = shadowOf(screen.requireActivity());
        // Switching the image on starts a GET_CONTENT picker for a result; receiveResult hands the
        // temp file's URI back as the picked image.
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertArrayEquals(image, java.nio.file.Files.readAllBytes(stored.toPath()));

        ((SwitchPreferenceCompat) screen.findPreference("PREF_APP_WELCOME_IMAGE")).setChecked(false);
        // Switching the image off deletes the stored copy.
        assertFalse(stored.exists());
    }

    @Test
    public void correctionEntryOpensResumeActivity() {
        PreferencesFragment screen = open();
        // Clicking the correction entry starts ResumeActivity.
        screen.findPreference("PREF_ROOM_CORRECTION").performClick();
        Intent started = shadowOf(screen.requireActivity()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ResumeActivity.class.getName(), started.getComponent().getClassName());
    }
}
