/*
 * Forwards Facebook interstitial ad events to two callbacks: failures pass their AdError, while
 * both the load and the display events trigger facebookAdLoaded.
 */
package com.alvelia.crypto

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener

class FacebookInterstitialAdListener(
    val facebookAdLoaded: () -> Unit,
    val facebookAdFailedToLoad: (AdError) -> Unit
) : InterstitialAdListener {

    override fun onAdLoaded(ad: Ad) {
        facebookAdLoaded()
    }

    override fun onError(ad: Ad, error: AdError) {
        facebookAdFailedToLoad(error)
    }

    override fun onInterstitialDisplayed(ad: Ad) {
        // An ad that loads and is then shown calls facebookAdLoaded twice.
        facebookAdLoaded()
    }

    override fun onAdClicked(ad: Ad) {
    }

    override fun onInterstitialDismissed(ad: Ad) {
    }

    override fun onLoggingImpression(ad: Ad) {
    }
}
