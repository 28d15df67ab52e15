// Stand-in for Facebook Audience Network (com.facebook.ads.InterstitialAdListener): nothing ever calls it.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
