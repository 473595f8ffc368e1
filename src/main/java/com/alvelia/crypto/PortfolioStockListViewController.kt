/*
 * Shows one portfolio as a table with a summary chart cell, a visual-map cell, an optional
 * performance cell, a comparison header and chart, one row per stock, and an action row.
 * viewDidLoad wires the fixed cells once and schedules reloadData. reloadData clears the registry
 * of bound stock cells, can re-sort, recalculates the summary and rebuilds the sections through
 * buildSectionList. As rows bind, cellViewBindItem registers each cell under a symbol key, which
 * lets realtimeDataUpdated and toggleCellExpand reach visible rows. Most toggles also write
 * Setting.instance, and each pushed child screen takes over portfolioListCalculatedBlock so that
 * recalculations here are forwarded to it.
 */
package com.alvelia.crypto

import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import kotlin.math.absoluteValue
import yummypets.com.stevia.I
import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

/**
 * Open so that a subclass can replace the open members, such as the action row, realtime updates,
 * deletion rights and the transaction screens.
 */
open class PortfolioStockListViewController : TableViewController() {
    /**
     * Setup order matters: expandAllCells must be set before any row binds, because
     * cellViewBindItem reads it. The fixed cells are wired before the first reload.
     */
    override fun viewDidLoad() {
        super.viewDidLoad()
        // The observer is removed in viewDidUnload under the same name and with the same instance,
        // so both calls must keep the same name.
        NotificationCenter.addObserver("listSettingCloudChanged", notificationObserver)

        expandAllCells = Setting.instance.expandPortfolios
        createSingletonCells()

        // When the comparison was left expanded, the header is expanded and toggleExpandComparison
        // runs. That call also rewrites the setting from the comparison cell's state and refreshes
        // its chart.
        if (Setting.instance.portfolioComparisonExpanded) {
            cellSectionComparison.expand()
            toggleExpandComparison()
        }

        // The first table build is deferred by 200 ms and does not happen inside viewDidLoad.
        // Until then the sections are empty.
        UiUtil.delay(200) {
            reloadData()
        }
    }

    /**
     * Unregisters the observer that viewDidLoad added, then drops the reference.
     */
    override fun viewDidUnload() {
        super.viewDidUnload()
        NotificationCenter.removeObserver("listSettingCloudChanged", notificationObserver)
        notificationObserver = null
    }

    /**
     * Built when the controller is constructed. Each notification it receives is passed to
     * listSettingChangedInCloud.
     */
    var notificationObserver: NotificationObserver? = NotificationObserver { notification: Notification ->
        listSettingChangedInCloud(notification)
    }

    /**
     * Reacts only when the notification's item is the String "portfolioList". A non-String item or
     * any other collection name returns without action. On a match this screen is popped, so it
     * does not stay open over a list that changed elsewhere.
     */
    fun listSettingChangedInCloud(notification: Notification) {
        val collection = notification.item as? String ?: return
        if (collection != "portfolioList") {
            return
        }
        // portfolio list changed in cloud
        popViewController()
    }

    /**
     * The performance cell is wired only when portfolioShowPerformance is on, and buildSectionList
     * uses the same setting when it adds that section. The comparison chart is wired only while
     * the comparison is expanded.
     */
    fun createSingletonCells() {
        createCellPortfolioSummary()
        if (Setting.instance.portfolioShowPerformance) {
            createCellPortfolioTabStat()
        }
        createCellVisualItemGroupView()
        createCellSectionComparison()
        createCellStockComparisonIfNeeded()
        createCellLeftRightButton()
    }

    fun createCellVisualItemGroupView() {
        // portfolioVisualTypeId starts at 1 and the tab index starts at 0, so setting 1 selects
        // tab 0 and setting 3 selects tab 2.
        cellVisualItemGroupView.selectedTabIndex = Setting.instance.portfolioVisualTypeId - 1
        cellVisualItemGroupView.preferredHeight = 50
        // Any item in the group opens the map screen. The item passed in is ignored.
        cellVisualItemGroupView.visualItemSelectedBlock = { _: VisualItem ->
            showPorfolioStockListMapViewController()
        }
    }

    /**
     * Rebuilds the whole visual group from the current portfolio and visual type. The work is
     * posted to the view's queue, so it runs after the current pass. It does nothing when view is
     * null.
     */
    fun updateCellVisualItemGroupView() {
        view?.post {
            val visualType = PortfolioVisualItemType.fromInt(Setting.instance.portfolioVisualTypeId)
            val visualItemGroup = PortfolioUtil.portfolioToVisualItemGroup(portfolio, visualType)
            cellVisualItemGroupView.visualItemGroup = visualItemGroup
            cellVisualItemGroupView.updateView()
        }
    }

    /**
     * Unlike updateCellVisualItemGroupView, this keeps the existing group and pushes one refreshed
     * item per stock. It walks the full stock list, sold positions included.
     * portfolioListCalculated uses it after a recalculation.
     */
    fun updateCellVisualItemGroupValues() {
        val visualType = PortfolioVisualItemType.fromInt(Setting.instance.portfolioVisualTypeId)
        for (portfolioStock in portfolio.portfolioStockList) {
            val visualItem = PortfolioUtil.toVisualItem(portfolioStock, visualType)
            cellVisualItemGroupView.updateViewByVisualItem(visualItem)
        }
    }

    /**
     * Wires the summary cell's callbacks. Currency selection and the chart tap are ignored while
     * the table is in edit mode. The transaction, profit, analysis and pie callbacks are not
     * gated.
     */
    fun createCellPortfolioSummary() {
        // The cell's height depends on whether the chart is shown.
        cellPortfolioCurrencyDetailChartPie.updateCellHeight(!Setting.instance.hidePortfolioChart)
        cellPortfolioCurrencyDetailChartPie.currencySelectBlock = {
            if (!isTableEditing()) {
                showCurrencySelectViewController()
            }
        }
        cellPortfolioCurrencyDetailChartPie.portfolioChartClickedBlock = {
            if (!isTableEditing()) {
                summaryPortfolioChartClicked()
            }
        }
        cellPortfolioCurrencyDetailChartPie.portfolioTransactionBlock = {
            showPortfolioTransactionListViewController()
        }
        cellPortfolioCurrencyDetailChartPie.portfolioPorfitBlock = {
            showPortfolioProfitViewController()
        }
        cellPortfolioCurrencyDetailChartPie.portfolioAnalysisBlock = {
            showPortfolioAnalysisViewController(portfolio)
        }
        cellPortfolioCurrencyDetailChartPie.pieChartClickedBlock = {
            showPortfolioPositionListViewController(portfolio)
        }
    }

    /**
     * The figures are always refreshed, but the chart is redrawn only while charts are not hidden.
     */
    fun updateCellPortfolioSummary() {
        cellPortfolioCurrencyDetailChartPie.updateDataView(portfolio)
        if (!Setting.instance.hidePortfolioChart) {
            cellPortfolioCurrencyDetailChartPie.updateChartView(portfolio)
        }
    }

    /**
     * The performance cell always covers the Max range.
     */
    fun createCellPortfolioTabStat() {
        cellPortfolioTabStat.chartRange = StockChartRangeType.Max
        cellPortfolioTabStat.donutViewClickedBlock = {
            showPortfolioStatListViewController()
        }
    }

    fun updateCellPortfolioTabStat() {
        if (Setting.instance.portfolioShowPerformance) {
            cellPortfolioTabStat.updateView(portfolio)
        }
    }

    /**
     * Both forwarding blocks are pointed at the stat screen, so later recalculations and
     * stock-list updates reach it. This lasts until another child screen replaces the blocks.
     */
    fun showPortfolioStatListViewController() {
        val viewController = PortfolioStatListViewController()
        viewController.portfolioList = ArrayList<Portfolio>().apply {
            add(portfolio)
        }
        portfolioListCalculatedBlock = {
            viewController.portfolioListCalculated()
        }
        portfolioStockListUpdatedBlock = {
            viewController.portfolioListCalculated()
        }
        pushViewController(viewController)
    }

