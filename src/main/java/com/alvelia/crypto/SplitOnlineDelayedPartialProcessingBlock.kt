/*
 * Parses a text response as delayed quote JSON and merges any parsed quotes into the given list.
 * Responses that are not text, or that parse to nothing, change nothing.
 */
package com.alvelia.crypto

class SplitOnlineDelayedPartialProcessingBlock(private val stockQuoteList: List<StockQuote>) : (Any) -> Unit {
    override fun invoke(response: Any) {
        val responseText = response as? String ?: return
        val merged = StockSnapshotUtil.parseDelayedJsonStockQuoteList(responseText)
        if (merged.isNotEmpty()) {
            StockSnapshotUtil.mergePartialSnapshotStockQuoteList(stockQuoteList, merged)
        }
    }
}
