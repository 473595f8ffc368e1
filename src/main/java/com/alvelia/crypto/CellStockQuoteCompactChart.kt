/*
 * Shows two stock quotes side by side in one table cell, each as a StockCompactChartView built
 * with the cell's chart range. viewDidLoad hands the base class's quote and chart blocks to both
 * views. updateByStockQuoteList then fills and shows the views and draws their charts. Later
 * single quotes go through updateByStockQuote only to the view whose current symbol matches.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

/**
 * The same chartRange, OneDay by default, goes both to the base cell and to each chart view.
 */
class CellStockQuoteCompactChart(chartRange: StockChartRangeType = StockChartRangeType.OneDay) :
    BaseCellStockQuote(chartRange) {
    val stockCompactChartView0 = StockCompactChartView(chartRange)
    val stockCompactChartView1 = StockCompactChartView(chartRange)

    init {
        cellHeight = 100

        separatorBottom.setHidden(true)

        contentView.subviews(stockCompactChartView0, stockCompactChartView1)

        // The two chart views sit between the cell edges with a gap of 2; layout(1, view, 1) keeps
        // 1 above and below each.
        layout(I - stockCompactChartView0 - 2 - stockCompactChartView1 - I)

        layout(1, stockCompactChartView0, 1)
        layout(1, stockCompactChartView1, 1)

        stockCompactChartView0.layoutParams.width = stockCompactChartView1.layoutParams.width
    }

    override fun viewDidLoad() {
        stockCompactChartView0.showStockQuoteBlock = showStockQuoteBlock
        stockCompactChartView0.showStockChartBlock = showStockChartBlock
        stockCompactChartView1.showStockQuoteBlock = showStockQuoteBlock
        stockCompactChartView1.showStockChartBlock = showStockChartBlock
    }

    fun updateByStockQuoteList(stockQuoteList: List<StockQuote>) {
        // Only sizes 0, 1 and 2 have branches, and there is no else. A list of three or more
        // changes nothing, so both views keep whatever they showed before. Each shown view gets
        // its quote first and then has its chart drawn.
        when (stockQuoteList.size) {
            0 -> {
                stockCompactChartView0.setHidden(true)
                stockCompactChartView1.setHidden(true)
            }
            1 -> {
                stockCompactChartView0.setHidden(false)
                stockCompactChartView1.setHidden(true)
                stockCompactChartView0.updateByStockQuote(stockQuoteList[0])
                stockCompactChartView0.showChartView(stockQuoteList[0])
            }
            2 -> {
                stockCompactChartView0.setHidden(false)
                stockCompactChartView1.setHidden(false)
                stockCompactChartView0.updateByStockQuote(stockQuoteList[0])
                stockCompactChartView0.showChartView(stockQuoteList[0])
                stockCompactChartView1.updateByStockQuote(stockQuoteList[1])
                stockCompactChartView1.showChartView(stockQuoteList[1])
            }
        }
    }

    override fun updateByStockQuote(stockQuote: StockQuote) {
        if (stockQuote.symbol == (stockCompactChartView0.currentStockQuote?.symbol ?: "")) {
            stockCompactChartView0.updateByStockQuote(stockQuote)
        }
        if (stockQuote.symbol == (stockCompactChartView1.currentStockQuote?.symbol ?: "")) {
            stockCompactChartView1.updateByStockQuote(stockQuote)
        }
    }

    /**
     * Both forwarders do nothing when the matching block has not been set.
     */
    fun showStockQuote(stockQuote: StockQuote) {
        showStockQuoteBlock?.invoke(stockQuote)
    }

    fun showStockChart(stockQuote: StockQuote) {
        showStockChartBlock?.invoke(stockQuote)
    }

    /**
     * Draws the same quote's chart in both views, unlike updateByStockQuoteList, which gives each
     * view its own quote.
     */
    fun showChartView(stockQuote: StockQuote) {
        stockCompactChartView0.showChartView(stockQuote)
        stockCompactChartView1.showChartView(stockQuote)
    }
}
