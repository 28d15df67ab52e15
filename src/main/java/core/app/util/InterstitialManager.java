/*
 * Wraps one interstitial ad and the request used to load it. setInterstitialAd must come first,
 * since the ad field starts null. resume requests an ad only when none is loaded, so repeated
 * resumes send no repeat requests. show does nothing until loading has finished.
 */
package core.app.util;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the interstitial the screen shows next and keeps it loaded.
 */
public final class InterstitialManager {
    public final Activity activity;
    public final AdRequest request;
    public InterstitialAd interstitialAd;

    public InterstitialManager(Activity activity, AdRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public final void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public final void resume() {
        if (!interstitialAd.isLoaded()) {
            interstitialAd.loadAd(request);
        }
    }

    public final void show() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
