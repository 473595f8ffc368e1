/*
 * Stores a quote's lastTrade as one currency's USD rate in the shared result and in the rate
 * dictionary, then clears that currency's loading flag.
 */
package com.alvelia.crypto

import kotlin.jvm.internal.Ref

internal class CurrencyRateOfUsdUpdate(val result: Ref.DoubleRef, val currencyQuote: CurrencyQuote, val currency: String) : () -> Unit {





    override fun invoke() {
        this.result.element = this.currencyQuote.lastTrade
        CurrencyUtil.currencyRateDictionary[this.currency] = this.result.element
        CurrencyUtil.currencyLoadingDictionary[this.currency] = false
    }

}
