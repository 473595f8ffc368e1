/*
 * Builds quote objects from the "cryptoList" symbols of a response and hands them back wrapped in
 * one group, since the completion block takes a list of groups.
 */
package com.alvelia.crypto

internal class CryptoStockQuoteGroupListProcessingBlock(
        private val completionBlock: (List<StockQuoteGroup>) -> Unit
) : (Map<String, Any?>) -> Unit {

    override fun invoke(responseDictionary: Map<String, Any?>) {
        val cryptoSymbolList = Util.dictionaryStringList(responseDictionary, "cryptoList")
        val stockQuoteList = ArrayList<StockQuote>()
        for(symbol in cryptoSymbolList) {
            // One quote per symbol, in list order; an empty symbol list still yields one group,
            // which holds no quotes.
            val stockQuote = StockQuote.create(symbol)
            stockQuoteList.add(stockQuote)
        }
        // all quotes go into a single group
        val stockQuoteGroupList = ArrayList<StockQuoteGroup>()
        val stockQuoteGroup = StockQuoteGroup()
        stockQuoteGroup.stockQuoteList = stockQuoteList
        stockQuoteGroupList.add(stockQuoteGroup)
        completionBlock(stockQuoteGroupList)
    }
}
