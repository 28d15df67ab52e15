/*
 * Handles interstitial ad callbacks for one MainActivity, logging under its logTag and, outside
 * mode 0, using its nextIntent and finishing state. In mode 0, error logs omit the AdError and
 * impressions are not logged at all. Outside mode 0, a click and a later dismissal both lead to
 * the same exit sequence, and the isFinishing check lets only the first of them run it.
 */
package unnamed;

import android.util.Log;

import asav.roomtemprature.MainActivity;
import asav.roomtemprature.R;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Mode 0 only logs. Any other mode also navigates to the activity's nextIntent when the ad is
 * clicked or, if not clicked, dismissed.
 */
public final class AdEventHandler implements InterstitialAdListener {
    /**
     * Fixed at construction: 0 selects the log-only branches, and every other value selects the
     * navigating branches.
     */
    public final int mode;
    public final MainActivity activity;

    public AdEventHandler(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        switch (mode) {
            case 0: {
                Log.d(activity.logTag, "onError: ");
                break;
            }
            default: {
                Log.d(activity.logTag, "onError: " + adError);
                break;
            }
        }
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        Log.d(activity.logTag, "onAdLoaded: ");
    }

    @Override
    public final void onAdClicked(Ad ad) {
        switch (mode) {
            case 0: {
                Log.d(activity.logTag, "onAdClicked: ");
                break;
            }
            default: {
                Log.d(activity.logTag, "onAdClicked: ");
                AppSettings.recordAdShown(activity);
                // Steps run in this order: record the shown ad, start the next screen, finish this
                // one, then set the fade so it applies to that switch.
                activity.startActivity(activity.nextIntent);
                activity.finish();
                activity.overridePendingTransition(R.anim.fade_in, R.anim.hold);
                break;
            }
        }
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
        switch (mode) {
            case 0: {
                break;
            }
            default: {
                Log.d(activity.logTag, "onLoggingImpression: ");
                break;
            }
        }
    }

    @Override
    public final void onInterstitialDisplayed(Ad ad) {
        Log.d(activity.logTag, "onInterstitialDisplayed: ");
    }

    @Override
    public final void onInterstitialDismissed(Ad ad) {
        switch (mode) {
            case 0: {
                Log.d(activity.logTag, "onInterstitialDismissed: ");
                break;
            }
            default: {
                Log.d(activity.logTag, "onInterstitialDismissed: ");
                // A click on the ad has already left for nextIntent
                if (activity.isFinishing()) break;
                // Same exit sequence as in onAdClicked, so the two should be kept in step.
                AppSettings.recordAdShown(activity);
                activity.startActivity(activity.nextIntent);
                activity.finish();
                activity.overridePendingTransition(R.anim.fade_in, R.anim.hold);
                break;
            }
        }
    }
}
