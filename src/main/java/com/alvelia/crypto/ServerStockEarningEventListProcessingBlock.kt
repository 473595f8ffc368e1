/*
 * Reads the "earningList" maps from a response and stores them on the given StockQuote as its
 * earning events; nothing is returned.
 */
package com.alvelia.crypto

internal class ServerStockEarningEventListProcessingBlock(
    private val stockQuote: StockQuote,
) : Function1<Map<String, Any>, Unit> {

    override fun invoke(responseDictionary: Map<String, Any>) {
        val earningList = Util.dictionaryDictionaryList(responseDictionary, "earningList")
        stockQuote.stockEarningEventList = StockEarning.fromDictionaryList(stockEarningItemList = earningList)
    }
}
