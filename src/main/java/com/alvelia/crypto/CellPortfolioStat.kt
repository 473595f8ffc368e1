/*
 * Shows a portfolio donut chart under a small title naming the chart range. The owner sets
 * portfolio and chartRange, then calls updateView, which copies both into the donut view and
 * redraws it. The row itself is not clickable, but a tap on the donut is reported through
 * donutViewClickedBlock.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class CellPortfolioStat : BaseTableViewCell() {

    public var donutViewClickedBlock: (() -> Unit)? = null
    val labelTitle = UiUtil.getLabelView()
    val portfolioDonutHorizonView = PortfolioDonutHorizonView()
    var portfolio = Portfolio()
    var chartRange = StockChartRangeType.OneDay

    init {
        setActionWidth(4)
        setCellHeight(103)
        setAccessoryViewType(AccessoryViewType.None)
        setClickable(false)
        contentView.subviews(labelTitle, portfolioDonutHorizonView)
        layout(
            0,
            I - 2 - labelTitle - I
        )
        layout(
            8,
            I - portfolioDonutHorizonView - I,
            0
        )
        labelTitle.height(10)
        // Only a starting value: updateView overwrites it with the cell's chartRange, which
        // defaults to OneDay.
        portfolioDonutHorizonView.chartRange = StockChartRangeType.Max
        labelTitle.setFontSize(11.0)
        labelTitle.textColor = Color.gray
        labelTitle.setAdjustsFontSizeToFitWidth(true)
        portfolioDonutHorizonView.setOnClickListener {
            donutViewClickedBlock?.invoke()
        }
    }

    fun updateView() {
        labelTitle.text = PortfolioUtil.chartRangeDurationText(chartRange)
        portfolioDonutHorizonView.portfolio = portfolio
        portfolioDonutHorizonView.chartRange = chartRange
        portfolioDonutHorizonView.updateView()
    }
}
