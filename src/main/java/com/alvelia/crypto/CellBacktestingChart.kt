/*
 * Shows a stock price chart with the trades from a backtesting result drawn over it. Callers set
 * stockQuote, chartRange, stockChartConfig and backtestingResult, then call updateContent, which
 * adjusts the config and starts a data load. The chart view is filled and drawn only from that
 * load's callback.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellBacktestingChart: BaseTableViewCell() {

    val stockChartView = StockChartView()
    val messageLabel = UiUtil.labelView

    init {
        contentView.subviews(stockChartView, messageLabel)
        layout(0, I - stockChartView - I)
        layout(I - messageLabel - I)
        stockChartView.height(300)
        messageLabel.centerVertically()
    }

    var stockQuote = StockQuote()
    var chartRange = StockChartRangeType.OneDay
    var stockChartConfig = ChartConfig()
    var backtestingResult = BacktestingResult()
    var chartLoaded = false

    fun updateContent() {
        var config = stockChartConfig.clone()
        config.chartRange = chartRange
        config.lineWidth = 5.0
        config.fontSizeRatio = 0.0218
        config.boldFont = true
        stockChartView.chartRange = chartRange
        stockChartView.stockChartConfig = config
        stockChartView.backgroundColor = backgroundColor
        startLoadStockChartView()
    }

    fun startLoadStockChartView() {
        StockChartUtil.loadStockChartData(stockQuote, chartRange) {
            // The fallback message is written on every callback, because the block takes no
            // success flag to tell the cases apart.
            messageLabel.text = Language.stockChartDataNotAvailable
            stockChartView.stockQuote = stockQuote
            // Trade markers are built inside the callback from the quote's chart list as it stands
            // then, and passed as the only overlay list.
            val transactionChartItemList = BacktestingTransaction.getTransactionChartItemList(backtestingResult.transactionList, stockQuote.chartStockQuoteList)
            stockChartView.extraOverlayChartItemListList = arrayListOf(transactionChartItemList)
            // A width of zero means the view has not been measured yet, so drawing waits 180 once
            // and does not check the width again after the delay.
            if (stockChartView.width == 0) {
                // not laid out yet, retry shortly
                UiUtil.delay(180) {
                    stockChartView.loadChart()
                }
            }
            else {
                stockChartView.loadChart()
            }
        }
    }
}