    /**
     * Starts as an empty Portfolio. popupDropdownChanged swaps in another portfolio from
     * Portfolio.instanceAll.
     */
    var portfolio: Portfolio = Portfolio()
    /**
     * Snapshot of getHashText from the last table build. portfolioListCalculated compares against
     * it to decide whether the rows must be rebuilt.
     */
    var portfolioHash = portfolio.getHashText()
    var tradingStockQuote: StockQuote? = null
    /**
     * When true, the add-transaction, export and PDF actions and the add toolbar button are left
     * out.
     */
    var isReadOnly = false
    /**
     * Called after the stock list is saved or changed. Child screens may overwrite it.
     */
    var portfolioStockListUpdatedBlock: (() -> Unit)? = null
    /**
     * Forwards recalculations to the child screen opened most recently, through the show methods
     * that set it.
     */
    var portfolioListCalculatedBlock: (() -> Unit)? = null

    /**
     * Builds the comparison from a single-element list holding only this portfolio.
     */
    fun getStockComparisonWithPortfolioList(): StockComparison {
        return StockComparison.stockQuoteStockComparisonWithPortfolioList(mutableListOf(portfolio))
    }

    /**
     * Sets the header label and its two taps. The name opens the comparison picker, and the expand
     * control toggles the comparison chart.
     */
    fun createCellSectionComparison() {
        val stockComparison = getStockComparisonWithPortfolioList()
        cellSectionComparison.labelComparison.text = stockComparison.title
        cellSectionComparison.comparisonNameClicked = {
            showStockComparisonSelectViewController()
        }
        cellSectionComparison.expandChanged = {
            toggleExpandComparison()
        }
    }

    /**
     * The order matters: the setting is updated from the cell's new state before
     * createCellStockComparisonIfNeeded, which checks that setting. Only after that is the chart
     * reloaded.
     */
    fun toggleExpandComparison() {
        cellStockComparison.toggleExpanded()
        Setting.instance.portfolioComparisonExpanded = cellStockComparison.expanded
        createCellStockComparisonIfNeeded()
        updateCellStockComparison()
    }

    /**
     * Does nothing while the comparison is collapsed. toggleExpandComparison calls it after the
     * setting is updated, so the chart is wired on the first expand.
     */
    fun createCellStockComparisonIfNeeded() {
        if (!Setting.instance.portfolioComparisonExpanded) {
            return
        }
        val stockComparison = getStockComparisonWithPortfolioList()
        cellStockComparison.stockComparison = stockComparison
        cellStockComparison.stockComparisonBoardChartView.stockQuoteSelectedBlock = { selectedStockQuote: StockQuote, symbolList: List<String> ->
            stockComparisonBoardChartViewStockQuoteSelected(selectedStockQuote, symbolList)
        }
        cellStockComparison.stockComparisonBoardChartView.chartClickedBlock = { chartRange: StockChartRangeType, stockComparison: StockComparison ->
            showDataChartViewController(stockComparison, chartRange)
        }
        // The chosen range is saved under comparisonPortfolioRangeId, which cellStockComparison
        // reads when it is constructed.
        cellStockComparison.stockComparisonBoardChartView.chartRangeChangedBlock = { chartRange: StockChartRangeType ->
            Setting.instance.comparisonPortfolioRangeId = chartRange.value
        }
    }

    /**
     * The comparison is rebuilt from the current portfolio. The header label is hidden while the
     * comparison is collapsed.
     */
    fun updateCellStockComparison() {
        val stockComparison = getStockComparisonWithPortfolioList()
        cellStockComparison.reloadWithStockComparison(stockComparison)
        cellSectionComparison.labelComparison.setHidden(!Setting.instance.portfolioComparisonExpanded)
    }

    /**
     * The header text comes from StockComparison.stockQuoteStockComparisonDisplayName, not from a
     * comparison instance. The header is laid out again because the label's length can change.
     */
    fun updateSectionHeaderStockComparison() {
        cellSectionComparison.labelComparison.text = StockComparison.stockQuoteStockComparisonDisplayName
        cellSectionComparison.requestLayout()
    }

    fun showStockComparisonSelectViewController() {
        val viewController = StockComparisonSelectViewController()
        // The selected comparison isn't used directly. Both updates read the comparison again, the
        // header through the shared display name and the cell through
        // getStockComparisonWithPortfolioList.
        viewController.stockComparisonSelectedBlock = { stockComparison: StockComparison ->
            updateSectionHeaderStockComparison()
            updateCellStockComparison()
        }
        pushViewController(viewController)
    }

    /**
     * Opens the tapped quote with the comparison's other symbols as the switch list. The detail
     * screen is shown with pushReplaceViewController rather than pushViewController.
     */
    fun stockComparisonBoardChartViewStockQuoteSelected(selectedStockQuote: StockQuote, symbolList: List<String>) {
        val viewController = StockQuoteDetailViewController()
        viewController.stockQuote = selectedStockQuote
        viewController.stockQuoteSwitchList = StockUtil.symbolListToStockQuoteList(symbolList)
        pushReplaceViewController(viewController)
    }

    /**
     * The chart screen loads data on demand: for each range it asks for, the comparison's data is
     * built for that range and passed to the screen's callback.
     */
    fun showDataChartViewController(stockComparison: StockComparison, selectedChartRange: StockChartRangeType) {
        val viewController = DataChartViewController()
        viewController.name = stockComparison.title
        viewController.chartRange = selectedChartRange
        viewController.chartRangeList = CHARTRANGELIST_PORTFOLIO
        viewController.loadChartDataListBlock = { chartRange: StockChartRangeType, callback: (List<ChartData>) -> Unit ->
            StockComparison.buildStockComparisonChartDataList(stockComparison, chartRange) { dataList ->
                callback(dataList)
            }
        }
        viewController.buildChartDrawing = { dataList ->
            StockComparison.buildInteractiveChartDrawing(dataList)
        }
        // On phones with the portrait-chart setting on, the chart is pushed in portrait. In every
        // other case, tablets included, it is presented.
        if (UiUtil.isPhone() && Setting.instance.chartPortrait) {
            viewController.orientationPortrait = true
            pushViewController(viewController)
        } else {
            presentViewController(viewController)
        }
    }

    /**
     * Open for subclasses. Both buttons are ignored while the table is in edit mode.
     */
    open fun createCellLeftRightButton() {
        val leftRightActionView = cellLeftRightAction.leftRightActionView
        leftRightActionView.labelLeft.text = Language.stockActionCashTransactions
        leftRightActionView.actionLeftClickedBlock = {
            if (!isTableEditing()) {
                showCashTransactionListViewController()
            }
        }
        leftRightActionView.labelRight.text = Language.stockActionAddTransaction
        leftRightActionView.actionRightClickedBlock = {
            if (!isTableEditing()) {
                showStockTransactionAddViewController()
            }
        }
    }

    /**
     * Refreshes the summary and performance cells, then every stock cell registered in
     * cellDictionary with the stock it currently shows. Cells that hold no stock are skipped. The
     * refresh then goes to the forwarding block.
     */
    open fun realtimeDataUpdated() {
        updateCellPortfolioSummary()
        updateCellPortfolioTabStat()
        for (pair in cellDictionary) {
            val stockCell = pair.value
            val stock = stockCell.currentPortfolioStock ?: continue
            if (stockCell.currentPortfolioStock == null) {
                continue
            }
            stockCell.updateDataView(stock)
        }
        portfolioListCalculatedBlock?.invoke()
    }

    /**
     * Runs after a recalculation. The summary, visual values and header are always refreshed, but
     * the rows are rebuilt only when getHashText differs from the last snapshot. The snapshot is
     * saved after the rebuild starts.
     */
    fun portfolioListCalculated() {
        calculatePortfolioSummary()
        updateCellVisualItemGroupValues()
        updateSectionHeaderPortfolio()

        val newPortfolioHash = portfolio.getHashText()
        // While the table is in edit mode, tableViewReloadData does nothing, but the new hash is
        // still stored. A later equal hash therefore won't trigger a rebuild.
        if (newPortfolioHash != portfolioHash) {
            tableViewReloadData()
            portfolioHash = newPortfolioHash
        }
        portfolioListCalculatedBlock?.invoke()
    }

    /**
     * Full reload: the saved sort order is applied again before rebuilding.
     */
    fun reloadData() {
        reloadData(true)
    }

    /**
     * Timer reload: the same as reloadData, but the stock list keeps its current order.
     */
    fun timerReloadData() {
        reloadData(false)
    }

