// Stand-in for the Meta Audience Network SDK (not the real SDK): ad callbacks; only onError is ever called here.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
