/*
 * Turns the response's stockQuoteList entry into StockQuote objects and returns them through
 * completionBlock.
 */
package com.alvelia.crypto

internal class SymbolLookupProcessingBlock(
    private val text: String,
    private val completionBlock: (stockQuoteList: List<StockQuote>) -> Unit
) : (Map<String, Any?>) -> Unit {

    override fun invoke(responseDictionary: Map<String, Any?>) {

        val stockQuoteList = Util
            .dictionaryDictionaryList(responseDictionary, "stockQuoteList")
            .run { StockQuote.fromDictionaryList(this) }

        // Runs before completionBlock, so StockUtil has handled the searched text by the time the
        // caller gets the quotes.
        StockUtil.addSymbolLookupTextIfNeeded(
            text = text,
            stockQuoteList = stockQuoteList
        )

        completionBlock(stockQuoteList)
    }
}
