/*
 * Shows a compact portfolio summary above a tabbed portfolio-value chart in one cell of fixed
 * height. The selected range lives in Setting.instance.portfolioChartRangeId. It seeds the chart,
 * each tab change writes it back, and updateChartView reads it again, so a range picked in any
 * such cell applies to the next chart load. The summary and the chart refresh separately.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellPortfolioDetailChart : BaseTableViewCell() {

    val portfolioCompactDetailView = PortfolioCompactDetailView()
    val portfolioTabChartView = PortfolioTabChartView(chartRange = StockChartRangeType.fromInt(Setting.instance.portfolioChartRangeId), chartRangeList = CHARTRANGELIST_STRATEGY)

    var portfolioChartClickedBlock: (() -> Unit)? = null

    init {
        setActionWidth(1)
        setAccessoryViewType(AccessoryViewType.None)
        setClickable(false)

        contentView.subviews(portfolioCompactDetailView, portfolioTabChartView)

        layout(
            0,
            I - 1 - portfolioCompactDetailView - 6 - I,
            3,
            I - 2 - portfolioTabChartView - I,
            2
        )

        portfolioCompactDetailView.height(PortfolioCompactDetailView.viewHeight)

        portfolioTabChartView.chartRangeChangedBlock = { selectedChartRange ->
            Setting.instance.portfolioChartRangeId = selectedChartRange.value
        }
        // The lambda reads portfolioChartClickedBlock at tap time, so the owner may assign it at
        // any point after construction.
        portfolioTabChartView.chartClickedBlock = {
            this.portfolioChartClickedBlock?.invoke()
        }
        
    }
    
    override fun cellHeight(): Int {
        // The chart has no set height, so it takes what is left: 240, minus the summary height,
        // minus the 3 and 2 gaps.
        return 240
    }

    fun updateDataView(portfolio: Portfolio) {
        portfolioCompactDetailView.updateView(portfolio = portfolio)
    }

    fun updateChartView(portfolio: Portfolio) {
        // With no stocks the chart is not reloaded and keeps whatever it showed before.
        if (portfolio.portfolioStockList.isEmpty()) {
            return
        }
        portfolioTabChartView.chartRange = StockChartRangeType.fromInt(Setting.instance.portfolioChartRangeId)
        portfolioTabChartView.portfolio = portfolio
        portfolioTabChartView.dataFields = arrayListOf("portfolioValue")
        portfolioTabChartView.calculateSplit = false
        // Runs last, after the range, portfolio, fields and split flag are all set.
        portfolioTabChartView.loadPortfolioChartView()
    }
    
}
