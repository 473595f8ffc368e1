/*
 * Collects the quotes that carry dividend or split data into a map keyed by symbol, applies that
 * map to each portfolio, and then calls the completion callback.
 */
package com.alvelia.crypto

internal class LoadPortfolioListDividendDataAction(private val portfolioStockQuoteList: List<StockQuote>, private val portfolioList: List<Portfolio>, private val completionBlock: () -> Unit) : () -> Unit {
    override fun invoke() {
        val symbolStockQuoteMap = mutableMapOf<String, StockQuote>()
        for (stockQuote in portfolioStockQuoteList) {
            // Quotes with a null or empty symbol are skipped. If a symbol repeats, the later quote
            // replaces the earlier one in the map.
            if (!stockQuote.symbol.isNullOrEmpty()) {
                if (stockQuote.dividendList.isNotEmpty() || stockQuote.splitList.isNotEmpty()) {
                    symbolStockQuoteMap[stockQuote.symbol] = stockQuote
                }
            }
        }
        for (portfolio in portfolioList) {
            PortfolioUtil.applyStockDividendData(portfolio, symbolStockQuoteMap)
        }
        completionBlock()
    }
}
