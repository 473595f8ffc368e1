/*
 * Adjusts the given quotes for dividends and splits against the portfolios, then passes that same
 * list to the completion callback.
 */
package com.alvelia.crypto

internal class ApplyDividendSplitAction(private val stockQuoteList: List<StockQuote>, private val portfolioList: List<Portfolio>, private val completionBlock: (List<StockQuote>) -> Unit) : () -> Unit {
    override fun invoke() {
        PortfolioUtil.applyDividendSplitToStockQuoteList(stockQuoteList, portfolioList)
        completionBlock(stockQuoteList)
    }
}
