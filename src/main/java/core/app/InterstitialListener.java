/*
 * Requests a new launch interstitial each time the shown one is dismissed, so a loaded ad is ready
 * for the next show.
 */
package core.app;

import asav.roomtemprature.MainActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Loads the next launch interstitial once the shown one is closed.
 */
public final class InterstitialListener extends AdListener {
    public final MainActivity activity;

    public InterstitialListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdClosed() {
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
