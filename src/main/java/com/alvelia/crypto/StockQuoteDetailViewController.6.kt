/*
 * Holds the state of a stock quote detail table: the quote, an optional note, and one cell object
 * per row kind, each created once when the controller is constructed.
 */
package com.alvelia.crypto

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import yummypets.com.stevia.height
import yummypets.com.stevia.textColor

class StockQuoteDetailViewController : TableViewController() {
    private var stockQuote = StockQuote()
    private var stockNote: StockNote? = null
    private val cellPortfolioStockPosition = CellPortfolioStockPosition()
    /**
     * This is a second, separate instance of the stock position cell type.
     */
    private val cellPortfolioVirtualPosition = CellPortfolioStockPosition()
    private val cellLeftRightStockVirtual = CellLeftRightAction()
    private val cellSymbolLinks = CellImageLabel()
    private val cellBusinessSummary = CellLabel()
    private val cellStockNote = CellTitleTextAdaptiveView()
    private val cellSectionComparison = CellSectionComparison()
    /**
     * chartRange is read once, during field initialization, after TableViewController's
     * initialization has run.
     */
    private val cellStockComparison = CellStockComparison(chartRange)
    private var textViewNote: TextView = UiUtil.textView
}
