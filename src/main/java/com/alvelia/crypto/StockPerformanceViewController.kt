/*
 * Shows one stock or crypto quote as a table with a summary cell, a performance cell and one chart
 * cell per time range, and lets the user step through a sibling list of quotes with toolbar
 * arrows. Loading runs in rounds: reloadData refreshes the cells from the current stockQuote, asks
 * StockSnapshotUtil for a full or partial snapshot, and that snapshot's completion block refreshes
 * the cells again and restarts the realtime observer on the same quote. A repeating delayed task
 * drives partial reloads, while resuming the screen or switching quotes drives full ones.
 * Scrolling past a fixed offset swaps the navigation subtitle for a compact quote label.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class StockPerformanceViewController : TableViewController() {
    /**
     * Each return to the screen does a full reload, not the lighter partial one the timer uses.
     */
    override fun viewDidResume() {
        super.viewDidResume()
        reloadData()
    }

    override fun viewDidUnload() {
        super.viewDidUnload()
        // Stops the realtime observer that every snapshot load restarts.
        stockRealtimeUtil.free()
    }

    override fun updateNavigationTitle() {
        // Crypto quotes are titled by their display name; all others by their raw symbol.
        if (stockQuote.isCrypto) {
            setNavigationTitle(StockUtil.stockQuoteDisplayName(stockQuote), Language.stockPerformance)
        } else {
            setNavigationTitle(stockQuote.symbol, Language.stockPerformance)
        }
    }

    var stockQuoteSwitchList: List<StockQuote>? = null
    var stockQuote: StockQuote = StockQuote()
    val stockQuoteLabel: StockQuoteLabel = StockQuoteLabel()
    val cellStockSummary = CellStockSummary()
    val cellStockPerformance = CellStockPerformance(StockPerformanceType.Full)
    var buttonPrevious = ToolbarItem(R.drawable.icon_gray_arrow_left) { navToPreviousStock() }
    var buttonNext = ToolbarItem(R.drawable.icon_gray_arrow_right) { navToNextStock() }
    val stockRealtimeUtil = StockRealtimeUtil()
    /**
     * Scroll offset at which the compact quote label replaces the navigation subtitle; for
     * example, an offset of 300 shows the label, and 200 shows the subtitle again.
     */
    var navLabelThresholdOriginY: Int = 264

    override fun viewDidLoad() {
        super.viewDidLoad()
        createStockQuoteLabel()
        createSingletonCells()
        updateStockQuoteSummary()
        reloadData()
        // The refresh interval is multiplied by 1000 before being handed to the delayed task,
        // which then calls timerReloadData.
        startDelayTask(::timerReloadData, StockUtil.highPriorityRefreshInterval * 1000)
    }

    fun createStockQuoteLabel() {
        // stockQuoteLabel
        navigationBar.subviews(stockQuoteLabel)
        // Insets the label by 50 on each side of the navigation bar; it stays hidden until
        // updateNavQuoteApperence reveals it.
        layout(I - 50 - stockQuoteLabel - 50 - I)
        layout(24, stockQuoteLabel, 2)
        stockQuoteLabel.isHidden = true
    }

    // MARK: - StockQuote Display
    fun createSingletonCells() {
        // cellStockSummary
        createCellStockSummary()
        // cellStockPerformance
        createCellStockPerformance()
    }

    fun createCellStockSummary() {
        cellStockSummary.isClickable = false
    }

    fun updateCellStockSummary() {
        cellStockSummary.updateByStockQuote(stockQuote)
    }

    fun createCellStockPerformance() {
        // Tapping the performance cell pushes another instance of this controller, carrying over
        // the same quote and switch list.
        cellStockPerformance.cellSelectedBlock = {
            val controller = StockPerformanceViewController()
            controller.stockQuote = stockQuote
            controller.stockQuoteSwitchList = stockQuoteSwitchList
            pushViewController(controller)
        }
    }

    fun updateCellStockPerformance() {
        cellStockPerformance.stockQuote = stockQuote
        cellStockPerformance.updateView()
    }

    fun showChartViewController (chartRange: StockChartRangeType) {

        val stockChartViewController = StockChartViewController()
        stockChartViewController.stockQuote = stockQuote
        stockChartViewController.chartRange = chartRange
        stockChartViewController.stockChartConfig = ChartConfig.mediumChartConfig(chartRange)
        stockChartViewController.useCurrentStockChartConfig = true

        // On phones with the portrait chart setting, the chart is pushed in portrait; otherwise it
        // is presented.
        if (UiUtil.isPhone() && Setting.instance.chartPortrait) {
            stockChartViewController.orientationPortrait = true
            pushViewController(stockChartViewController)
        } else {
            presentViewController(stockChartViewController)
        }
    }

    // MARK: - Timer based load
    fun timerReloadData() {
        reloadData (false)
    }

    fun reloadData() {
        reloadData(true)
    }

    /**
     * The cells are refreshed at once from whatever the quote already holds; the snapshot's
     * completion block refreshes them again once the load finishes.
     */
    fun reloadData (fullLoad: Boolean) {
        updateStockQuoteSummary()
        if (fullLoad) {
            startLoadDelayedStockQuote()
        } else {
            startLoadPartialDelayedStockQuote()
        }
        reloadTable()
    }

    fun startLoadDelayedStockQuote() {
        StockSnapshotUtil.loadStockQuote(stockQuote) {
            updateStockQuoteSummary()
            reloadTable()
            // Restarting here points the observer at the current stockQuote, which may have
            // changed through a switch since the last load.
            startRealTimeStockQuoteObserver()
        }
    }

    fun startLoadPartialDelayedStockQuote() {
        StockSnapshotUtil.loadPartialStockQuote(stockQuote) {
            updateStockQuoteSummary()
            reloadTable()
            startRealTimeStockQuoteObserver()
        }
    }


    fun updateStockQuoteSummary() {
        updateNavigationTitle()
        updateCellStockSummary()
        updateCellStockPerformance()
        // The compact nav label is only refreshed once a trade price above zero exists, so it
        // keeps its previous content until then.
        if (stockQuote.lastTrade > 0) {
            updateStockQuoteNavLabel()
        }
    }

    fun updateStockQuoteNavLabel() {
        stockQuoteLabel.updateByStockQuote(stockQuote)
    }

    // MARK: - Scroll Event
    override fun tableScrolled(topOffset: Int, offsetX: Int, offsetY: Int) {
        updateNavQuoteApperence(topOffset)
    }

    // MARK: - Nav StockQuote Appearence
    fun updateNavQuoteApperence (offset: Int) {
        if (offset >= navLabelThresholdOriginY) {
            navigationBar.labelSubtitle.isHidden = true
            stockQuoteLabel.isHidden = false
        } else {
            navigationBar.labelSubtitle.isHidden = false
            stockQuoteLabel.isHidden = true
        }
    }

    // MARK: - realtime stock quote observer
    fun startRealTimeStockQuoteObserver() {
        // The observer's list is replaced, not appended to, so it only ever follows the quote
        // shown now.
        stockRealtimeUtil.stockQuoteList = arrayListOf(stockQuote)
        stockRealtimeUtil.stockQuoteReceviedBlock = {
            updateStockQuoteSummary()
        }
        stockRealtimeUtil.startRealTimeStockQuoteObserver()
    }

    // MARK: - BottomToolbar
    override fun initBottomToolbar() {
        val toolbarItemList = mutableListOf<ToolbarItem>()
        toolbarItemList.add(buttonPrevious)
        toolbarItemList.add(buttonNext)
        buildBottomToolbar(toolbarItemList)
    }

    /**
     * Out-of-range indexes and a missing switch list leave the screen unchanged; a valid index
     * resets the summary cell's subviews before a full reload of the new quote.
     */
    fun switchToStockQuote (index: Int) {
        val stockQuoteSwitchList = stockQuoteSwitchList ?: return
        if (index >= 0 && index < stockQuoteSwitchList.size) {
            stockQuote = stockQuoteSwitchList[index]
            reloadTable()
            cellStockSummary.resetSubviews()
            reloadData()
        }
    }

    fun navToPreviousStock () {
        val stockQuoteSwitchList = stockQuoteSwitchList ?: return
        // If the current symbol is not in the list, the index is -1, so previous becomes -2 and
        // nothing happens, while next becomes 0 and jumps to the first quote.
        val previousIndex = stockQuoteIndex(stockQuote, stockQuoteSwitchList) - 1
        if (previousIndex >= 0 && previousIndex < stockQuoteSwitchList.size) {
            switchToStockQuote(previousIndex)
        }
    }

    fun navToNextStock () {
        val stockQuoteSwitchList = stockQuoteSwitchList ?: return
        val nextIndex = stockQuoteIndex(stockQuote, stockQuoteSwitchList) + 1
        if (nextIndex >= 0 && nextIndex < stockQuoteSwitchList.size) {
            switchToStockQuote(nextIndex)
        }
    }

    // MARK: - Helper within list
    fun stockQuoteIndex (aStockQuote: StockQuote, aStockQuoteList: List<StockQuote>) : Int {
        // Quotes are matched by symbol alone, and the first match wins.
        for (i in 0 until aStockQuoteList.size) {
            val bStockQuote = aStockQuoteList[i]
            if (aStockQuote.symbol == bStockQuote.symbol) {
                return i
            }
        }
        return -1
    }

    // MARK: - sections
    enum class SectionType (val value: Int) {
        Summary(1),
        Performance(2),
        ChartList(3);

        companion object {
            fun fromInt (value: Int) : SectionType {
                for (item in values()) {
                    if (item.value == value) {
                        return item
                    }
                }
                // Any unknown type id falls back to Summary, so those sections are treated as
                // single-cell sections.
                return SectionType.Summary
            }
        }
    }

    // MARK: - buildSectionList
    override fun buildSectionList() {
        super.buildSectionList()

        addSingleCellSection(SectionType.Summary.value, cellStockSummary)

        addSingleCellSection(SectionType.Performance.value, cellStockPerformance)

        // Chart ranges are listed from longest to shortest, giving one chart row each in that
        // order.
        val chartRangeList = arrayListOf (
            StockChartRangeType.TwoYear,
            StockChartRangeType.OneYear,
            StockChartRangeType.SixMonth,
            StockChartRangeType.ThreeMonth,
            StockChartRangeType.OneMonth,
            StockChartRangeType.FiveDay,
            StockChartRangeType.OneDay
        )
        @Suppress("UNCHECKED_CAST")
        addListSection(SectionType.ChartList.value, chartRangeList as MutableList<Any>)
    }

    override fun viewForItemInSection(section: TableSection): BaseTableViewCell {
        when (SectionType.fromInt(section.typeId)) {
            SectionType.ChartList -> {
                // Each chart row gets a new CellStockChart; the single-cell sections return the
                // cell they were built with, the first entry of their list.
                return CellStockChart()
            }
            else -> {}
        }
        return section.list.first() as BaseTableViewCell
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        when (SectionType.fromInt(section.typeId)) {
            SectionType.ChartList -> {
                // Items that are not a chart range are skipped without binding.
                val chartRange = item as? StockChartRangeType ?: return
                val cellStockChart = viewHolder.view as CellStockChart
                cellStockChart.stockQuote = stockQuote
                cellStockChart.chartRange = chartRange
                cellStockChart.chartRangeClickedBlock = { chartRange ->
                    showChartViewController(chartRange)
                }
                // The cell is given its quote and range before its chart load is started.
                cellStockChart.startLoadChartView()
            }
            else -> {}
        }
    }
}
