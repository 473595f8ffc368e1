/*
 * Shows a captioned portfolio-performance donut chart in a 129-high, non-clickable cell. Taps on
 * the chart are forwarded to donutViewClickedBlock, and updateView pushes chartRange and the
 * portfolio into the chart before it redraws.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews

class CellPortfolioTabStat : BaseTableViewCell() {

    val labelTitle = UiUtil.getLabelView()

    val portfolioTabDonutHorizonView = PortfolioTabDonutHorizonView(StockChartRangeType.Max)

    /**
     * Called when the donut chart is tapped, and while it is null, taps are ignored.
     */
    var donutViewClickedBlock: (()->Unit)? = null

    /**
     * The range handed to the chart on each updateView; it replaces the Max set in init, so set it
     * before calling updateView.
     */
    var chartRange = StockChartRangeType.OneDay

    init {
        actionWidth = 4

        this.cellHeight = 129

        this.isClickable = false

        this.contentView.subviews(
            this.labelTitle,
            this.portfolioTabDonutHorizonView
        )

        // Puts the title row at the top with a 2-wide left inset, and the chart sits 8 below it
        // and runs to the bottom edge.
        layout(
            0,
            I - 2 - this.labelTitle - I
        )

        layout(
            8,
            I - this.portfolioTabDonutHorizonView - I,
            0
        )

        this.labelTitle.setFontSize(11.0)
        this.labelTitle.height(15)
        this.labelTitle.setTextColor(Color.gray)
        this.labelTitle.adjustsFontSizeToFitWidth = true


        this.portfolioTabDonutHorizonView.chartRange = StockChartRangeType.Max
        this.portfolioTabDonutHorizonView.chartClickedBlock = {
            if (this.donutViewClickedBlock != null){
                this.donutViewClickedBlock!!()
            }
        }
    }

    fun updateView(portfolio: Portfolio){
        this.labelTitle.text = Language.portfolioPerformance


        this.portfolioTabDonutHorizonView.chartRange = this.chartRange
        this.portfolioTabDonutHorizonView.portfolio = portfolio
        this.portfolioTabDonutHorizonView.updateView()
    }

}
