/*
 * When both the split and dividend settings are off, the quotes go straight to the callback.
 * Otherwise dividend data is loaded first, and ApplyDividendSplitAction adjusts the quotes and
 * then delivers them.
 */
package com.alvelia.crypto

internal class LoadPortfolioListStockQuoteAction(private val portfolioList: List<Portfolio>, private val completionBlock: (List<StockQuote>) -> Unit, private val stockQuoteList: List<StockQuote>) : () -> Unit {
    override fun invoke() {
        if (!Setting.instance.portfolioCalculateSplit && !Setting.instance.portfolioCalculateDividend) {
            completionBlock(stockQuoteList)
        }
        else {
            PortfolioUtil.loadPortfolioListDividendData(portfolioList, ApplyDividendSplitAction(stockQuoteList, portfolioList, completionBlock))
        }
    }
}
