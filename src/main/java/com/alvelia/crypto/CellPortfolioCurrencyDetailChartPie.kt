/*
 * Portfolio overview cell with a currency picker, a detail view, a range-tab chart, a pie view and
 * three action buttons. Data and chart are refreshed separately: updateDataView can run on every
 * refresh, while updateChartView loads the chart only once per cell. Callback blocks are stored on
 * the cell and copied into the child views in layoutSubviews, so a block set after the last layout
 * pass is not seen by its child until the next pass. The chart range is read from
 * Setting.instance.portfolioChartRangeId and written back to it.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellPortfolioCurrencyDetailChartPie: BaseTableViewCell() {
    val currencySelectView = CurrencySelectView()
    val portfolioDetailView = PortfolioDetailView()
    /**
     * The initial range comes from the saved setting; updateChartView reads it again before
     * loading.
     */
    val portfolioTabChartView = PortfolioTabChartView(StockChartRangeType.fromInt(Setting.instance.portfolioChartRangeId))
    val pieDetailView = PieDetailView()
    val leftCenterRightButtonView = LeftCenterRightActionView()
    var currencySelectBlock: (() -> Unit)? = null
    var portfolioTransactionBlock: (() -> Unit)? = null
    var portfolioPorfitBlock: (() -> Unit)? = null
    var portfolioAnalysisBlock: (() -> Unit)? = null
    var pieChartClickedBlock: (() -> Unit)? = null
    var portfolioChartClickedBlock: (() -> Unit)? = null

    var chartLoaded = false
    init {
        actionWidth = 1
        accessoryViewType = AccessoryViewType.None
        isClickable = false

        contentView.subviews(
            currencySelectView,
            portfolioDetailView,
            portfolioTabChartView,
            pieDetailView,
            leftCenterRightButtonView
        )

        layout(
            0,
            I minus currencySelectView.height(25) minus I,
            1,
            I minus 1 minus portfolioDetailView minus 6 minus I,
            3,
            I minus 2 minus portfolioTabChartView minus I,
            2,
            I minus 3 minus pieDetailView.height(116) minus 8 minus I,
            4,
            I minus leftCenterRightButtonView.height(20) minus I,
            2
        )

        portfolioDetailView.height(PortfolioDetailView.viewHeight)
        leftCenterRightButtonView.labelLeft.text = Language.stockTransactionCount
        leftCenterRightButtonView.labelCenter.text = Language.stockProfits
        leftCenterRightButtonView.labelRight.text = Language.stockAnalysis

        portfolioTabChartView.calculateSplit = Setting.instance.portfolioCalculateSplit
        // Persist the user's range choice so the next updateChartView and newly built cells start
        // on it.
        portfolioTabChartView.chartRangeChangedBlock = { selectedChartRange ->
            Setting.instance.portfolioChartRangeId = selectedChartRange.value
        }
        portfolioTabChartView.chartClickedBlock = { _ ->
            portfolioChartClickedBlock?.invoke()
        }
    }

    override fun layoutSubviews() {
        super.layoutSubviews()

        currencySelectView.currencySelectBlock = currencySelectBlock
        leftCenterRightButtonView.buttonLeftClickedBlock = portfolioTransactionBlock
        leftCenterRightButtonView.buttonCenterClickedBlock = portfolioPorfitBlock
        leftCenterRightButtonView.buttonRightClickedBlock = portfolioAnalysisBlock
        pieDetailView.pieChartClickedBlock = pieChartClickedBlock
    }

    fun updateDataView(portfolio: Portfolio) {
        currencySelectView.updateCurrency(portfolio.currency)
        portfolioDetailView.updateView(portfolio)
        pieDetailView.updateView(portfolio)
    }

    fun updateChartView(portfolio: Portfolio) {
        // chartLoaded is never reset here, so calls after the first leave the chart on the first
        // portfolio passed in.
        if (chartLoaded) return
        portfolioTabChartView.chartRange = StockChartRangeType.fromInt(Setting.instance.portfolioChartRangeId)
        portfolioTabChartView.portfolio = portfolio
        portfolioTabChartView.loadPortfolioChartView()
        chartLoaded = true
    }

    /**
     * The default height excludes the chart; updateCellHeight switches between the two sizes.
     */
    override fun cellHeight(): Int {
        return cellHeightWithoutChart
    }

    fun updateCellHeight(visible: Boolean) {
        if (visible) {
            height(cellHeightWithChart)
        } else {
            height(cellHeightWithoutChart)
        }
    }

    /**
     * The two heights differ by 340 - 182 = 158 points, the extra room given when the chart is
     * visible.
     */
    val cellHeightWithChart get() = PortfolioDetailView.viewHeight + 340
    val cellHeightWithoutChart get() = PortfolioDetailView.viewHeight + 182
}
