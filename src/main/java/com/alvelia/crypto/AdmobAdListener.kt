package com.alvelia.crypto

import com.google.android.gms.ads.AdListener

/**
 * Only the loaded callback is wired; admobAdFailedToLoad is stored but this class never calls it.
 */
class AdmobAdListener(val admobAdLoaded: () -> Unit, val admobAdFailedToLoad: () -> Unit) : AdListener() {
    override fun onAdLoaded() {
        // Code to be executed when an ad finishes loading.
        super.onAdLoaded()
        admobAdLoaded()
    }


}
