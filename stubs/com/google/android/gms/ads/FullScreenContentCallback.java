// Stand-in for Google Mobile Ads (not the real SDK): full-screen ad callbacks (never called here, as no full-screen ad ever loads).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
