// Stand-in for Google Mobile Ads (com.google.android.gms.ads.InterstitialAd): never loads, so never shows.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Nothing is requested and the listener is never told of an ad. */
    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        // Always false here; the SDK's turns true once an ad has loaded.
        return false;
    }

    /** Shows nothing: no ad is ever loaded. */
    public void show() {
    }
}
