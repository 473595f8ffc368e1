/*
 * Callback that passes its quote list through CurrencyUtil.noServerDataCurrencyQuoteList and
 * starts the delayed online load only when the result is non-empty.
 */
package com.alvelia.crypto

internal class CurrencyQuoteListLoader(val currencyQuoteList: List<CurrencyQuote>, val completionBlock: () -> Unit) : () -> Unit {





    override fun invoke() {
        val currencyQuoteList = CurrencyUtil.noServerDataCurrencyQuoteList(this.currencyQuoteList)
        // On an empty result this loader never calls completionBlock.
        if (currencyQuoteList.isNotEmpty()) {
            CurrencyUtil.loadOnlineDelayedCurrencyQuoteList(
                currencyQuoteList = currencyQuoteList,
                completionBlock = this.completionBlock
            )
        }
    }

}
