/*
 * Keeps in a companion the ad unit and placement identifier strings for banner, rectangle and
 * interstitial ads, and builds the requests used to load them.
 */
package com.alvelia.crypto

import com.google.android.gms.ads.AdRequest

class AdUtil {
    companion object {
        val admobBannerAdUnitId = "YOUR_ADMOB_BANNER_AD_UNIT_ID"
        val admobBannerFooterAdUnitId = "YOUR_ADMOB_BANNER_FOOTER_AD_UNIT_ID"
        val admobRectangleAdUnitId = "YOUR_ADMOB_RECTANGLE_AD_UNIT_ID"
        val admobInterstitialAdUnitId = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID"
        val facebookBannerAdUnitId = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID"
        val facebookRectangleAdUnitId = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID"
        val facebookInterstitialAdUnitId = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID"

        /**
         * Builds a request with no extra targeting or options set on the builder.
         */
        fun createAdmobAdRequest(): AdRequest {
            return AdRequest.Builder().build()
        }
    }
}
