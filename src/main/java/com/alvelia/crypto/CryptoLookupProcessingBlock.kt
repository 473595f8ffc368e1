/*
 * Builds stock quotes from the response's "stockQuoteList" dictionaries and adds the lookup text
 * where needed. It then passes the list synchronously to completion.
 */
package com.alvelia.crypto

internal class CryptoLookupProcessingBlock(
    private val text: String,
    private val completionBlock: (List<StockQuote>) -> Unit
) : (Map<String, Any?>) -> Unit {
    override fun invoke(responseDictionary: Map<String, Any?>) {
        val stockQuoteDictionaryList = Util.dictionaryDictionaryList(responseDictionary, "stockQuoteList")
        // The element type is asserted without a runtime check, so map values are treated as
        // non-null.
        @Suppress("UNCHECKED_CAST")
        val stockQuoteList = StockQuote.fromDictionaryList(stockQuoteDictionaryList as List<Map<String, Any>>)
        StockUtil.addSymbolLookupTextIfNeeded(text = text, stockQuoteList = stockQuoteList)
        completionBlock(stockQuoteList)
    }
}
