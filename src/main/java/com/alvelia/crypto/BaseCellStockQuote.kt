/*
 * Base table cell for a stock quote that holds the chart range, the view mode, the current quote
 * and two optional callbacks. Its update and reset methods are empty hooks that subclasses
 * override, and the init block sets the width of the action views.
 */
package com.alvelia.crypto

import yummypets.com.stevia.width

open class BaseCellStockQuote(
	var chartRange: StockChartRangeType = StockChartRangeType.OneDay,
	val chartViewMode: ChartViewMode = ChartViewMode.Compact
) : BaseTableViewCell() {
	/**
	 * Optional handlers that take the quote, where null means no handler is set.
	 */
	var showStockQuoteBlock: ((stockQuote: StockQuote) -> Unit)? = null
	var showStockChartBlock: ((stockQuote: StockQuote) -> Unit)? = null
	var currentStockQuote: StockQuote? = null
	var chartLoaded = false

	open fun updateByStockQuote(stockQuote: StockQuote) {}
	open fun updateByRealtimeQuote(stockQuote: StockQuote) {}
	open fun updateByRealtimeRegularTrade(stockQuote: StockQuote) {}
	open fun updateByRealtimeExtendedTrade(stockQuote: StockQuote) {}
	open fun resetChartView() {}
	open fun updateLabelLastRealtimeDate(stockQuote: StockQuote) {}

	init {
		setActionWidth(4)
		leftActionView.width(leftActionWidth)
		rightActionView.width(rightActionWidth)
	}
}