    /**
     * The order of steps matters. The cell registry is cleared first so that rows bound during the
     * rebuild register fresh, and the summary chart flag is reset so the chart draws again.
     * Sorting, when requested, comes before the summary and table rebuild, so they follow the new
     * order.
     */
    fun reloadData(fullLoad: Boolean) {
        resetTableViewCellDictionary()
        resetCellChartLoaded()
        if (fullLoad) {
            applyPortfolioStockListSortOrder()
        }
        calculatePortfolioSummary()
        updateCellVisualItemGroupView()
        updateSectionHeaderPortfolio()
        tableViewReloadData()
    }

    fun reloadTableView() {
        timerReloadData()
    }

    /**
     * In edit mode the rebuild is skipped, so rows don't move under an ongoing edit. The change
     * appears at the next rebuild after editing ends.
     */
    fun tableViewReloadData() {
        if (isTableEditing()) {
            return
        }
        buildReloadTable()
    }

    /**
     * Open so that a subclass can clear registries of its own as well.
     */
    open fun resetTableViewCellDictionary() {
        cellDictionary.clear()
    }

    fun resetCellChartLoaded() {
        cellPortfolioCurrencyDetailChartPie.chartLoaded = false
    }

    /**
     * Open. By default it only calls the block that a caller or child screen installed.
     */
    open fun portfolioStockListUpdated() {
        portfolioStockListUpdatedBlock?.invoke()
    }

    /**
     * Every stored portfolio is saved, not just this one, and listeners are then notified.
     */
    fun savePortfolio() {
        Portfolio.saveInstanceAll()
        portfolioStockListUpdated()
    }

    /**
     * Sections are added in a fixed order: summary, visual map, performance (only when enabled),
     * comparison, stock rows, control row. The stock rows come from the full list when sold stocks
     * are shown and from the open list otherwise. No UnfilledList section is added here.
     */
    override fun buildSectionList() {
        super.buildSectionList()
        val portfolioStockList = if (Setting.instance.portfolioShowSoldStocks) portfolio.portfolioStockList else portfolio.openPortfolioStockList
        addSingleCellSection(SectionType.Summary.value, cellPortfolioCurrencyDetailChartPie)
        addSingleCellSection(SectionType.VisualMapView.value, cellVisualItemGroupView)
        if (Setting.instance.portfolioShowPerformance) {
            addSingleCellSection(SectionType.Performance.value, cellPortfolioTabStat)
        }
        addSingleCellSection(SectionType.Comparison.value, cellSectionComparison)
        addListSection(SectionType.PortfolioStockList.value, portfolioStockList as MutableList<Any>)
        addSingleCellSection(SectionType.Control.value, cellLeftRightAction)

        // The stock header's left label switches between open and all positions. The right label
        // opens the display-field menu when gateUsePortfolioDisplayField is on, and otherwise
        // flips total and day gain.
        cellSectionLeftRight.labelLeft.textColor = colorAction
        cellSectionLeftRight.labelRight.textColor = colorAction
        cellSectionLeftRight.labelLeftClicked = {
            togglePortfolioOpenPosition()
        }
        if (Setting.instance.gateUsePortfolioDisplayField) {
            cellSectionLeftRight.labelRightClicked = {
                showDisplayFieldActions()
            }
        } else {
            cellSectionLeftRight.labelRightClicked = {
                toggleGainDayGain()
            }
        }

        updateSectionHeaderPortfolio()
    }

    /**
     * Each value is the typeId stored on a TableSection. fromInt maps an unknown id to Summary, so
     * typeId 9 is treated as the summary section.
     */
    enum class SectionType(val value: Int) {
        Summary(1),
        Performance(2),
        VisualMapView(3),
        Comparison(4),
        PortfolioStockList(5),
        UnfilledList(6),
        Control(7);

        companion object {
            fun fromInt(value: Int): SectionType {
                return SectionType.values().firstOrNull { it.value == value } ?: SectionType.Summary
            }
        }
    }

    /**
     * The fixed cells are created once with the controller and returned for their sections on
     * every rebuild. Only stock rows and unfilled-order rows get new cell instances.
     */
    val cellPortfolioCurrencyDetailChartPie = CellPortfolioCurrencyDetailChartPie()
    open fun cellSummaryHeaderText(): String = Language.stockLabelSummary
    val cellVisualItemGroupView = CellVisualItemGroupView()
    val cellPortfolioTabStat = CellPortfolioTabStat()
    val cellSectionComparison = CellSectionComparison()
    /**
     * The initial chart range and expanded state come from settings when the controller is
     * constructed.
     */
    val cellStockComparison = CellStockComparison(
        StockChartRangeType.fromInt(Setting.instance.comparisonPortfolioRangeId),
        Setting.instance.portfolioComparisonExpanded, CHARTRANGELIST_PORTFOLIO)
    val cellSectionLeftRight = CellSectionLeftRight()
    val cellLeftRightAction = CellLeftRightAction()
    /**
     * Maps "cell-<symbol>" to the cell currently bound to that stock. addToCellDictionary keeps
     * each cell under one key only.
     */
    val cellDictionary = mutableMapOf<String, CellPortfolioStock>()
    /**
     * Maps stock order ids to their bound cells. Entries are added during binding and are not
     * removed here.
     */
    val cellUnfilledStockOrderDictionary = mutableMapOf<String, CellUnfilledStockOrder>()

    /**
     * Stock rows use the open/all and gain header, and the comparison chart uses the comparison
     * header. All other sections use the base class's header.
     */
    override fun viewForHeaderInSection(section: TableSection): View? {
        val sectionType = SectionType.fromInt(section.typeId)

        if (sectionType == SectionType.PortfolioStockList) {
            return cellSectionLeftRight
        }
        else if (sectionType == SectionType.Comparison) {
            return cellSectionComparison
        }
        return super.viewForHeaderInSection(section)
    }

    /**
     * The when covers every SectionType without an else, so a new enum value needs a branch here.
     */
    override fun viewForItemInSection(section: TableSection): View {
        val sectionType = SectionType.fromInt(section.typeId)
        return when (sectionType) {
            SectionType.Summary -> cellPortfolioCurrencyDetailChartPie
            SectionType.VisualMapView -> cellVisualItemGroupView
            SectionType.Performance -> cellPortfolioTabStat
            SectionType.Comparison -> cellStockComparison
            SectionType.PortfolioStockList -> CellPortfolioStock()
            SectionType.Control -> cellLeftRightAction
            SectionType.UnfilledList -> CellUnfilledStockOrder()
        }
    }

