/*
 * Reads the "symbolList" strings from a response and turns them into StockQuote objects.
 */
package com.alvelia.crypto

internal fun stockQuotePeerListDoInBackground(responseDictionary: Map<String, Any>): List<StockQuote> {
    val symbolList = Util.dictionaryStringList(responseDictionary, "symbolList")
    return StockUtil.symbolListToStockQuoteList(symbolList)
}
