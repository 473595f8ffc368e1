/*
 * Assigns each quote's chart series to every portfolio stock with the same symbol, then hands the
 * separately supplied list of chart series to the callback. LoadPortfolioChartStockQuoteAction
 * runs it as the final step, after all chart loads have left the dispatch group.
 */
package com.alvelia.crypto

internal class AssignChartStockQuoteAction(private val stockQuoteList: List<StockQuote>, private val portfolioList: List<Portfolio>, private val completionBlock: (List<List<StockQuote>>) -> Unit, private val chartStockQuoteListList: List<List<StockQuote>>) : () -> Unit {
    override fun invoke() {
        for (stockQuote in stockQuoteList) {
            for (portfolio in portfolioList) {
                for (portfolioStock in portfolio.portfolioStockList) {
                    if (portfolioStock.symbol == stockQuote.symbol) {
                        // Only an empty series is filled, so a chart already set on a portfolio
                        // stock is kept.
                        if (portfolioStock.stockQuote.chartStockQuoteList.isEmpty()) {
                            portfolioStock.stockQuote.chartStockQuoteList = stockQuote.chartStockQuoteList
                        }
                    }
                }
            }
        }
        completionBlock(chartStockQuoteListList)
    }
}
