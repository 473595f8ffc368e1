/*
 * Holds the state of a table-based detail screen for one stock quote: the quote, a chart range,
 * two position cells, a listing and keyed quote cells.
 */
package com.alvelia.crypto

import yummypets.com.stevia.height
import yummypets.com.stevia.textColor

class StockQuoteDetailViewController: TableViewController() {
    var stockQuote = StockQuote()
    /**
     * loadChartRange() runs once, when the controller is constructed.
     */
    var chartRange = loadChartRange()
    private val cellPortfolioStockPosition = CellPortfolioStockPosition()
    private val cellPortfolioVirtualPosition = CellPortfolioStockPosition()
    private var stockTwitListing = StockTwitListing()
    /**
     * Starts empty, and each String key maps to at most one CellStockQuote.
     */
    private val cellDictionaryRelatedStock = mutableMapOf<String, CellStockQuote>()
}
