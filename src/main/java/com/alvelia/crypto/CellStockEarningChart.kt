/*
 * Shows two earnings charts side by side in one table cell, one in Value mode and one in
 * Percentage mode, both fed the same event list from a StockQuote. The init block builds the
 * layout once and sets up a not-available label that starts hidden. updateView collapses the cell
 * to zero height when the quote has no events; otherwise it restores the height to 92 and reloads
 * both charts.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class CellStockEarningChart : BaseTableViewCell() {
    val earningValueChartView = EarningChartView()
    val earningPercentageChartView = EarningChartView()
    val labelDataNotAvailable = UiUtil.labelView

    init {
        accessoryViewType = AccessoryViewType.None
        isClickable = false
        cellHeight = 92

        contentView.subviews(earningValueChartView,
                earningPercentageChartView,
                labelDataNotAvailable
        )
        layout(I - 3 - earningValueChartView - 3 - earningPercentageChartView - 3 - I)
        layout(5, earningValueChartView, 5)
        layout(5, earningPercentageChartView, 5)
        // The not-available label covers the whole cell and is only a hidden overlay until shown.
        layout(0, I - labelDataNotAvailable - I, 0)

        earningValueChartView.layoutParams.width = earningPercentageChartView.layoutParams.width
        earningValueChartView.earningChartType = EarningChartType.Value
        // Each chart takes the cell's own background colour.
        earningValueChartView.backgroundColor = backgroundColor
        earningPercentageChartView.earningChartType = EarningChartType.Percentage
        earningPercentageChartView.backgroundColor = backgroundColor
        labelDataNotAvailable.apply {
            backgroundColor = Color.white
            fontSize = 12.8
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            text = Language.stockDataNotAvailable
            textColor = Color.gray
            isHidden = true
        }
    }

    fun updateView(stockQuote: StockQuote) {
        if (stockQuote.stockEarningEventList.isEmpty()) {
            // A zero height hides the cell without removing it, and the charts keep whatever data
            // they last loaded.
            cellHeight = 0
        } else {
            cellHeight = 92
            // Each chart's list must be set before loadChart so that it draws the current events.
            earningValueChartView.stockEarningList = stockQuote.stockEarningEventList
            earningValueChartView.loadChart()
            earningPercentageChartView.stockEarningList = stockQuote.stockEarningEventList
            earningPercentageChartView.loadChart()
            labelDataNotAvailable.isHidden = true
        }
    }
}
