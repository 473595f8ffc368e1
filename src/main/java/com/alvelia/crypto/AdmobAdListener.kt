package com.alvelia.crypto

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Calls admobAdLoaded when an ad loads and admobAdFailedToLoad when loading fails.
 */
class AdmobAdListener(val admobAdLoaded: () -> Unit, val admobAdFailedToLoad: () -> Unit) : AdListener() {
    override fun onAdLoaded() {
        // Code to be executed when an ad finishes loading.
        super.onAdLoaded()
        admobAdLoaded()
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        // Code to be executed when an ad request fails.
        super.onAdFailedToLoad(adError)
        admobAdFailedToLoad()
    }


}