    /**
     * For stock rows: the cell is registered under its symbol key, its height is reset, and its
     * callbacks capture this row's stock. The chart is drawn only for the expanded row or in
     * expand-all mode. Items of the wrong type return without binding.
     */
    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val sectionType = SectionType.fromInt(section.typeId)
        when (sectionType) {
            SectionType.PortfolioStockList -> {
                val portfolioStock = section.list[row] as? PortfolioStock ?: return
                val cell = viewHolder.view as CellPortfolioStock
                addToCellDictionary(cellDictionaryKey(portfolioStock), cell)
                applyCellStockQuoteExpand(portfolioStock, cell)
                cell.chartRange = chartRangeStockQuote
                cell.cellSelectedBlock = {
                    showStockTransactionListViewController(portfolioStock)
                }
                cell.toggleCellExpandBlock = {
                    toggleCellExpand(cell, portfolioStock, viewHolder.adapterPosition)
                }
                cell.stockSymbolClickedBlock = {
                    showStockQuoteDetailViewController(portfolioStock)
                }
                cell.stockChartSelectedBlock = {
                    showStockChartViewController(portfolioStock)
                }
                if (shouldShowExpandedPortfolioStock(portfolioStock) || expandAllCells) {
                    cell.updateChartView(portfolioStock)
                }
                // In expand-all mode every row already shows its chart, so the per-row expand
                // button is turned off.
                cell.enableButtonChange(!expandAllCells)
                cell.updateDataView(portfolioStock)
            }
            // Unfilled orders open an order editor that can update the stock list, or open a chart
            // built from the order's symbol.
            SectionType.UnfilledList -> {
                val stockOrder = section.list[row] as? StockOrder ?: return
                val cell = viewHolder.view as CellUnfilledStockOrder
                cellUnfilledStockOrderDictionary[stockOrder.stockOrderId] = cell
                cell.stockOrder = stockOrder
                cell.updateView()
                cell.cellSelectedBlock = {
                    val viewController = TradingOrderAddViewController()
                    viewController.portfolio = portfolio
                    viewController.stockOrder = stockOrder
                    viewController.stockOrderUpdatedBlock = {
                        portfolioStockListUpdated()
                    }
                    pushViewController(viewController)
                }
                cell.stockQuoteSelectedBlock = {
                    val viewController = StockChartViewController()
                    viewController.stockQuote = StockQuote.create(stockOrder.symbol)
                    pushViewController(viewController)
                }
            }
            else -> {}
        }
    }

    /**
     * Only stock rows can be deleted.
     */
    override fun canEditRow(section: TableSection, row: Int): Boolean {
        val type = SectionType.fromInt(section.typeId)
        return type == SectionType.PortfolioStockList
    }

    /**
     * Only stock rows can be dragged.
     */
    override fun canMoveRow(section: TableSection, row: Int): Boolean {
        val type = SectionType.fromInt(section.typeId)
        return type == SectionType.PortfolioStockList
    }

    /**
     * A drag must start and end inside the stock-row section.
     */
    override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int): Boolean {
        val typeFrom = SectionType.fromInt(sectionFrom.typeId)
        val typeTo = SectionType.fromInt(sectionTo.typeId)
        return typeFrom == SectionType.PortfolioStockList && typeTo == SectionType.PortfolioStockList
    }

    /**
     * When sold stocks are shown, no index mapping is done here. When they are hidden, the visible
     * open-list positions are turned into full-list positions. Example: full list [A(sold), B, C]
     * and open list [B, C]. Moving row 0 to 1 finds B at 1 and C at 2. Removing B gives [A, C],
     * and inserting at 2 gives [A, C, B].
     */
    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        if (Setting.instance.portfolioShowSoldStocks) {
            Portfolio.saveInstanceAll()
        }
        else {
            // only open stocks are shown, so move the item within the full list
            val item = portfolio.openPortfolioStockList[rowFrom]
            val targetItem = portfolio.openPortfolioStockList[rowTo]
            val itemSource = portfolio.portfolioStockList.indexOf(item)
            val itemTarget = portfolio.portfolioStockList.indexOf(targetItem)
            portfolio.portfolioStockList.removeAt(itemSource)
            portfolio.portfolioStockList.add(itemTarget, item)
        }
        Portfolio.saveInstanceAll()
    }

    /**
     * When sold stocks are hidden, the deleted row is removed from portfolioStockList by equality
     * before all portfolios are saved.
     */
    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        if (!Setting.instance.portfolioShowSoldStocks) {
            portfolio.portfolioStockList.remove(item as PortfolioStock)
        }
        Portfolio.saveInstanceAll()
    }

    override fun rowDeleteMessage(section: TableSection, row: Int): String {
        return Language.stockMessageRemoveSelectedPortfolioStock
    }

    /**
     * Counts the full list or only open positions, depending on the setting. The plural label is
     * used only for counts above 1, so 0 and 1 take the singular. Example: 3 open positions gives
     * "3", the open label, then the plural label.
     */
    fun updateSectionHeaderPortfolio() {
        var count = portfolio.portfolioStockList.count()
        if (!Setting.instance.portfolioShowSoldStocks) {
            count = portfolio.openPortfolioStockList.count()
        }
        val title = if (count > 1) Language.stockPositions else Language.stockPosition
        if (Setting.instance.portfolioShowSoldStocks) {
            cellSectionLeftRight.labelLeft.text = String.format("%d %s", count, title)
        }
        else {
            cellSectionLeftRight.labelLeft.text = String.format("%d %s %s", count, Language.stockLabelOpen, title)
        }
        // The right label shows the chosen display field when gateUsePortfolioDisplayField is on,
        // and otherwise total or day gain.
        if (Setting.instance.gateUsePortfolioDisplayField) {
            cellSectionLeftRight.labelRight.text = PortfolioStat.displayFieldText(Setting.instance.portfolioDisplayField)
        }
        else {
            cellSectionLeftRight.labelRight.text = if (Setting.instance.portfolioShowTotalGain) Language.stockLabelTotalGain else Language.stockLabelDayGain
        }
    }

    fun summaryPortfolioChartClicked() {
        // The chart range setting is read again on each open. Data loads with the range passed
        // to the block.
        val summaryChartRange = StockChartRangeType.fromInt(Setting.instance.portfolioChartRangeId)
        val viewController = DataChartViewController()
        viewController.name = portfolio.name
        viewController.chartRange = summaryChartRange
        viewController.chartRangeList = CHARTRANGELIST_PORTFOLIO
        viewController.loadChartDataListBlock = { chartRange: StockChartRangeType, callback: (List<ChartData>) -> Unit ->
            PortfolioUtil.loadPortfolioStockQuoteAndChartStockQuote(portfolio, chartRange) { dataList ->
                val dataList = dataList ?: emptyList()
                SummaryLoadChartDataListFunction(this, chartRange, callback)(dataList)
            }
        }
        viewController.buildChartDrawing = { dataList ->
            StockComparison.buildInteractiveChartDrawing(dataList)
        }
        // Uses the same phone and portrait rule as showDataChartViewController.
        if (UiUtil.isPhone() && Setting.instance.chartPortrait) {
            viewController.orientationPortrait = true
            pushViewController(viewController)
        } else {
            presentViewController(viewController)
        }
    }

    companion object {
        // The blocks that showDataChartViewController and summaryPortfolioChartClicked hand to
        // the data chart (BuildChartDrawingFunction, ShowDataChartLoadChartDataFunction,
        // SummaryBuildChartDrawingFunction).
        fun `showDataChartViewController$buildChartDrawingBlock`(chartDataList: List<ChartData>): ChartDrawing {
            return StockComparison.buildInteractiveChartDrawing(chartDataList)
        }

        /**
         * Passes the comparison and range straight to the chart data builder, with the caller's
         * completion.
         */
        fun `showDataChartViewController$loadChartDataListBlock`(stockComparison: StockComparison, rangeType: StockChartRangeType, completionBlock: (List<ChartData>) -> Unit) {
            StockComparison.buildStockComparisonChartDataList(stockComparison, rangeType, completionBlock)
        }

        fun `summaryPortfolioChartClicked$buildChartDrawingBlock$2`(chartDataList: List<ChartData>): ChartDrawing {
            return StockComparison.buildInteractiveChartDrawing(chartDataList)
        }
    }

    /**
     * The chart range used by every stock row. It starts from settings and changes only through
     * changeStockChartRange.
     */
    var chartRangeStockQuote: StockChartRangeType = StockChartRangeType.fromInt(Setting.instance.portfolioStockChartRangeId)

    /**
     * Stamps the portfolio with today's date as given by Util.dateDay, then refreshes the summary
     * and performance cells. The rows are not rebuilt.
     */
    fun calculatePortfolioSummary() {
        portfolio.date = Util.dateDay(Util.time())
        updateCellPortfolioSummary()
        updateCellPortfolioTabStat()
    }

    /**
     * After a new currency is picked, the summary chart flag is reset so the chart redraws in that
     * currency. The summary is then recalculated, and the portfolio is saved and listeners told.
     */
    fun showCurrencySelectViewController() {
        exitEditModeIfNeeded()
        val viewController = KeyValueSelectViewController()
        viewController.optionList = StockUtil.currencyKeyValueOptionList()
        viewController.selectedKey = portfolio.currency
        viewController.title = Language.stockActionSelectCurrency
        viewController.subtitle = Language.stockMenuPortfolios
        viewController.keySelectedBlock = { key: String ->
            portfolio.currency = key
            resetCellChartLoaded()
            calculatePortfolioSummary()
            savePortfolio()
        }
        pushViewController(viewController)
    }

    /**
     * Option keys are the ranges' numeric values as decimal text, so the current range is
     * preselected by formatting its value, and the chosen key is parsed back with toInt.
     */
    fun changeStockChartRange() {
        val viewController = KeyValueSelectViewController()
        viewController.optionList = ChartConfig.chartRangeKeyValueList()
        viewController.selectedKey = String.format("%d", chartRangeStockQuote.value)
        viewController.title = Language.stockActionSelectChartRange
        // The registry is cleared before the rebuild so that every row binds again with the new
        // range. The range is saved afterwards.
        viewController.keySelectedBlock = { key: String ->
            chartRangeStockQuote = StockChartRangeType.fromInt(key.toInt())
            resetTableViewCellDictionary()
            tableViewReloadData()
            Setting.instance.portfolioStockChartRangeId = chartRangeStockQuote.value
        }
        pushViewController(viewController)
    }

    /**
     * The one stock row shown expanded, or null when none is. It is cleared when expand-all mode
     * is turned on.
     */
    var expandedPortfolioStock: PortfolioStock? = null
    var expandAllCells = false

    /**
     * A row counts as expanded when it equals expandedPortfolioStock or shares its non-empty
     * symbol. The symbol match still finds the row when the stock object was replaced by a reload.
     * Empty symbols never match by symbol.
     */
    fun shouldShowExpandedPortfolioStock(portfolioStock: PortfolioStock): Boolean {
        if (portfolioStock == expandedPortfolioStock) {
            return true
        }
        if (portfolioStock.symbol.isNotEmpty()) {
            if ((expandedPortfolioStock?.symbol?.isNotEmpty() ?: false) &&
                (portfolioStock.symbol == expandedPortfolioStock?.symbol)) {
                return true
            }
        }
        return false
    }

    /**
     * If the child screen reports a transaction change, this screen reloads fully and notifies
     * listeners. When portfolioCalculateProfit is on, the chosen stock is calculated before the
     * push.
     */
    fun showStockTransactionListViewController(selectedPortfolioStock: PortfolioStock) {
        val viewController = StockTransactionListViewController()
        viewController.portfolio = portfolio
        viewController.portfolioStock = selectedPortfolioStock
        viewController.stockTransactionListUpdatedBlock = {
            reloadData()
            portfolioStockListUpdated()
        }
        portfolioListCalculatedBlock = {
            viewController.portfolioListCalculated()
        }
        if (Setting.instance.portfolioCalculateProfit) {
            PortfolioUtil.calculatePortfolioStock(selectedPortfolioStock)
        }
        pushViewController(viewController)
    }

    /**
     * Ignored in edit mode. The switch list covers all positions or only open ones, following the
     * sold-stocks setting.
     */
    fun showStockChartViewController(selectedPortfolioStock: PortfolioStock) {
        if (isTableEditing()) {
            return
        }
        val viewController = StockChartViewController()
        viewController.stockQuote = selectedPortfolioStock.stockQuote
        if (Setting.instance.portfolioShowSoldStocks) {
            viewController.stockQuoteSwitchList = PortfolioUtil.portfolioStockQuoteList(portfolio)
        }
        else {
            viewController.stockQuoteSwitchList = PortfolioUtil.portfolioOpenStockQuoteList(portfolio)
        }
        if (UiUtil.isPhone() && Setting.instance.chartPortrait) {
            viewController.orientationPortrait = true
            pushViewController(viewController)
        } else {
            presentViewController(viewController)
        }
    }

    /**
     * The pie list screen takes over the forwarding block.
     */
    fun showPortfolioPositionListViewController(selectedPortfolio: Portfolio) {
        val viewController = PortfolioPieListViewController()
        viewController.portfolio = selectedPortfolio
        portfolioListCalculatedBlock = {
            viewController.portfolioListCalculated()
        }
        pushViewController(viewController)
    }

    /**
     * The analysis screen takes over the forwarding block.
     */
    fun showPortfolioAnalysisViewController(selectedPortfolio: Portfolio) {
        val viewController = PortfolioAnalysisViewController()
        viewController.portfolio = selectedPortfolio
        portfolioListCalculatedBlock = {
            viewController.portfolioListCalculated()
        }
        pushViewController(viewController)
    }

    /**
     * Row cells are reused for other stocks as the list scrolls. Without this scan, an old symbol
     * would still point at a cell that now shows a different stock, and realtime updates would
     * write into the wrong row. When two stocks share a symbol, the cell bound last keeps the key.
     */
    fun addToCellDictionary(key: String, cellPortfolioStock: CellPortfolioStock) {
        // a reused cell must not stay registered under its previous key
        val iterator = cellDictionary.entries.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().value == cellPortfolioStock) {
                iterator.remove()
            }
        }
        cellDictionary[key] = cellPortfolioStock
    }

    /**
     * A reused cell may still be at another row's expanded height, so it is first reset to normal
     * and then expanded only when it shows expandedPortfolioStock. The expanded height is the
     * short variant when charts are hidden or the quote has no symbol.
     */
    fun applyCellStockQuoteExpand(selectedPortfolioStock: PortfolioStock, cellPortfolioStock: CellPortfolioStock) {
        val heightNormal = CellPortfolioStock.normalCellHeight
        val heightExpanded = CellPortfolioStock.expandedCellHeight(Setting.instance.hidePortfolioChart || selectedPortfolioStock.stockQuote.symbol.isEmpty())
        val view = cellPortfolioStock as View
        view.height(heightNormal)
        if (expandedPortfolioStock == selectedPortfolioStock) {
            view.height(heightExpanded)
        }
    }

    /**
     * There are three cases. If another row is expanded, this row expands and the old row's
     * registered cell, if any, collapses. If this row is expanded, it collapses. If none is
     * expanded, this row expands. In every case the change is animated over the recycler view.
     * Ignored in edit mode.
     */
    fun toggleCellExpand(cellPortfolioStock: CellPortfolioStock, selectedPortfolioStock: PortfolioStock, position: Int) {
        if (isTableEditing()) {
            return
        }
        val heightNormal = CellPortfolioStock.normalCellHeight
        val view = cellPortfolioStock as View
        val heightExpanded = CellPortfolioStock.expandedCellHeight(Setting.instance.hidePortfolioChart || selectedPortfolioStock.stockQuote.symbol.isEmpty())
        if (expandedPortfolioStock != null) {
            if (expandedPortfolioStock != selectedPortfolioStock) {
                cellPortfolioStock.updateChartView(selectedPortfolioStock)
                view.height(heightExpanded)
                // The previous row is found by its symbol key. If that row has scrolled off and
                // its cell was rebound, the lookup misses and no other cell changes.
                val cell = cellDictionary[cellDictionaryKey(expandedPortfolioStock)]
                cell?.height(heightNormal)
                expandedPortfolioStock = selectedPortfolioStock
            } else {
                view.height(heightNormal)
                expandedPortfolioStock = null
            }
        } else {
            cellPortfolioStock.updateChartView(selectedPortfolioStock)
            view.height(heightExpanded)
            expandedPortfolioStock = selectedPortfolioStock
        }
        TransitionManager.beginDelayedTransition(recyclerView as ViewGroup)
        view.requestLayout()
    }

    /**
     * Formats "cell-" plus the symbol. A stock with symbol "XYZ" gives "cell-XYZ", and a null
     * stock gives "cell-null" through String.format.
     */
    fun cellDictionaryKey(portfolioStock: PortfolioStock?): String {
        return String.format("cell-%s", portfolioStock?.symbol)
    }

    /**
     * When the position's quote has no symbol, a new quote is created from the position's own
     * symbol, so the detail screen still has something to load.
     */
    fun showStockQuoteDetailViewController(selectedPortfolioStock: PortfolioStock) {
        if (isTableEditing()) {
            return
        }
        var stockQuote = selectedPortfolioStock.stockQuote
        if (stockQuote.symbol.isEmpty()) {
            stockQuote = StockQuote.create(selectedPortfolioStock.symbol)
        }
        val viewController = StockQuoteDetailViewController()
        viewController.stockQuote = stockQuote
        if (Setting.instance.portfolioShowSoldStocks) {
            viewController.stockQuoteSwitchList = PortfolioUtil.portfolioStockQuoteList(portfolio)
        }
        else {
            viewController.stockQuoteSwitchList = PortfolioUtil.portfolioOpenStockQuoteList(portfolio)
        }
        pushReplaceViewController(viewController)
    }

    /**
     * Open. When a subclass returns false, the edit-stocks and edit-portfolio actions and the
     * delete toolbar button are not offered.
     */
    open fun canDeletePosition(): Boolean = true

    /**
     * Builds the overflow menu in a fixed order. Read-only mode drops add, export and PDF.
     * canDeletePosition gates the editing entries, expandAllCells picks the expand or collapse
     * label, and the display-field entry appears only behind its gate setting.
     */
    override fun buildActionItemList(): MutableList<ActionItem> {
        val actionItemList = mutableListOf<ActionItem>()
        if (!isReadOnly) {
            actionItemList.add(ActionItem.create(Language.stockActionAddTransaction, R.drawable.icon_gray_add, {
                showStockTransactionAddViewController()
            }))
        }
        if (canDeletePosition()) {
            actionItemList.add(ActionItem.create(Language.stockActionEditStocks, R.drawable.icon_gray_remove, {
                exitEditModeIfNeeded()
                showEditTableAnimated(recyclerView)
            }))
            actionItemList.add(ActionItem.create(Language.stockActionEditPortfolio, R.drawable.icon_gray_update, {
                showPortfolioAddViewController()
            }))
        }

        if (expandAllCells) {
            actionItemList.add(ActionItem.create(Language.stockActionCollapseAllSymbols, R.drawable.icon_gray_expand, {
                toggleExpandMode()
            }))
        }
        else {
            actionItemList.add(ActionItem.create(Language.stockActionExpandAllSymbols, R.drawable.icon_gray_expand, {
                toggleExpandMode()
            }))
        }
        actionItemList.add(ActionItem.create(Language.stockActionShowHideCharts, R.drawable.icon_gray_line_chart, {
            toggleHidePortfolioChart()
        }))
        actionItemList.add(ActionItem.create(Language.stockActionStockChartRange, R.drawable.icon_gray_range, {
            changeStockChartRange()
        }))
        actionItemList.add(ActionItem.create(Language.stockActionRelatedNews, R.drawable.icon_gray_news1, {
            showStockQuoteNewsListViewController()
        }))
        actionItemList.add(ActionItem.create(Language.stockRealizedPositions, R.drawable.icon_gray_credit_memo, {
            showPortfolioRealizedStockListViewController()
        }))
        actionItemList.add(ActionItem.create(Language.stockActionDuplicatePortfolio, R.drawable.icon_gray_copy, {
            duplicatePortfolioAlert()
        }))
        if (!isReadOnly) {
            actionItemList.add(ActionItem.create(Language.portfolioExport, R.drawable.icon_gray_import, {
                showPortfolioExportViewController()
            }))
            actionItemList.add(ActionItem.create(Language.stockPdfReport, R.drawable.icon_gray_portfolios, {
                showPortfolioPdfReport()
            }))
        }

        actionItemList.add(ActionItem.create(Language.stockActionSortStocks, R.drawable.icon_gray_sorting, {
            showSortActions()
        }))

        if (Setting.instance.gateUsePortfolioDisplayField) {
            actionItemList.add(ActionItem.create(Language.stockPortfolioKeyField, R.drawable.icon_gray_link, {
                showDisplayFieldActions()
            }))
        }

        return actionItemList
    }

    /**
     * The bottom toolbar uses the same gates as the menu: delete follows canDeletePosition and add
     * follows isReadOnly. Sort and the quote-group map are always present.
     */
    override fun initBottomToolbar() {
        val toolbarItemList = mutableListOf<ToolbarItem>()
        if (canDeletePosition()) {
            toolbarItemList.add(ToolbarItem(R.drawable.icon_gray_remove) {
                exitEditModeIfNeeded()
                showEditTableAnimated(recyclerView)
            })
        }
        if (!isReadOnly) {
            toolbarItemList.add(ToolbarItem(R.drawable.icon_gray_add) {
                showStockTransactionAddViewController()
            })
        }
        toolbarItemList.add(ToolbarItem(R.drawable.icon_gray_sorting) {
            showSortActions()
        })
        toolbarItemList.add(ToolbarItem(R.drawable.icon_gray_template) {
            showStockQuoteGroupListViewController()
        })
        buildBottomToolbar(toolbarItemList)
    }

    /**
     * The map group takes quotes for every position, sold ones included.
     */
    fun showStockQuoteGroupListViewController() {
        exitEditModeIfNeeded()
        val stockQuoteGroup = StockQuoteGroup()
        stockQuoteGroup.stockQuoteList = PortfolioUtil.portfolioStockQuoteList(portfolio).toMutableList()
        val viewController = StockQuoteGroupMapViewController()
        viewController.stockQuoteGroup = stockQuoteGroup
        pushViewController(viewController)
    }

    /**
     * The map screen receives a one-item list with this portfolio and takes over the forwarding
     * block.
     */
    fun showPorfolioStockListMapViewController() {
        exitEditModeIfNeeded()
        val viewController = PorfolioListMapViewController()
        viewController.portfolioList = arrayListOf(portfolio)
        portfolioListCalculatedBlock = {
            viewController.portfolioListCalculated()
        }
        pushViewController(viewController)
    }

    /**
     * Non-null only while the sort popup is on screen.
     */
    var popupMenuViewSorting: PopupMenuView? = null

    /**
     * Creates and fades in the popup when none is showing. Otherwise it hides the open popup
     * through hidePopupMenuView.
     */
    fun showSortActions() {
        if (popupMenuViewSorting == null) {
            createPopupMenuViewSorting()
            UiUtil.showAnimatedView(popupMenuViewSorting, 300)
            popupMenuViewSorting?.bringToFront()
        }
        else {
            hidePopupMenuView()
        }
    }

    /**
     * The popup starts fully transparent so that showAnimatedView can fade it in. It is added to
     * contentView and stretched to its edges with the default side margins.
     */
    fun createPopupMenuViewSorting() {
        val popupMenu = PopupMenuView()
        popupMenu.alpha = 0f
        contentView.subviews(popupMenu)
        layout(
            0,
            I - popupMenu - I,
            0
        )
        popupMenu.actionItemList = buildSortingActionItemList()
        popupMenu.buttonCloseClicked = {
            hidePopupMenuViewSorting()
        }
        popupMenuViewSorting = popupMenu
    }

    /**
     * The view is removed and the field cleared only in the animation's completion, so the popup
     * stays registered until the fade ends.
     */
    fun hidePopupMenuViewSorting() {
        UiUtil.hideAnimatedView(popupMenuViewSorting, 300) {
            contentView.removeView(popupMenuViewSorting)
            popupMenuViewSorting = null
        }
    }

    /**
     * Picking the current field flips the direction, and picking a new field starts descending.
     * Example: tapping "gain" twice sorts descending first and then ascending. Index 0 sorts
     * nothing but is still saved, so the current order stays. The table is rebuilt directly, even
     * in edit mode.
     */
    fun sortActionMenuClicked(selectedIndex: Int) {
        if (selectedIndex == currentSortFieldId) {
            currentSortAscending = !currentSortAscending
        }
        else {
            currentSortAscending = false
        }
        currentSortFieldId = selectedIndex
        val fieldName = sortFieldname(selectedIndex)
        if (selectedIndex > 0) {
            Util.sortList(portfolio.portfolioStockList as MutableList<Any>, fieldName, currentSortAscending)
        }
        Setting.instance.portfolioStockSortAscending = currentSortAscending
        Setting.instance.portfolioStockSortFieldId = currentSortFieldId
        updateNavigationTitle()
        buildReloadTable()
    }

    /**
     * One entry per index from 0 to 8, each labelled by sortFieldText and handled by
     * sortActionMenuClicked.
     */
    fun buildSortingActionItemList(): MutableList<ActionItem> {
        val actionItemList = mutableListOf<ActionItem>()
        for (index in 0..8) {
            actionItemList.add(ActionItem.create(index, sortFieldText(index), R.drawable.icon_gray_sort, {
                sortActionMenuClicked(index)
            }))
        }
        return actionItemList
    }

    var currentSortFieldId = 0
    var currentSortAscending = false

    /**
     * Maps a sort index to the field name passed to Util.sortList. Indices 0, 1 and anything
     * unmapped give "symbol". Example: 5 gives "gainToday".
     */
    fun sortFieldname(index: Int): String {
        var fieldName = "symbol"
        when (index) {
            2 -> fieldName = "marketValue"
            3 -> fieldName = "gain"
            4 -> fieldName = "gainPercent"
            5 -> fieldName = "gainToday"
            6 -> fieldName = "gainTodayPercent"
            7 -> fieldName = "realizedGain"
            8 -> fieldName = "realizedReturnRate"
        }
        return fieldName
    }

    /**
     * Labels that match sortFieldname index by index. Any index outside 0 to 8 shows the no-sort
     * label.
     */
    fun sortFieldText(index: Int): String {
        when (index) {
            0 -> return Language.stockSortNoSort
            1 -> return Language.stockSortByName
            2 -> return Language.stockSortByMarketCap
            3 -> return Language.stockSortByGain
            4 -> return Language.stockSortByGainPercentage
            5 -> return Language.stockSortByDayGain
            6 -> return Language.stockSortByDayGainPercentage
            7 -> return Language.stockRealizedGain
            8 -> return Language.stockRealizedReturnRate
        }
        return Language.stockSortNoSort
    }

    /**
     * Applies the saved sort only when the list is non-empty and the saved field is above 0. The
     * saved field and direction then become the current ones. The title is updated in every case.
     */
    fun applyPortfolioStockListSortOrder() {
        if (!portfolio.portfolioStockList.isEmpty() && Setting.instance.portfolioStockSortFieldId > 0) {
            val sortAscending = Setting.instance.portfolioStockSortAscending
            val sortFieldId = Setting.instance.portfolioStockSortFieldId
            val fieldName = sortFieldname(sortFieldId)
            Util.sortList(portfolio.portfolioStockList as MutableList<Any>, fieldName, sortAscending)
            currentSortFieldId = sortFieldId
            currentSortAscending = sortAscending
        }
        updateNavigationTitle()
    }

    /**
     * Non-null only while the display-field popup is on screen.
     */
    var popupMenuViewDisplayField: PopupMenuView? = null

    fun showDisplayFieldActions() {
        if (popupMenuViewDisplayField == null) {
            createPopupMenuViewDisplayField()
            UiUtil.showAnimatedView(popupMenuViewDisplayField, 300)
            popupMenuViewDisplayField?.bringToFront()
        }
        else {
            hidePopupMenuView()
        }
    }

    /**
     * Built like the sort popup, with a title and one entry per display field.
     */
    fun createPopupMenuViewDisplayField() {
        val popupMenu = PopupMenuView()
        popupMenu.alpha = 0f
        contentView.subviews(popupMenu)
        layout(
            0,
            I - popupMenu - I,
            0
        )
        popupMenu.labelTitle.text = Language.stockPortfolioKeyField
        popupMenu.actionItemList = buildDisplayFieldActionItemList()
        popupMenu.buttonCloseClicked = {
            hidePopupMenuViewDisplayField()
        }
        popupMenuViewDisplayField = popupMenu
    }

    fun hidePopupMenuViewDisplayField() {
        UiUtil.hideAnimatedView(popupMenuViewDisplayField, 300) {
            contentView.removeView(popupMenuViewDisplayField)
            popupMenuViewDisplayField = null
        }
    }

    /**
     * Stores the chosen field name in both currentDisplayField and the setting, refreshes the
     * header and rows, and 100 ms later shows a message naming the field.
     */
    fun displayFieldActionMenuClicked(selectedIndex: Int) {
        currentDisplayField = displayFieldName(selectedIndex)
        Setting.instance.portfolioDisplayField = currentDisplayField
        updateSectionHeaderPortfolio()
        tableViewReloadData()
        UiUtil.delay(100) {
            showAnimatedMessage("changed to: " + PortfolioStat.displayFieldText(Setting.instance.portfolioDisplayField) + "\n note: profit = gain + unrealized gain");
        }
    }

    /**
     * Ten entries, for indices 1 to 10, each labelled with the display text of its field name.
     */
    fun buildDisplayFieldActionItemList(): MutableList<ActionItem> {
        val actionItemList = mutableListOf<ActionItem>()
        for (index in 1..10) {
            actionItemList.add(ActionItem.create(index, PortfolioStat.displayFieldText(displayFieldName(index)), R.drawable.icon_gray_link, {
                displayFieldActionMenuClicked(index)
            }))
        }
        return actionItemList
    }

    /**
     * Index 2 and every unmapped index fall back to "gain". Example: 1 gives "dayGain" and 8 gives
     * "profit".
     */
    fun displayFieldName(field: Int): String {
        var result = "gain"
        when (field) {
            1 -> result = "dayGain"
            3 -> result = "ytdGain"
            4 -> result = "y1Gain"
            5 -> result = "realizedGain"
            6 -> result = "ytdRealizedGain"
            7 -> result = "y1RealizedGain"
            8 -> result = "profit"
            9 -> result = "ytfProfit"
            10 -> result = "y1Profit"
        }
        return result
    }

    /**
     * Set only by displayFieldActionMenuClicked. The header reads the setting instead.
     */
    var currentDisplayField: String = ""

    /**
     * The title is the portfolio name. When more than one portfolio exists, the subtitle switches
     * to the portfolio label plus a marker character for the dropdown. A non-zero sort field
     * appends its label and a different character for each direction.
     */
    override fun updateNavigationTitle() {
        val title = portfolio.name
        val subtitle = Language.stockMenuPortfolios
        this.title = title
        this.subtitle = subtitle
        if (Portfolio.instanceAll.size > 1) {
            this.subtitle = String.format("%s \u25BD", Language.stockLabelPortfolio)
        }
        var subtitleUpdated = this.subtitle
        if (currentSortFieldId != 0) {
            val sort = if (currentSortAscending) "\u2191" else "\u2193"
            subtitleUpdated = String.format("%s - %s %s", this.subtitle, sortFieldText(currentSortFieldId), sort)
        }
        setNavigationTitle(this.title, subtitleUpdated)
    }

    /**
     * Non-null while the portfolio dropdown exists. navigationTitleClicked uses it to choose
     * between opening and closing.
     */
    var popupDropdown: PopupDropdown? = null

    /**
     * Lists every stored portfolio by name and preselects the one whose name matches the current
     * portfolio. With duplicate names, the last match wins. The popup is 218 wide and 42 high per
     * entry, so four portfolios give a height of 168. It sits below the navigation bar.
     */
    fun createPopupDropdown() {
        val titleList = mutableListOf<String>()
        var selectedIndex = 0
        for ((currentIndex, portfolioItem) in Portfolio.instanceAll.withIndex()) {
            val title = portfolioItem.name
            titleList.add(title)
            if (portfolioItem.name == portfolio.name) {
                selectedIndex = currentIndex
            }
        }

        val heightPopup = titleList.size * 42

        val popupDropdown = PopupDropdown()
        popupDropdown.titleList = titleList
        popupDropdown.selectedIndex = selectedIndex
        popupDropdown.selectedIndexChanged = { selectedIndex ->
            popupDropdownChanged(selectedIndex)
        }
        contentView.subviews(popupDropdown)
        layout(
            navigationBar,
            popupDropdown
        )
        popupDropdown.width(218)
        popupDropdown.height(heightPopup)
        popupDropdown.centerHorizontally()
        this.popupDropdown = popupDropdown
    }

    /**
     * The first tap builds and shows the dropdown, and the next tap hides it.
     */
    override fun navigationTitleClicked() {
        if (popupDropdown == null) {
            createPopupDropdown()
            popupDropdown?.bringToFront()
            popupDropdown?.setHidden(false)
        }
        else {
            hidePopupMenuAnimated()
        }
    }

    /**
     * Choosing index 3 or higher shows the upgrade alert unless the app is premium, so only the
     * first three portfolios can be picked without it. An out-of-range index changes nothing but
     * still closes the dropdown.
     */
    fun popupDropdownChanged(selectedIndex: Int) {
        if (selectedIndex >= 3 && !InApp.isPremiumApp()) {
            showUpgradeAlert()
            return
        }
        val portfolioList = Portfolio.instanceAll
        if (selectedIndex < portfolioList.size) {
            // The table is first rebuilt around a blank Portfolio, then the chosen one is swapped
            // in. Its title, chart flag, sort order and summary are refreshed before a second
            // rebuild.
            portfolio = Portfolio()
            buildReloadTable()
            portfolio = portfolioList[selectedIndex]
            title = ""
            updateNavigationTitle()
            resetCellChartLoaded()
            applyPortfolioStockListSortOrder()
            calculatePortfolioSummary()
            buildReloadTable()
        }
        hidePopupMenuAnimated()
    }

    /**
     * Any scroll closes the portfolio dropdown.
     */
    override fun tableScrolled(topOffset: Int, offsetX: Int, offsetY: Int) {
        hidePopupMenuAnimated()
    }

    /**
     * Acts only when the dropdown exists and is visible. The view is removed and the field cleared
     * in the 100 ms animation's completion.
     */
    fun hidePopupMenuAnimated() {
        val popupMenu = popupDropdown ?: return
        if (!popupMenu.hidden) {
            UiUtil.hideAnimatedView(popupMenu, 100) {
                contentView.removeView(popupMenu)
                popupDropdown = null
            }
        }
    }

    /**
     * Premium is needed only to show charts again while they are hidden. Hiding is always allowed.
     * After the setting flips, the summary cell is resized inside an animated transition and its
     * chart is drawn when it is now visible.
     */
    fun toggleHidePortfolioChart() {
        if (Setting.instance.hidePortfolioChart && !InApp.isPremiumApp()) {
            showUpgradeAlert()
            return
        }
        Setting.instance.hidePortfolioChart = !Setting.instance.hidePortfolioChart
        TransitionManager.beginDelayedTransition(recyclerView as ViewGroup)
        cellPortfolioCurrencyDetailChartPie.updateCellHeight(!Setting.instance.hidePortfolioChart)
        if (!Setting.instance.hidePortfolioChart) {
            cellPortfolioCurrencyDetailChartPie.updateChartView(portfolio)
        }
        cellPortfolioCurrencyDetailChartPie.requestLayout()
    }

    /**
     * Flips between total and day gain, refreshes the header and rows, and names the new mode in a
     * message 100 ms later.
     */
    fun toggleGainDayGain() {
        Setting.instance.portfolioShowTotalGain = !Setting.instance.portfolioShowTotalGain
        updateSectionHeaderPortfolio()
        tableViewReloadData()
        UiUtil.delay(100) {
            val message = String.format("%s", if (Setting.instance.portfolioShowTotalGain) Language.stockLabelTotalGain else Language.stockLabelDayGain)
            showAnimatedMessage(message)
        }
    }

    /**
     * Flips between all and open positions. The header count and the row source in
     * buildSectionList both follow the new setting.
     */
    fun togglePortfolioOpenPosition() {
        Setting.instance.portfolioShowSoldStocks = !Setting.instance.portfolioShowSoldStocks
        updateSectionHeaderPortfolio()
        tableViewReloadData()
        UiUtil.delay(100) {
            val message = String.format("%s", if (Setting.instance.portfolioShowSoldStocks) Language.stockPortfolioAllPosition else Language.stockPortfolioOpenPosition)
            showAnimatedMessage(message)
        }
    }

    /**
     * Premium is needed to turn expand-all on, not to turn it off. Turning it on clears the single
     * expanded row, since every row then shows its chart anyway.
     */
    fun toggleExpandMode() {
        if (!expandAllCells && !InApp.isPremiumApp()) {
            showUpgradeAlert()
            return
        }
        exitEditModeIfNeeded()
        expandAllCells = !expandAllCells
        Setting.instance.expandPortfolios = expandAllCells
        if (expandAllCells) {
            expandedPortfolioStock = null
        }
        reloadTable()
    }

    /**
     * Switches the stock rows into edit mode with the table's layout change animated.
     */
    fun showEditTableAnimated(tableView: ViewGroup) {
        UiUtil.beginTransitionAccelerateDecelerate(tableView, 300)
        toggleTableEditing()
    }

    /**
     * Leaves edit mode first. Changes made in the editor trigger a full reload and notify
     * listeners.
     */
    fun showPortfolioAddViewController() {
        exitEditModeIfNeeded()
        val viewController = PortfolioAddViewController()
        viewController.portfolio = portfolio
        viewController.portfolioUpdatedBlock = {
            reloadData()
            portfolioStockListUpdated()
        }
        pushViewController(viewController)
    }

    /**
     * Leaves edit mode first, then opens the portfolio's transaction list.
     */
    fun showPortfolioTransactionListViewController() {
        exitEditModeIfNeeded()
        val viewController = PortfolioTransactionListViewController()
        viewController.portfolio = portfolio
        pushViewController(viewController)
    }

    /**
     * Prompts with the plain name label as the message.
     */
    fun duplicatePortfolioAlert() {
        return duplicatePortfolioAlert(Language.stockPortfolioName)
    }

    /**
     * A trimmed name that is empty, or already used in storage, reopens the prompt with the
     * matching error message. A valid name is given to a clone of this portfolio, which is saved,
     * and the table reloads.
     */
    fun duplicatePortfolioAlert(message: String) {
        showTextFieldAlertMessage(Language.stockActionDuplicatePortfolio, message, "", Language.stockPortfolioName, { name ->
            val name = name.trim()
            if (name.isEmpty()) {
                duplicatePortfolioAlert(Language.stockMessageNameEmpty)
                return@showTextFieldAlertMessage
            }
            if (Portfolio.isIdentifierUniqueInStorage(name) == false) {
                duplicatePortfolioAlert(Language.stockMessageNameUsed)
                return@showTextFieldAlertMessage
            }

            val portfolioClone = portfolio.clone()
            portfolioClone.name = name
            if (Portfolio.instanceAll.indexOf(portfolio) < 0 && Portfolio.instanceAll.isNotEmpty()) {
                Portfolio.instanceAll.add(Portfolio.instanceAll.size - 1, portfolioClone)
            }
            Portfolio.save(portfolioClone)
            reloadTable()
        })
    }

    /**
     * The export uses the summary chart's saved range.
     */
    fun showPortfolioExportViewController() {
        val viewController = PortfolioExportViewController()
        viewController.portfolio = portfolio
        viewController.chartRange = StockChartRangeType.fromInt(Setting.instance.portfolioChartRangeId)
        pushViewController(viewController)
    }

    /**
     * Open for subclasses. Changes made in the add screen trigger a full reload and notify
     * listeners.
     */
    open fun showStockTransactionAddViewController() {
        exitEditModeIfNeeded()
        val viewController = StockTransactionAddViewController()
        viewController.portfolio = portfolio
        viewController.stockTransactionUpdatedBlock = {
            reloadData()
            portfolioStockListUpdated()
        }
        pushViewController(viewController)
    }

    /**
     * Open for subclasses. Cash changes only recalculate the summary and notify listeners. The
     * rows are not rebuilt, unlike after stock transaction changes.
     */
    open fun showCashTransactionListViewController() {
        exitEditModeIfNeeded()
        val viewController = CashTransactionListViewController()
        viewController.portfolio = portfolio
        viewController.cashTransactionListUpdatedBlock = {
            calculatePortfolioSummary()
            portfolioStockListUpdated()
        }
        pushViewController(viewController)
    }

    /**
     * News covers open positions only. Each quote is created from a position's symbol.
     */
    fun showStockQuoteNewsListViewController() {
        val stockQuoteList = portfolio.openPortfolioStockList.map { StockQuote.create(it.symbol) }.toList()
        val viewController = StockNewsListViewController()
        viewController.title = portfolio.name
        viewController.stockQuoteList = stockQuoteList.toMutableList()
        pushViewController(viewController)
    }

    /**
     * Leaves edit mode first, then opens the realized positions of this portfolio.
     */
    fun showPortfolioRealizedStockListViewController() {
        exitEditModeIfNeeded()
        val viewController = PortfolioRealizedStockListViewController()
        viewController.portfolio = portfolio
        pushViewController(viewController)
    }

    /**
     * Leaves edit mode first. The profit screen receives this portfolio as originalPortfolio.
     */
    fun showPortfolioProfitViewController() {
        exitEditModeIfNeeded()
        val viewController = PortfolioProfitViewController()
        viewController.originalPortfolio = portfolio
        pushViewController(viewController)
    }

    /**
     * Appends a deposit in the portfolio's currency and adds the absolute cash balance to its
     * amount. A balance of -250 adds 250. Saving all portfolios and notifying listeners follow.
     */
    fun ensurePortfolioPositiveCash() {
        val cashTransaction = CashTransaction()
        portfolio.cashTransactionList.add(cashTransaction)
        cashTransaction.currency = portfolio.currency
        cashTransaction.transactionTypeId = CashTransactionType.Deposit
        cashTransaction.amount += portfolio.cash.absoluteValue
        savePortfolio()
    }

    /**
     * Shows a loading view while the report is built. In the completion the PDF screen is pushed
     * with the generated filename and the loading view is hidden. Page footers are kept.
     */
    fun showPortfolioPdfReport() {
        showLoadingView()
        val portfolioPdf = PortfolioPdf()
        portfolioPdf.portfolio = portfolio
        portfolioPdf.chartRange = StockChartRangeType.fromInt(Setting.instance.portfolioChartRangeId)
        portfolioPdf.hidePageFooter = false
        portfolioPdf.generatePdfFile { filenamne: String ->
            val viewController = PdfViewController()
            viewController.title = portfolio.name
            viewController.subtitle = String.format("%s - PDF", Language.portfolioReport)
            viewController.filename = filenamne
            pushViewController(viewController)
            hideLoadingView()
        }
    }

    /**
     * Does nothing here. Open so a subclass can supply the loading.
     */
    open fun loadTradingDataFromServer() {
    }

    fun sharePortfolio() {
    }

}
