/*
 * Robolectric tests of FaqActivity. One stores a padded language, then checks the loaded address,
 * JavaScript and the progress dialog until the page finishes. The other checks that back starts
 * MainActivity as a fresh task and finishes the FAQ screen.
 */
package asav.roomtemprature;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.WeatherUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {

    @Test
    public void loadsFaqInStoredLanguageAndDismissesDialogWhenFinished() {
        // The stored value " de " has surrounding spaces while the expected URL ends in lang=de,
        // so the activity must trim it. commit writes it before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("PREF_APP_LANGUAGE", " de ").commit();
        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class).setup().get();
        String url = shadowOf(activity.webView).getLastLoadedUrl();
        assertEquals(WeatherUtils.SERVER + "faq/?lang=de", url);
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertTrue(activity.progressDialog.isShowing());

        // The test calls the WebViewClient callback itself, because Robolectric's WebView only
        // records the URL, to check that the dialog closes when loading ends.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, url);
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void backOpensRoomScreenInFreshTask() {
        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class).setup().get();
        // With no stored language, the address falls back to en.
        assertEquals(WeatherUtils.SERVER + "faq/?lang=en", shadowOf(activity.webView).getLastLoadedUrl());

        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The flags are compared exactly, so any extra flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertFalse(activity.progressDialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
