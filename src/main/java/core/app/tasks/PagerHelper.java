/*
 * Owns the activity's fragment swaps and the interstitial that may come before them.
 * setInterstitialAd must be called before loadAd or showFragment, since the field starts null.
 * loadAd requests an ad only when none is loaded, and showFragment shows a loaded ad before
 * replacing the container's fragment.
 */
package core.app.tasks;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import asav.roomtemprature.MainActivity;
import asav.roomtemprature.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Puts a fragment in the screen's container, optionally after the interstitial it holds.
 */
public final class PagerHelper {
    public final MainActivity activity;
    public final AdRequest request;
    public final FragmentManager fragmentManager;
    public InterstitialAd interstitialAd;

    public PagerHelper(MainActivity activity, AdRequest request, FragmentManager fragmentManager) {
        this.activity = activity;
        this.request = request;
        this.fragmentManager = fragmentManager;
    }

    public final void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public final void loadAd() {
        if (!interstitialAd.isLoaded()) {
            interstitialAd.loadAd(request);
        }
    }

    public final void showFragment(Fragment fragment, boolean showAd) {
        // An ad that was requested but has not loaded yet is skipped, and the fragment still
        // changes.
        if (showAd && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        // replace removes whatever fragment the container held; commit schedules the change rather
        // than running it at once.
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
    }
}
