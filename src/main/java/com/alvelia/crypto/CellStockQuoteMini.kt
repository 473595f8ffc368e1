/*
 * Holds a quote and a chart range, OneDay by default, beside a StockQuoteMiniView that spans the
 * cell's width with 4 above and below.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellStockQuoteMini : BaseTableViewCell() {
    var stockQuote: StockQuote = StockQuote()
    var chartRange: StockChartRangeType = StockChartRangeType.OneDay
    val stockQuoteMiniView = StockQuoteMiniView()

    init {
        contentView.subviews(stockQuoteMiniView)

        layout(4, I - stockQuoteMiniView - I, 4)
    }
}
