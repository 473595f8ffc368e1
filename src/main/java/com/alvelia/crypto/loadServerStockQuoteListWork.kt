/*
 * Merges the cached quotes into the list, then loads extras for the merged list.
 */
package com.alvelia.crypto

suspend fun loadServerStockQuoteListWork(stockQuoteList: MutableList<StockQuote>, cached: List<StockQuote>) {
    StockSnapshotUtil.mergeSnapshotStockQuoteList(stockQuoteList, cached)
    StockSnapshotUtil.loadStockQuoteListExtra(stockQuoteList)
}
