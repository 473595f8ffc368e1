/*
 * Starts a chart load for each quote and uses a dispatch group to wait for them all. Each load
 * enters the group before it starts, and its LoadChartStockQuoteAction leaves the group when done.
 * The notify action then assigns the collected charts to portfolio stocks and reports them.
 */
package com.alvelia.crypto

internal class LoadPortfolioChartStockQuoteAction(private val chartRange: StockChartRangeType, private val chartStockQuoteListList: MutableList<List<StockQuote>>, private val portfolioList: List<Portfolio>, private val completionBlock: (List<List<StockQuote>>) -> Unit) : (List<StockQuote>) -> Unit {
    override fun invoke(stockQuoteList: List<StockQuote>) {
        val dispatchGroup = DispatchGroup()
        for (stockQuote in stockQuoteList) {
            dispatchGroup.enter()
            StockChartUtil.loadStockChartData(stockQuote, chartRange, LoadChartStockQuoteAction(stockQuote, chartRange, chartStockQuoteListList, dispatchGroup))
        }
        dispatchGroup.notify(AssignChartStockQuoteAction(stockQuoteList, portfolioList, completionBlock, chartStockQuoteListList))
    }
}
