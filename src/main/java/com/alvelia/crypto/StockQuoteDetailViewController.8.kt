/*
 * Holds a table screen's state for one stock quote, its optional note, related quotes and
 * switchable quotes.
 */
package com.alvelia.crypto

class StockQuoteDetailViewController : TableViewController() {
    private var stockNote : StockNote? = null
    /**
     * Starts as a default StockQuote, so unlike stockNote it is never null.
     */
    private var stockQuote = StockQuote()
    var stockQuoteSwitchList: List<StockQuote> = mutableListOf<StockQuote>()
    private var relatedStockQuoteList: List<StockQuote> = mutableListOf<StockQuote>()
    var chartRange = loadChartRange()
}
