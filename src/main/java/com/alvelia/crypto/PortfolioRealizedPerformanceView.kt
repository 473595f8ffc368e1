/*
 * Shows a portfolio's realized gain, cost and return rate as three stacked charts under a
 * Year/Month/Day tab bar. Picking a tab sets the same date granularity on all three charts and
 * redraws them from the portfolio kept by the last updateView call. Until updateView is first
 * called, a tab change redraws from a default Portfolio.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class PortfolioRealizedPerformanceView : LayoutView() {

    companion object {
        /**
         * 297 is the tab height 28 plus three charts of 88 plus the gaps 1, 2 and 2 from the
         * layout below.
         */
        val viewHeight: Int
            get() {
                return 297
            }
    }

    /**
     * Kept so a tab change can redraw without the caller passing the portfolio again; it holds a
     * default Portfolio before the first updateView.
     */
    var currentPortfolio = Portfolio()
    val tabNavViewInterval = TabNavView()
    val realizedGainChartView = PortfolioPerformanceChartView()
    val realizedCostChartView = PortfolioPerformanceChartView()
    val realizedReturnRateChartView = PortfolioPerformanceChartView()

    init {

        subviews(
            tabNavViewInterval,
            realizedGainChartView,
            realizedCostChartView,
            realizedReturnRateChartView
        )
        layout(
            0,
            I - tabNavViewInterval.height(28) - I,
            1,
            I - realizedGainChartView.height(88) - I,
            2,
            I - realizedCostChartView.height(88) - I,
            2,
            I - realizedReturnRateChartView.height(88) - I
        )

        // Starting on index 2 maps to DateType.Day, matching the date type each chart is given
        // below.
        tabNavViewInterval.let {
            it.selectedIndex = 2
            it.tabSelectedBlock = { index, _ -> this.tabNavViewIntervalTabSelected(index) }
            // The title order must match the index mapping in tabNavViewIntervalTabSelected: 0 is
            // Year, 1 is Month, 2 is Day.
            it.tabTitleList = arrayListOf("Year", "Month", "Day")
        }

        realizedGainChartView.let {
            it.fieldType = PortfolioPerformanceChartViewFieldType.RealizedGain
            it.dateType = DateType.Day
        }

        realizedCostChartView.let {
            it.fieldType = PortfolioPerformanceChartViewFieldType.RealizedCost
            it.dateType = DateType.Day
        }

        realizedReturnRateChartView.let {
            it.fieldType = PortfolioPerformanceChartViewFieldType.RealizedReturnRate
            it.dateType = DateType.Day
        }
    }

    /**
     * Maps the tab index to one date type for all three charts. An index outside 0 to 2 leaves the
     * date types unchanged but still reloads the charts.
     */
    fun tabNavViewIntervalTabSelected(index: Int) {
        if (index == 0) {
            realizedGainChartView.dateType = DateType.Year
            realizedCostChartView.dateType = DateType.Year
            realizedReturnRateChartView.dateType = DateType.Year
        } else if (index == 1) {
            realizedGainChartView.dateType = DateType.Month
            realizedCostChartView.dateType = DateType.Month
            realizedReturnRateChartView.dateType = DateType.Month
        } else if (index == 2) {
            realizedGainChartView.dateType = DateType.Day
            realizedCostChartView.dateType = DateType.Day
            realizedReturnRateChartView.dateType = DateType.Day
        }
        updateView(currentPortfolio)
    }

    fun updateView(portfolio: Portfolio) {
        currentPortfolio = portfolio

        // Each chart gets the portfolio and this view's background colour before loadChart, so the
        // drawn chart uses both.
        realizedGainChartView.portfolio = portfolio
        realizedGainChartView.backgroundColor = backgroundColor
        realizedGainChartView.loadChart()

        realizedCostChartView.portfolio = portfolio
        realizedCostChartView.backgroundColor = backgroundColor
        realizedCostChartView.loadChart()

        realizedReturnRateChartView.portfolio = portfolio
        realizedReturnRateChartView.backgroundColor = backgroundColor
        realizedReturnRateChartView.loadChart()

    }

}
