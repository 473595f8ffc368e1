/*
 * Holds the state of a table-based detail screen for one stock quote: the quote shown, a list to
 * step through, related quotes, alerts and options, toolbar buttons wired to previous, next and
 * option-list actions, and the cells it owns.
 */
package com.alvelia.crypto

import android.transition.TransitionManager
import yummypets.com.stevia.height

class StockQuoteDetailViewController: TableViewController() {
	var stockQuote = StockQuote()
	private var stockQuoteSwitchList = mutableListOf<StockQuote>()
	private var relatedStockQuoteList = mutableListOf<StockQuote>()
	private var relatedStockAlertList = mutableListOf<StockAlert>()
	var relatedStockOptionList = mutableListOf<StockOption>()
    val cellDictionaryRelatedStock = mutableMapOf<String, CellStockQuote>()
	/**
	 * Read once, when the controller is constructed.
	 */
	private var chartRange = loadChartRange()
	/**
	 * Null when no related quote is expanded; a single reference allows at most one.
	 */
	private var expandedRelatedStockQuote: StockQuote? = null
    var buttonPrevious = ToolbarItem(R.drawable.icon_gray_arrow_left) { showPreviousStockQuote() }
    var buttonNext = ToolbarItem(R.drawable.icon_gray_arrow_right) { showNextStockQuote() }
    var buttonStockOption = ToolbarItem(R.drawable.icon_gray_stopwatch) { showStockOptionList() }
    private val stockQuoteLabel = StockQuoteLabel()
    private val stockRealtimeUtil = StockRealtimeUtil()
    private val stockRelatedRealtimeUtil = StockRealtimeUtil()
    private val cellStockSummary = CellStockSummary()
    private val cellStockStatistics = CellStockStatistics()
    /**
     * Kotlin runs property initializers in declaration order, so initCellStockTabChart runs after
     * every field above it is set.
     */
    private val cellStockTabChart: CellStockTabChart = initCellStockTabChart()
}
