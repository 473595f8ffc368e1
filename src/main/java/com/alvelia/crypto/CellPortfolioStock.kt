/*
 * Displays a portfolio stock row that can grow from a 50-high summary into detail and chart
 * sections stacked below it. updateDataView fills the summary and detail views and passes them the
 * callbacks. updateChartView loads the chart separately and only once.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellPortfolioStock : BaseTableViewCell() {
    companion object {
        /**
         * With the chart hidden the height is 62 plus the detail view height; showing the chart
         * adds 100, which covers the 95-high chart section.
         */
        fun expandedCellHeight(hideStockChart: Boolean = true): Int {
            return if (hideStockChart) {
                62 + PortfolioStockDetailView.viewHeight
            } else {
                162 + PortfolioStockDetailView.viewHeight
            }
        }

        /**
         * At 50 the row fits only the 49-high change view at the top.
         */
        val normalCellHeight: Int
            get() = 50
    }

    var stockSymbolClickedBlock: (() -> Unit)? = null
    var stockChartSelectedBlock: (() -> Unit)? = null
    var toggleCellExpandBlock: (() -> Unit)? = null

    val portfolioStockChangeView = PortfolioStockChangeView()
    val portfolioStockDetailView = PortfolioStockDetailView()
    val portfolioStockChartView = PortfolioStockChartView()
    var chartLoaded = false

    var chartRange = StockChartRangeType.OneDay
    var currentPortfolioStock: PortfolioStock? = null

    init {
        setActionWidth(4)
        setCellHeight(CellPortfolioStock.normalCellHeight)
        setAccessoryViewType(AccessoryViewType.None)
        contentView.subviews(portfolioStockChangeView, portfolioStockDetailView, portfolioStockChartView)
        layout(
            0,
            I - portfolioStockChangeView.height(49) - I,
            6,
            I - 1 - portfolioStockDetailView - 6 - I,
            6,
            I - 3 - portfolioStockChartView - I
        )

        portfolioStockDetailView.height(PortfolioStockDetailView.viewHeight)
        portfolioStockChartView.height(95)
    }

    fun updateDataView(portfolioStock: PortfolioStock) {
        currentPortfolioStock = portfolioStock
        // The callbacks are read at this moment, so they must be set on the cell before this call;
        // assigning them again later does not reach the child view.
        portfolioStockChangeView.stockSymbolClickedBlock = stockSymbolClickedBlock
        portfolioStockChangeView.toggleCellExpandBlock = toggleCellExpandBlock
        portfolioStockChangeView.updateView(portfolioStock)
        portfolioStockDetailView.updateView(portfolioStock)
    }

    fun updateChartView(portfolioStock: PortfolioStock) {
        // Keeps the chart from being built twice. This class never sets chartLoaded back to false,
        // so a later chartRange change is not applied unless the owner clears the flag.
        if (chartLoaded) {
            return
        }
        portfolioStockChartView.chartRange = chartRange
        portfolioStockChartView.stockChartSelectedBlock = stockChartSelectedBlock
        portfolioStockChartView.updateView(portfolioStock)
        chartLoaded = true
    }

    public fun enableButtonChange(enabled: Boolean) {
        portfolioStockChangeView.enableButtonChange(enabled)
    }
}
