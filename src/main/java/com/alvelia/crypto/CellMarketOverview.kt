/*
 * Hosts a MarketStockChartView that fills the cell and can collapse to zero height. The chart
 * receives chartRange and isChartVisible only during layoutSubviews, so assigning them takes
 * effect at the next layout pass. toggleExpanded switches cellHeight between the chart's height
 * and 0, then requests layout.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellMarketOverview(chartRange : StockChartRangeType, isChartVisible : Boolean = true) : BaseTableViewCell() {

    var chartRange : StockChartRangeType = chartRange
    var isChartVisible : Boolean = isChartVisible

    /**
     * The chart is built with the initial range; later chartRange changes reach it through
     * layoutSubviews or reloadWithStockComparison.
     */
    val marketStockChartView = MarketStockChartView(this.chartRange)

    var expanded : Boolean = true

    init {
        actionWidth = 4
        accessoryViewType = AccessoryViewType.None
        isClickable = false

        // expanded is true here, so a new cell always starts at MarketStockChartView.height.
        cellHeight = if(expanded) MarketStockChartView.height else 0

        contentView.subviews(marketStockChartView)
        layout(
            0,
            I - marketStockChartView - I,
            0)
    }

    override fun layoutSubviews() {
        super.layoutSubviews()
        marketStockChartView.chartRange = chartRange
        marketStockChartView.stockComparisonTabChartView.chartVisible = isChartVisible

    }

    fun reloadWithStockComparison(newStockComparison: StockComparison) {
        marketStockChartView.chartRange = chartRange
        marketStockChartView.reloadData()
    }

    fun toggleExpanded()  {
        expanded = !expanded

        cellHeight =
        if(expanded)
            MarketStockChartView.height
        else
            0

        requestLayout()
    }

    fun free() {
        marketStockChartView.free()
    }

}
