/*
 * Stacks an interval tab bar, a field tab bar and three PortfolioRangeChartView charts vertically,
 * and keeps the three charts in step. Selecting an interval tab pushes one DateType to this view
 * and to every chart. Selecting a field tab gives each chart its own variant of the chosen
 * measure: value, cost or return rate. Both tab handlers then redraw through updateView, which
 * caches the last portfolio and date range so a tab change can redraw without the caller passing
 * them again. Chart taps and field changes leave the view through the two optional callbacks.
 */
package com.alvelia.crypto

import java.util.Date
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class PortfolioProfitPerformanceChartView: LayoutView() {
    /**
     * Called with whichever of the three charts was tapped; while it is null, taps do nothing.
     */
    var chartClickedBlock: ((PortfolioRangeChartView)->Unit)? = null
    /**
     * Receives the value chart's field type after a field tab change, once the charts have already
     * been reloaded.
     */
    var fieldChangedBlock: ((PortfolioRangeChartViewFieldType)->Unit)? = null

    /**
     * views.
     */
    val tabNavViewInterval = TabNavView()
    val tabNavViewField = TabNavView()
    val portfolioRangeChartViewValue = PortfolioRangeChartView()
    val portfolioRangeChartViewCost = PortfolioRangeChartView()
    val portfolioRangeChartViewReturnRate = PortfolioRangeChartView()

    /**
     * properties.
     */
    var dateType = DateType.Day
    /**
     * These hold the last arguments given to updateView. Until updateView is first called, tab
     * changes reload the charts with this default Portfolio and the dateEmpty range.
     */
    var currentPortfolio = Portfolio()
    var currentDateFrom = dateEmpty
    var currentDateTo = dateEmpty

    /**
     * Index order follows the tabTitleList set in init: 0 Year, 1 Quarter, 2 Month, 3 Day. An
     * index outside 0..3 leaves every date type unchanged but still reloads the charts.
     */
    fun tabNavViewIntervalTabSelected(index: Int) {
        when (index) {
            0 -> {
                // The three charts and this view's own dateType property get the new date type.
                dateType = DateType.Year
                portfolioRangeChartViewValue.dateType = DateType.Year
                portfolioRangeChartViewCost.dateType = DateType.Year
                portfolioRangeChartViewReturnRate.dateType = DateType.Year
            }
            1 -> {
                dateType = DateType.Quarter
                portfolioRangeChartViewValue.dateType = DateType.Quarter
                portfolioRangeChartViewCost.dateType = DateType.Quarter
                portfolioRangeChartViewReturnRate.dateType = DateType.Quarter
            }
            2 -> {
                dateType = DateType.Month
                portfolioRangeChartViewValue.dateType = DateType.Month
                portfolioRangeChartViewCost.dateType = DateType.Month
                portfolioRangeChartViewReturnRate.dateType = DateType.Month
            }
            3 -> {
                dateType = DateType.Day
                portfolioRangeChartViewValue.dateType = DateType.Day
                portfolioRangeChartViewCost.dateType = DateType.Day
                portfolioRangeChartViewReturnRate.dateType = DateType.Day
            }
        }
        updateView(currentPortfolio, currentDateFrom, currentDateTo)
    }

    /**
     * Index order follows the field tab titles: 0 Profit, 1 Gain, 2 Realized Gain. For example,
     * index 1 gives the value chart Gain, the cost chart GainCost and the rate chart
     * GainReturnRate.
     */
    fun tabNavViewFieldTabSelected(index: Int) {
        // For an index outside 0..2 this stays Profit. The charts then keep their current field
        // types, yet the callback still reports Profit.
        var fieldType = PortfolioRangeChartViewFieldType.Profit
        when (index) {
            0 -> {
                fieldType = PortfolioRangeChartViewFieldType.Profit

                portfolioRangeChartViewValue.fieldType = PortfolioRangeChartViewFieldType.Profit
                portfolioRangeChartViewCost.fieldType = PortfolioRangeChartViewFieldType.ProfitCost
                portfolioRangeChartViewReturnRate.fieldType = PortfolioRangeChartViewFieldType.ProfitReturnRate
            }
            1 -> {
                fieldType = PortfolioRangeChartViewFieldType.Gain

                portfolioRangeChartViewValue.fieldType = PortfolioRangeChartViewFieldType.Gain
                portfolioRangeChartViewCost.fieldType = PortfolioRangeChartViewFieldType.GainCost
                portfolioRangeChartViewReturnRate.fieldType = PortfolioRangeChartViewFieldType.GainReturnRate
            }
            2 -> {
                fieldType = PortfolioRangeChartViewFieldType.RealizedGain

                portfolioRangeChartViewValue.fieldType = PortfolioRangeChartViewFieldType.RealizedGain
                portfolioRangeChartViewCost.fieldType = PortfolioRangeChartViewFieldType.RealizedGainCost
                portfolioRangeChartViewReturnRate.fieldType = PortfolioRangeChartViewFieldType.RealizedGainReturnRate
            }
        }

        updateView(currentPortfolio, currentDateFrom, currentDateTo)
        // Fired after updateView, so a listener sees charts already drawn with the new field.
        fieldChangedBlock?.invoke(fieldType)
    }

    init {
        subviews(
            tabNavViewInterval,
            tabNavViewField,
            portfolioRangeChartViewValue,
            portfolioRangeChartViewCost,
            portfolioRangeChartViewReturnRate
        )
        layout(
            0,
            I - tabNavViewInterval.height(28) - I,
            1,
            I - tabNavViewField.height(28) - I,
            1,
            I - portfolioRangeChartViewValue - I,
            1,
            I - portfolioRangeChartViewCost - I,
            1,
            I - portfolioRangeChartViewReturnRate - I,
            2
        )

        // Month is index 2 of the interval titles, so the initial dateType and selectedIndex
        // agree. The charts receive this date type directly below rather than through the tab
        // handler.
        dateType = DateType.Month
        tabNavViewInterval.selectedIndex = 2
        tabNavViewInterval.tabSelectedBlock = { index, _ ->
            tabNavViewIntervalTabSelected(index)
        }
        tabNavViewInterval.tabTitleList = arrayListOf("Year", "Quarter", "Month", "Day")
        tabNavViewField.tabSelectedBlock = { index, _ ->
            tabNavViewFieldTabSelected(index)
        }
        tabNavViewField.tabTitleList = arrayListOf("Profit", "Gain", "Realized Gain")
        tabNavViewField.background = DrawableUtil.topSeparator(Color.lightGray)

        // These initial field types match field tab index 0 (Profit), the same trio that
        // tabNavViewFieldTabSelected(0) would set.
        portfolioRangeChartViewValue.fieldType = PortfolioRangeChartViewFieldType.Profit
        portfolioRangeChartViewValue.dateType = dateType

        portfolioRangeChartViewCost.fieldType = PortfolioRangeChartViewFieldType.ProfitCost
        portfolioRangeChartViewCost.dateType = dateType
        portfolioRangeChartViewReturnRate.fieldType = PortfolioRangeChartViewFieldType.ProfitReturnRate
        portfolioRangeChartViewReturnRate.dateType = dateType

        // A local helper, so each listener captures its own chart and passes that instance on.
        // chartClickedBlock is read at tap time, so a callback assigned after init still fires.
        fun setClickListener(view: PortfolioRangeChartView) {
            view.setOnClickListener {
                chartClickedBlock?.invoke(view)
            }
        }
        setClickListener(portfolioRangeChartViewValue)
        setClickListener(portfolioRangeChartViewCost)
        setClickListener(portfolioRangeChartViewReturnRate)

        portfolioRangeChartViewValue.layoutParams.height = portfolioRangeChartViewCost.layoutParams.height
        portfolioRangeChartViewValue.layoutParams.height = portfolioRangeChartViewReturnRate.layoutParams.height
    }

    /**
     * Stores the arguments first so the tab handlers can redraw later. It then gives every chart
     * the same portfolio and range and calls loadChart on each, in the order value, cost, return
     * rate. Date type and field type are not touched here; they stay as the tabs last set them.
     */
    fun updateView(portfolio: Portfolio, dateFrom: Date, dateTo: Date) {
        currentPortfolio = portfolio
        currentDateFrom = dateFrom
        currentDateTo = dateTo

        portfolioRangeChartViewValue.portfolio = portfolio
        portfolioRangeChartViewValue.dateFrom = dateFrom
        portfolioRangeChartViewValue.dateTo = dateTo
        portfolioRangeChartViewValue.loadChart()

        portfolioRangeChartViewCost.portfolio = portfolio
        portfolioRangeChartViewCost.dateFrom = dateFrom
        portfolioRangeChartViewCost.dateTo = dateTo
        portfolioRangeChartViewCost.loadChart()
        portfolioRangeChartViewReturnRate.portfolio = portfolio
        portfolioRangeChartViewReturnRate.dateFrom = dateFrom
        portfolioRangeChartViewReturnRate.dateTo = dateTo
        portfolioRangeChartViewReturnRate.loadChart()
    }
}
