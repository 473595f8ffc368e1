/*
 * Heatmap list cell that shows the main watchlist's non-index symbols, reloaded when built and
 * again by its delayed low-priority task.
 */
package com.alvelia.crypto

class CellWatchlistStockList : CellHeatmapListView()
{
    init {
        reloadData()
    }
    override fun scheduleTask() {
        startDelayTask(::reloadData, StockUtil.lowPriorityRefreshInterval*1000)
    }

    override fun reloadData() {
        symbolList = StockUtil.stockQuoteListToSymbolList(StockWatchlist.mainStockWatchlistNonIndexStockQuoteList())
        super.reloadData()
    }
}
