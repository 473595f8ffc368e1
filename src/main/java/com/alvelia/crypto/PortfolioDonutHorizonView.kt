/*
 * Shows a horizontal row of four donut charts summarizing a portfolio's profit, profit percent,
 * trade count and winning trades. The constructor builds one DonutView per id in donutIdList and
 * tiles them side by side. updateView picks the statistics for the current chartRange and fills
 * each donut's title, value label and ring values by its id. Callers set portfolio and chartRange
 * first, then call updateView to refresh.
 */
package com.alvelia.crypto

import android.view.View

import yummypets.com.stevia.textColor

class PortfolioDonutHorizonView : LayoutView() {
    var portfolio: Portfolio = Portfolio()
    var chartRange: StockChartRangeType = StockChartRangeType.OneDay
    /**
     * The ids are matched by position: the donut at index i in donutViewList shows the id at index
     * i here, so their order is also the left-to-right order.
     */
    val donutIdList = arrayListOf("profit", "profitPercent", "trade", "winningTrade")
    val donutViewList: MutableList<DonutView> = mutableListOf()
    var chartLoaded: Boolean = false

    init {
        // Each donut starts with the up and down colors at 0.6 alpha; only the profit-percent
        // branch later swaps these colors.
        repeat(donutIdList.size) {
            val donutView = DonutView()
            donutView.donutDrawingView
                .colorUp = UiUtil.colorWithAlpha(StockUtil.stockUpColor, 0.6)
            donutView.donutDrawingView
                .colorDown = UiUtil.colorWithAlpha(StockUtil.stockDownColor, 0.6)
            donutViewList.add(donutView)
        }
        // The tiling helper takes a list of View, so the DonutView list is cast; the cast is
        // unchecked because generics are erased at runtime.
        @Suppress("UNCHECKED_CAST")
        UiUtil.tileHorizontalViewList(donutViewList as MutableList<View>, this)
    }

    fun updateView() {
        // Any range not listed here, including ones added to the enum later, falls back to the
        // all-time statistics.
        val stat = when (chartRange) {
            StockChartRangeType.OneDay -> portfolio.statDayOne
            StockChartRangeType.FiveDay -> portfolio.statWeekOne
            StockChartRangeType.OneMonth -> portfolio.statMonthOne
            StockChartRangeType.ThreeMonth -> portfolio.statMonthThree
            StockChartRangeType.SixMonth -> portfolio.statMonthSix
            StockChartRangeType.YearToDate -> portfolio.statYearToDate
            StockChartRangeType.OneYear -> portfolio.statYearOne
            StockChartRangeType.TwoYear -> portfolio.statYearTwo
            else -> portfolio.statAllTime
        }
        for (id in donutIdList) {
            // indexOf gives the right position because the ids are distinct.
            val i = donutIdList.indexOf(id)
            val donutView = donutViewList[i]
            when (id) {
                "profit" -> {
                    donutView.labelTitle.text = "Profit"
                    // A profit of exactly zero is not greater than zero, so it draws a full down
                    // ring in the down color.
                    if (stat.profit > 0.0) {
                        donutView.donutDrawingView.valueUp = 1.0
                        donutView.donutDrawingView.valueDown = 0.0
                        donutView.labelValue.textColor = StockUtil.stockUpColor
                    }
                    else {
                        donutView.donutDrawingView.valueUp = 0.0
                        donutView.donutDrawingView.valueDown = 1.0
                        donutView.labelValue.textColor = StockUtil.stockDownColor
                    }
                    donutView.labelValue.text = Util.abbrTextOfFloat(stat.profit)
                }
                "profitPercent" -> {
                    donutView.labelTitle.text = "Profit %"
                    // The sign comes from profit, not from profitPercent. For example, 35% gives
                    // valueUp 35 and valueDown 65, with the 65 drawn light gray. A magnitude over
                    // 100 fills the whole ring.
                    if (stat.profit > 0.0) {
                        donutView.labelValue.textColor = StockUtil.stockUpColor
                        if (Math.abs(stat.profitPercent) > 100.0) {
                            donutView.donutDrawingView.valueUp = 1.0
                            donutView.donutDrawingView.valueDown = 0.0
                        }
                        else {
                            donutView.donutDrawingView.valueUp = Math.abs(stat.profitPercent)
                            donutView.donutDrawingView
                                .colorUp = UiUtil.colorWithAlpha(StockUtil.stockUpColor, 0.6)
                            donutView.donutDrawingView.valueDown = 100 - Math.abs(stat.profitPercent)
                            donutView.donutDrawingView.colorDown = UiUtil.colorWithAlpha(Color.lightGray, 0.6)
                        }
                    }
                    else {
                        // In a loss, valueUp holds the loss size in the down color. For example,
                        // -20% gives 20 down-colored and 80 gray.
                        donutView.labelValue.textColor = StockUtil.stockDownColor
                        if (Math.abs(stat.profitPercent) > 100.0) {
                            donutView.donutDrawingView.valueUp = 0.0
                            donutView.donutDrawingView.valueDown = 1.0
                        }
                        else {
                            donutView.donutDrawingView.valueUp = Math.abs(stat.profitPercent)
                            donutView.donutDrawingView
                                .colorUp = UiUtil.colorWithAlpha(StockUtil.stockDownColor, 0.6)
                            donutView.donutDrawingView.valueDown = 100.0 - Math.abs(stat.profitPercent)
                            donutView.donutDrawingView.colorDown = UiUtil.colorWithAlpha(Color.lightGray, 0.6)
                        }
                    }
                    donutView.labelValue.text = String.format("%.2f%%", stat.profitPercent)
                }
                "trade" -> {
                    donutView.labelTitle.text = "Trade"
                    // Only valueUp is set here, so valueDown keeps its earlier value.
                    donutView.donutDrawingView.valueUp = stat.countOfTransaction.toDouble()
                    donutView.labelValue.text = String.format("%d", stat.countOfTransaction)
                }
                "winningTrade" -> {
                    donutView.labelTitle.text = "Winning Trade"
                    // The ring is split between wins and losses. For example, 6 wins and 2 losses
                    // gives values of 6 and 2.
                    donutView.donutDrawingView.valueUp = stat.countOfTransactionWin.toDouble()
                    donutView.donutDrawingView.valueDown = stat.countOfTransactionLoss.toDouble()
                    donutView.labelValue.text = String.format("%d", stat.countOfTransactionWin)
                }
            }
            // Redraws the donut so the new values and colors appear.
            donutView.donutDrawingView.invalidate()
        }
    }
}
