// Stand-in for Google Mobile Ads (not the real SDK): banner callbacks; only the failure is ever called here.
package com.google.android.gms.ads;

/**
 * The SDK's class also has onAdClicked, onAdClosed, onAdOpened and onAdImpression.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
