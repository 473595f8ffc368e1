/*
 * Applies the dividend and split details from a response to matching quotes in a given list, then
 * signals completion.
 */
package com.alvelia.crypto

internal class CachedStockListDividendSplitProcessingBlock(
    private val stockQuoteList: List<StockQuote>,
    private val completionBlock: () -> Unit
) : (Map<String, Any?>) -> Unit {
    override fun invoke(responseDictionary: Map<String, Any?>) {
        val splitDividendList = Util.dictionaryDictionary(responseDictionary, "splitDividendList")
        for ((symbol, dictionaryAny) in splitDividendList) {
            // Entries whose value is not a map are skipped rather than failing the whole pass.
            val details = dictionaryAny as? MutableMap<String, Any?> ?: continue
            // Only the first quote with an equal symbol is updated, and symbols that match no
            // quote are ignored.
            stockQuoteList
                .firstOrNull { stockQuote -> stockQuote.symbol == symbol }
                ?.let { stockQuote ->
                    StockUtil.applyStockDividendSplitDictionaryToStockQuote(stockQuote, details)
                }
        }
        // Runs whether or not any quote matched, including when the response has no entries.
        completionBlock()
    }
}
