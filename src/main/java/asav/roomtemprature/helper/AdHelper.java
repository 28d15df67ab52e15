/*
 * Holds one interstitial and the intent to start after it. setInterstitial registers a close
 * listener and starts loading at once. showAd then either shows the ad, whose closing starts
 * nextIntent, or starts nextIntent directly when no ad is ready.
 */
package asav.roomtemprature.helper;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows the interstitial before going on to the next screen; without a loaded ad it goes on at once.
 */
public class AdHelper {
    private final Activity activity;
    private final AdRequest adRequest;
    private InterstitialAd interstitial;
    /**
     * Read when showAd runs or the ad closes, not when it is set, so setNextIntent must be called
     * before showAd.
     */
    private Intent nextIntent;

    public AdHelper(Activity activity, AdRequest adRequest) {
        this.activity = activity;
        this.adRequest = adRequest;
    }

    public void setInterstitial(InterstitialAd interstitial) {
        this.interstitial = interstitial;
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                activity.startActivity(nextIntent);
            }
        });
        interstitial.loadAd(adRequest);
    }

    public void setNextIntent(Intent nextIntent) {
        this.nextIntent = nextIntent;
    }

    public void showAd() {
        // Before setInterstitial the interstitial is null, and an ad still loading is not yet
        // loaded; in both cases the code goes straight on.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        } else {
            activity.startActivity(nextIntent);
        }
    }
}
