/*
 * Adapts the Facebook banner ad listener to two callbacks, one for a successful load and one for a
 * failure with its AdError; clicks and impressions are ignored.
 */
package com.alvelia.crypto

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener

class FacebookBannerAdListener(
    val facebookAdLoaded: () -> Unit,
    val facebookAdFailedToLoad: (AdError) -> Unit
) : AdListener {

    override fun onAdLoaded(ad: Ad) {
        facebookAdLoaded()
    }

    override fun onError(ad: Ad, error: AdError) {
        facebookAdFailedToLoad(error)
    }

    override fun onAdClicked(ad: Ad) {
    }

    override fun onLoggingImpression(ad: Ad) {
    }
}
