/*
 * A table cell that holds one StockComparisonBoardChartView and starts collapsed at zero height.
 * reloadWithStockComparison stores a new comparison, hands it and the cell's chart range to the
 * board view, then reloads that view. Each layoutSubviews pass sends the stored comparison, range
 * and chart visibility to the board view again. toggleExpanded switches the height between zero
 * and the board view's height. free passes cleanup on to the board view.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.minus
import yummypets.com.stevia.layout
import yummypets.com.stevia.subviews

class CellStockComparison(chartRange: StockChartRangeType, isChartVisible: Boolean = true, chartRangeList: List<StockChartRangeType> = CHARTRANGELIST_STOCKQUOTE): BaseTableViewCell() {

    var chartRangeList: List<StockChartRangeType>
    var isChartVisible: Boolean
    var chartRange: StockChartRangeType

    var expanded = false

    var stockComparison = StockComparison()

    /**
     * Built from the constructor arguments, so a later change to the chartRangeList property does
     * not reach this view.
     */
    val stockComparisonBoardChartView = StockComparisonBoardChartView(chartRange, chartRangeList)

    init {
        this.chartRange = chartRange
        this.chartRangeList = chartRangeList
        this.isChartVisible = isChartVisible
        actionWidth = 4
        accessoryViewType = AccessoryViewType.None
        isClickable = false
        // expanded is still false here, so every new cell starts at height 0.
        cellHeight = if (this.expanded) {
            StockComparisonBoardChartView.height
        } else {
            0
        }

        contentView.subviews(stockComparisonBoardChartView)
        layout(0, I - stockComparisonBoardChartView - I, 0)
    }

    fun reloadWithStockComparison(newStockComparison: StockComparison) {
        this.stockComparison = newStockComparison
        stockComparisonBoardChartView.stockComparison = newStockComparison
        // The range is sent before reloadData so the reload draws with the cell's current range.
        stockComparisonBoardChartView.chartRange = this.chartRange
        stockComparisonBoardChartView.reloadData()
    }

    override fun layoutSubviews() {
        super.layoutSubviews()

        stockComparisonBoardChartView.stockComparison = this.stockComparison
        stockComparisonBoardChartView.chartRange = this.chartRange
        // Chart visibility is only applied here, so a change to isChartVisible shows on the next
        // layout pass.
        stockComparisonBoardChartView.stockComparisonTabChartView.chartVisible = isChartVisible
    }

    fun toggleExpanded() {
        expanded = !expanded
        // Starting collapsed, one call gives StockComparisonBoardChartView.height and a second
        // call gives 0 again.
        cellHeight = if (expanded) StockComparisonBoardChartView.height else 0

        requestLayout()
    }

    fun free() {
        stockComparisonBoardChartView.free()
    }
}
