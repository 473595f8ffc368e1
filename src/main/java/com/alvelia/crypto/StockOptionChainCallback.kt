/*
 * Converts an option-chain response into StockOption objects and expiry dates for the given quote,
 * then reports both lists to completionBlock.
 */
package com.alvelia.crypto

import java.util.Date

internal class StockOptionChainCallback(
    private val stockQuote: StockQuote,
    private val completionBlock: Function2<List<StockOption>, List<Date>, Unit>,
) : Function1<Map<String, Any>, Unit> {
    override fun invoke(dictionary: Map<String, Any>) {

        // An empty response still calls completionBlock, with two empty lists, so callers always
        // get an answer.
        if (!dictionary.isEmpty()) {
            val stockOptionList = Util.dictionaryDictionaryList(dictionary, "stockOptionList")
            // Expiry values arrive as integers and each one is mapped to a Date.
            val expiryDateList = Util.dictionaryIntList(dictionary, "expirationDateList")
            val stockOptions = StockUtil.convertDataToStockOptionList(
                optionData = stockOptionList,
                stockItemId = stockQuote.symbol,
            )
            val expiryDates = expiryDateList.map { Util.dateFromTimestamp(it) }
            completionBlock.invoke(stockOptions, expiryDates)
        } else {
            completionBlock.invoke(mutableListOf(), mutableListOf())
        }
    }
}
