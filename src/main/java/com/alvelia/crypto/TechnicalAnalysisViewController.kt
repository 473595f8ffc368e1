/*
 * Shows technical analysis for one stock quote as a table with a summary cell, a tabbed chart
 * cell, a buy/sell gauge cell and a list of chart results. viewDidLoad builds the singleton cells
 * and does a full reload, which fetches the quote and then loads the tab chart. The chart hands
 * back a TechnicalAnalysisResult through trendDataChangedBlock, and that result fills both the
 * gauge and the list. The list shows the overlay, indicator or candlestick charts picked by the
 * selected tab, with neutral results hidden when the setting asks for it. The toolbar arrows step
 * through stockQuoteSwitchList, matching quotes by symbol.
 */
package com.alvelia.crypto

import android.view.View
import android.view.ViewGroup
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class TechnicalAnalysisViewController : TableViewController() {
    enum class SectionType(val value: Int) {
        Summary(1),
        Chart(2),
        Gauge(3),
        List(4),
        ;

        companion object {
            /**
             * Any unknown typeId falls back to Summary, so for example 0 or 9 is treated like the
             * summary section in the header and item lookups.
             */
            fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: Summary
        }
    }

    override fun viewDidResume() {
        super.viewDidResume()

        // Each resume does a full reload, refetching the quote and reloading the tab chart.
        reloadData()
    }

    override fun viewDidUnload() {
        super.viewDidUnload()

        // Stops the realtime feed started by startRealTimeStockQuoteObserver.
        stockRealtimeUtil.free()
    }

    override fun updateNavigationTitle() {
        // Crypto quotes use the display name from StockUtil, and other quotes use the raw symbol.
        if (stockQuote.isCrypto) {
            setNavigationTitle(StockUtil.stockQuoteDisplayName(stockQuote), Language.stockSectionTechnicalAnalysis)
        } else {
            setNavigationTitle(stockQuote.symbol, Language.stockSectionTechnicalAnalysis)
        }
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        createStockQuoteLabel()
        createSingletonHeaders()
        createSingletonCells()

        updateStockQuoteSummary()
        reloadData()

        // After highPriorityRefreshInterval scaled by 1000, runs a partial reload, which refreshes
        // the quote but not the tab chart.
        startDelayTask({
            timerReloadData()
        }, StockUtil.highPriorityRefreshInterval * 1000)
    }

    var stockQuoteSwitchList: List<StockQuote>? = null
    var stockQuote = StockQuote()
    var chartRange = StockChartRangeType.OneDay
    val stockQuoteLabel = StockQuoteLabel()

    /*
 Singleton cells
 stockSummary
 stockTabChart
 technicalAnalysis
 */
    val cellStockSummary = CellStockSummary()
    /**
     * Reads chartRange when the object is built, so this declaration must stay below chartRange or
     * it would read the field before it is set.
     */
    val cellStockTabChart = initCellStockTabChart()
    val cellTechnicalAnalysis = CellTechnicalAnalysis()

    /**
     * Bound function references, so the arrows act on this controller's current stockQuote and
     * switch list.
     */
    var buttonPrevious = ToolbarItem(R.drawable.icon_gray_arrow_left, ::navToPreviousStock)
    var buttonNext = ToolbarItem(R.drawable.icon_gray_arrow_right, ::navToNextStock)

    fun createStockQuoteLabel() {
        subviews(navigationBar, stockQuoteLabel)
        // Pins the label 50 in from each side of the navigation bar.
        layout(I - 50 - stockQuoteLabel - 50 - I)
        layout(24, stockQuoteLabel, 2)
        // Starts hidden, and updateNavQuoteApperence shows it once the table scrolls past
        // navLabelThresholdOriginY.
        setHidden(stockQuoteLabel, true)
    }

    fun createSingletonHeaders() {
        val tabNavView = cellTabNav.getTabNavView()
        // Tab positions 0, 1 and 2 map to the overlay, indicator and candlestick lists in
        // chartListByItemIndex.
        tabNavView.tabTitleList = arrayListOf(Language.stockChartOverlays, Language.stockChartIndicators, Language.stockChartCandlesticks)
        tabNavView.tabSelectedBlock = ::scrollTabViewTabSelected
    }

    fun createSingletonCells() {
        createCellStockSummary()
        createCellStockTabChart()
        createCellTechnicalAnalysis()
    }

    fun createCellStockSummary() {
        cellStockSummary.setClickable(false)
    }

    fun updateCellStockSummary() {
        cellStockSummary.updateByStockQuote(stockQuote)
    }

    fun initCellStockTabChart() = CellStockTabChart(chartRange, CHARTRANGELIST_STOCKQUOTE)
    fun createCellStockTabChart() {
        cellStockTabChart.stockTabChartView.chartRangeChangedBlock = ::chartRangeChanged
        // The first callback argument is ignored, and only the analysis result is used.
        cellStockTabChart.stockTabChartView.trendDataChangedBlock = { _, technicalAnalysisResult ->
            trendDataChanged(technicalAnalysisResult)
            updateCellTechnicalAnalysis()
        }
        cellStockTabChart.stockTabChartView.chartClickedBlock = ::showRangeChartViewController
    }

    var technicalAnalysisResult = TechnicalAnalysisResult()

    /**
     * Clears expandedCell and cellDictionary because the list rows are rebuilt from the new
     * result, so old cell references no longer match any row.
     */
    fun trendDataChanged(updatedTechnicalAnalysisResult: TechnicalAnalysisResult) {
        technicalAnalysisResult = updatedTechnicalAnalysisResult
        expandedCell = null
        cellDictionary.clear()
        updateBuySellGaugeView()
        buildReloadTable()
    }

    fun updateCellTechnicalAnalysis() {
        cellTechnicalAnalysis.updateCell(technicalAnalysisResult)
    }

    /**
     * Only records the range, which loadCellStockTabChart and the chart screens opened later read.
     */
    fun chartRangeChanged(updatedChartRange: StockChartRangeType) {
        chartRange = updatedChartRange
    }

    /**
     * Does nothing unless clickToShowLargeChart is on. On a phone with chartPortrait the chart is
     * pushed in portrait, otherwise it is presented, and a null switch list is passed as an empty
     * list.
     */
    fun showRangeChartViewController(selectedChartRange: StockChartRangeType) {
        if (Setting.instance.clickToShowLargeChart) {
            val controller = StockChartViewController()
            controller.stockQuote = stockQuote
            controller.chartRange = selectedChartRange
            controller.stockQuoteSwitchList = stockQuoteSwitchList ?: arrayListOf()
            if (UiUtil.isPhone() && Setting.instance.chartPortrait) {
                controller.orientationPortrait = true
                pushViewController(controller)
            } else {
                presentViewController(controller)
            }
        }
    }

    var stockChartConfig = ChartConfig()

    /**
     * Opens the chart with the given config but this controller's chartRange, and sets
     * useCurrentStockChartConfig so the passed config is used.
     */
    fun showChartViewController(selectedStockChartConfig: ChartConfig) {
        val controller = StockChartViewController()
        controller.stockQuote = stockQuote
        controller.chartRange = chartRange
        controller.stockChartConfig = selectedStockChartConfig
        controller.useCurrentStockChartConfig = true
        if (UiUtil.isPhone() && Setting.instance.chartPortrait) {
            controller.orientationPortrait = true
            pushViewController(controller)
        } else {
            presentViewController(controller)
        }
    }

    fun updateBuySellGaugeView() {
        cellTechnicalAnalysis.updateCell(technicalAnalysisResult)
    }

    fun createCellTechnicalAnalysis() {
        // Tapping the gauge pushes another TechnicalAnalysisViewController for the same quote,
        // range and switch list, with the medium chart config for that range.
        cellTechnicalAnalysis.cellSelectedBlock = {
            val controller = TechnicalAnalysisViewController()
            controller.stockQuote = stockQuote
            controller.chartRange = chartRange
            controller.stockQuoteSwitchList = stockQuoteSwitchList
            controller.stockChartConfig = ChartConfig.mediumChartConfig(chartRange)
            pushViewController(controller)
        }
    }

    fun timerReloadData() {
        reloadData(false)
    }

    fun reloadData() {
        reloadData(true)
    }

    /**
     * The full path fetches the whole quote and then loads the tab chart, while the partial path
     * leaves the chart alone. The gauge update and reloadTable below run right away with the
     * current data, without waiting for either callback.
     */
    fun reloadData(fullLoad: Boolean) {
        updateStockQuoteSummary()

        if (fullLoad) {
            startLoadDelayedStockQuote()
        } else {
            startLoadPartialDelayedStockQuote()
        }

        updateCellTechnicalAnalysis()

        reloadTable()
    }

    fun updateCellStockTabChart() {
        // With an empty symbol there is nothing to chart, so the cell is left as it is.
        if (stockQuote.symbol.isEmpty()) {
            return
        }
        cellStockTabChart.reloadWithStockQuote(stockQuote)
    }

    fun startLoadDelayedStockQuote() {
        StockSnapshotUtil.loadStockQuote(stockQuote) {
            updateStockQuoteSummary()
            reloadTable()
            // Restarted after every load, which replaces the observed list and callback each time.
            startRealTimeStockQuoteObserver()
            loadCellStockTabChart()
        }
    }

    fun startLoadPartialDelayedStockQuote() {
        StockSnapshotUtil.loadPartialStockQuote(stockQuote) {
            updateStockQuoteSummary()
            reloadTable()
            startRealTimeStockQuoteObserver()
        }
    }

    fun loadCellStockTabChart() {
        cellStockTabChart.stockTabChartView.stockQuote = stockQuote
        cellStockTabChart.stockTabChartView.chartRange = chartRange
        cellStockTabChart.stockTabChartView.loadStockChartView()
    }

    fun updateStockQuoteSummary() {
        updateNavigationTitle()
        updateCellStockSummary()
        // The scrolled nav label is only refreshed once lastTrade is above 0, so a quote with no
        // price keeps the label's previous content.
        if (stockQuote.lastTrade > 0) {
            updateStockQuoteNavLabel()
        }
    }

    fun updateStockQuoteNavLabel() {
        stockQuoteLabel.updateByStockQuote(stockQuote)
    }

    /**
     * Scroll offset, 264, at which the nav bar swaps its subtitle for the quote label.
     */
    var navLabelThresholdOriginY = 64 + 200

    override fun tableScrolled(topOffset: Int, offsetX: Int, offsetY: Int) {
        updateNavQuoteApperence(topOffset)
    }

    fun updateNavQuoteApperence(offset: Int) {
        // At offset 264 or more the quote label shows and the subtitle hides, and at 263 it is the
        // other way round.
        if (offset >= navLabelThresholdOriginY) {
            setHidden(navigationBar.labelSubtitle, true)
            setHidden(stockQuoteLabel, false)
        } else {
            setHidden(navigationBar.labelSubtitle, false)
            setHidden(stockQuoteLabel, true)
        }
    }

    var itemIndex = 0
    /**
     * Stores the tab for chartListByItemIndex and rebuilds the table so the list section shows
     * that tab's charts.
     */
    fun scrollTabViewTabSelected(selectedIndex: Int, previousIndex: Int) {
        itemIndex = selectedIndex
        buildReloadTable()
    }

    val stockRealtimeUtil = StockRealtimeUtil()
    fun startRealTimeStockQuoteObserver() {
        // Watches only the current quote, and each update refreshes the title, summary and nav
        // label.
        stockRealtimeUtil.stockQuoteList = arrayListOf(stockQuote)
        stockRealtimeUtil.stockQuoteReceviedBlock = {
            updateStockQuoteSummary()
        }
        stockRealtimeUtil.startRealTimeStockQuoteObserver()
    }

    /*
 ActionSheet
 showHideNeutral
 customizeTechnical
 */

    override fun buildActionItemList(): MutableList<ActionItem> {
        return arrayListOf(
            ActionItem.create(Language.stockAnalysisShowHideNeutral, R.drawable.icon_gray_update) {
                toggleNeutralResultInList()
            },
            ActionItem.create(TextUtil.textConcatSpace(Language.customize, Language.chartTechnicalAnalysis), R.drawable.icon_gray_update) {
                showChartConfigViewController()
            }
        )
    }

    override fun initBottomToolbar() {
        val list = arrayListOf<ToolbarItem>()
        list.add(buttonPrevious)
        list.add(buttonNext)

        list.add(
            ToolbarItem(R.drawable.icon_gray_update) {
                showChartConfigViewController()
            }
        )
        buildBottomToolbar(list)
    }

    fun toggleNeutralResultInList() {
        // Flips the global setting that chartListByItemIndex reads, then reloads.
        Setting.instance.technicalAnalysisHideNeutral = !Setting.instance.technicalAnalysisHideNeutral
        reloadData()
    }

    fun showChartConfigViewController() {
        // The callback below captures this same config object, so whatever the config screen
        // changes on it is what gets saved.
        val config = ChartConfig.technicalAnalysisChartConfig()
        val controller = ChartConfigViewController()
        controller.chartConfig = config
        controller.showChartsOnly = true
        controller.subtitle = TextUtil.textConcatSpace(Language.customize, Language.chartTechnicalAnalysis)
        controller.chartConfigChangedBlock = {
            ChartConfig.saveTechnicalAnalysisChartConfig(config)
            updateCellStockTabChart()
            reloadData()
        }
        pushViewController(controller)
    }

    fun switchToStockQuote(index: Int) {
        // Returns when there is no switch list and ignores an index outside it. The table is
        // refreshed, the summary subviews reset and the chart reloaded before the full data
        // reload.
        val stockQuoteSwitchList = stockQuoteSwitchList ?: return
        if (index >= 0 && index < stockQuoteSwitchList.size) {
            stockQuote = stockQuoteSwitchList[index]
            reloadTable()
            cellStockSummary.resetSubviews()
            updateCellStockTabChart()
            reloadData()
        }
    }

    fun navToPreviousStock() {
        val stockQuoteSwitchList = stockQuoteSwitchList ?: return
        // stockQuoteIndex gives -1 for a quote not in the list, so previous gives -2 and is
        // ignored, while next gives 0 and jumps to the first entry. In [A, B, C] with B current,
        // previous goes to 0 and next to 2, and next from C gives 3, which is ignored.
        val idx = stockQuoteIndex(stockQuote, stockQuoteSwitchList) - 1
        if (idx >= 0 && idx < stockQuoteSwitchList.size) {
            switchToStockQuote(idx)
        }
    }

    fun navToNextStock() {
        val stockQuoteSwitchList = stockQuoteSwitchList ?: return
        val idx = stockQuoteIndex(stockQuote, stockQuoteSwitchList) + 1
        if (idx >= 0 && idx < stockQuoteSwitchList.size) {
            switchToStockQuote(idx)
        }
    }

    /**
     * Compares only symbols and returns the first match, or -1 when none matches.
     */
    fun stockQuoteIndex(aStockQuote: StockQuote, aStockQuoteList: List<StockQuote>): Int {
        for (i in 0 until aStockQuoteList.size) {
            val stockQuote = aStockQuoteList[i]
            if (aStockQuote.symbol == stockQuote.symbol) {
                return i
            }
        }
        return -1
    }

    fun chartListByItemIndex(index: Int): List<BaseChart> {
        // The list is chosen by the itemIndex field: 0 gives overlays, 1 gives indicators and any
        // other value gives candlesticks.
        var overlayChartList = listOf<BaseChart>()

        if (itemIndex == 0) {
            overlayChartList = technicalAnalysisResult.overlayChartList
        } else if (itemIndex == 1) {
            overlayChartList = technicalAnalysisResult.indicatorChartList
        } else {
            overlayChartList = technicalAnalysisResult.candlestickChartList
        }

        // When hiding neutrals, a new list keeps every non-Neutral chart in its original order.
        if (Setting.instance.technicalAnalysisHideNeutral) {
            val list = arrayListOf<BaseChart>()
            overlayChartList.forEach {
                if (it.technicalAnalysisAction != TechnicalAnalysisAction.Neutral) {
                    list.add(it)
                }
            }
            return list
        } else {
            return overlayChartList
        }
    }

    /**
     * At most one list cell is expanded at a time, and previousExpandedCell records the one to
     * collapse.
     */
    var expandedCell: CellBuySell? = null
    var previousExpandedCell: CellBuySell? = null
    fun toggleCellExpand(selectedCell: CellBuySell) {
        // Tapping the expanded cell collapses it. Tapping another cell expands it and collapses
        // the old one, so with A open, tapping B opens B and closes A.
        if (selectedCell == expandedCell) {
            previousExpandedCell = null
            expandedCell = null
        } else {
            previousExpandedCell = expandedCell
            expandedCell = selectedCell
        }
        selectedCell.toggleExpand(selectedCell == expandedCell)
        previousExpandedCell?.toggleExpand(false)
    }

    override fun buildSectionList() {
        super.buildSectionList()

        addSingleCellSection(SectionType.Summary.value, cellStockSummary)
        addSingleCellSection(SectionType.Chart.value, cellStockTabChart)
        addSingleCellSection(SectionType.Gauge.value, cellTechnicalAnalysis)

        // The list section holds the BaseChart items for the current tab, after the neutral
        // filter.
        addListSection(SectionType.List.value, chartListByItemIndex(itemIndex) as MutableList<Any>)
    }

    override fun viewForHeaderInSection(section: TableSection): View? {
        // Header
        return when (SectionType.fromInt(section.typeId)) {
            // The tab bar is the list section's header, so the tabs sit directly above the rows
            // they switch.
            SectionType.List -> {
                cellTabNav
            }
            else -> super.viewForHeaderInSection(section)
        }
    }

    override fun viewForItemInSection(section: TableSection): BaseTableViewCell {
        return when (SectionType.fromInt(section.typeId)) {
            SectionType.List -> {
                // List rows get a new CellBuySell. Every other section returns its singleton cell,
                // taken as the first item of the section's list.
                CellBuySell()
            }
            else -> {
                section.list.first() as BaseTableViewCell
            }
        }
    }

    val cellTabNav = CellTabNav()
    val cellDictionary = mutableMapOf<String, BaseTableViewCell>()

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        when (SectionType.fromInt(section.typeId)) {
            SectionType.List -> {
                (viewHolder.view as CellBuySell).apply {
                    // Looks the chart up again by row, so itemIndex and the neutral setting must
                    // still match what buildSectionList used, or rows point at the wrong chart.
                    val chart = chartListByItemIndex(itemIndex)[row]
                    cellDictionary[chart.titleWithParams()] = this
                    buttonTopClickedBlock = {
                        if (row > 3 && !InApp.isPremiumApp) {
                            showUpgradeAlert()
                        } else {
                            toggleCellExpand(this)
                            // The chart only loads when this tap expanded the cell, not when it
                            // collapsed it.
                            if (this == expandedCell) {
                                loadChart(chart, stockQuote, chartRange)
                            }
                        }
                    }
                    buttonBottomClickedBlock = {
                        showChartViewController(ChartConfig.chartConfigByChart(chart))
                    }
                    weblinkClickedBlock = {
                        showWebViewController(it.url, it.title, "Crypto")
                    }
                    updateCell(chart)
                    // A rebound view shows expanded only if it is the current expandedCell.
                    toggleExpand(this == expandedCell)
                }
            }
            else -> {
            }
        }
    }
}
