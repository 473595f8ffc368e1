/*
 * Shows every portfolio as a table whose sections hold a summary pie, optional performance stats,
 * a visual map tile, a comparison chart and one expandable row per portfolio. reloadData re-sorts
 * Portfolio.instanceAll from saved settings, starts an asynchronous quote load, refreshes the
 * cells with the numbers already held, and reloads the table; the load callback recalculates every
 * portfolio and posts a second round of refreshes plus a realtime quote observer. Realtime
 * callbacks recalculate at most once per interval and redraw only rows registered in
 * cellDictionary. Pushed child screens hear about recalculations through two callback fields that
 * each push overwrites, so only the most recently pushed child is notified. Sort field, direction,
 * display field, gain mode and expansion are read from and written back to Setting.instance.
 */
package com.alvelia.crypto

import android.app.AlertDialog
import android.transition.TransitionManager
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import java.lang.ref.WeakReference
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

/**
 * Builds its sections in buildSectionList and renders them through the header, item and bind
 * overrides, keyed by SectionType values.
 */
class PortfolioListViewController : TableViewController() {
    /**
     * Each value is used as a TableSection typeId; the numbers are ids, not display order, since
     * buildSectionList adds VisualMapView before Performance.
     */
    enum class SectionType(val value: Int) {
        Summary(1),
        Performance(2),
        VisualMapView(3),
        Comparison(4),
        PortfolioList(5),
        ;

        companion object {
            fun fromInt(value: Int): SectionType {
                // Unknown ids fall back to Summary, e.g. fromInt(5) gives PortfolioList while
                // fromInt(0) or fromInt(7) gives Summary.
                return values().firstOrNull { it.value == value } ?: Summary
            }
        }
    }

    /**
     * Filled by each completed quote load and handed by reference to stockRealtimeUtil and to the
     * market map group; being a val, the object those holders see stays the one later loads pass
     * to replaceWith.
     */
    val currentStockQuoteList = mutableListOf<StockQuote>()
    val cellPortfolioCurrencyDetailPie = CellPortfolioCurrencyDetailPie()
    val cellVisualItemGroupView = CellVisualItemGroupView()
    val cellPortfolioTabStat = CellPortfolioTabStat()
    val cellSectionComparison = CellSectionComparison()
    /**
     * Starts with the saved comparison range and the saved expanded flag, both read once when the
     * controller is constructed.
     */
    val cellStockComparison = CellStockComparison(
        StockChartRangeType.fromInt(Setting.instance.comparisonPortfolioRangeId),
        Setting.instance.portfolioComparisonExpanded, CHARTRANGELIST_PORTFOLIO
    )
    val cellSectionTextButton = CellSectionTextButton()
    /**
     * Maps "cell-<portfolio name>" to the row cell currently bound for that portfolio; cleared on
     * every reloadData and refilled as rows bind, so it only knows rows the table has bound since.
     * Two portfolios with the same name share one key, and the later binding wins.
     */
    val cellDictionary = mutableMapOf<String, CellPortfolioChangeDetailPie>()
    /**
     * Stays an empty Portfolio when the summary setting is off, and child screens opened from the
     * summary cell then receive that empty object.
     */
    var summaryPortfolio = Portfolio()
    val stockRealtimeUtil = StockRealtimeUtil()
    /**
     * False means rows follow single-row expansion through expandedPortfolio; true makes every row
     * use the expanded height.
     */
    var expandAllCells = false
    var currentDisplayField = stringEmpty
    /**
     * Time of the last applied realtime update; starts as dateEmpty so the first realtime callback
     * is measured against that value.
     */
    var lastUpateDate = dateEmpty
    /**
     * Minimum gap between applied realtime updates, compared against differences of Util.timestamp
     * values in whatever unit those use.
     */
    val portfolioRealtimeUpdateInterval = 1.88
    /**
     * When set before the view loads, viewDidLoad opens the portfolio at autoPortfolioIndex right
     * after the first reload.
     */
    var autoPortfolio = false
    var autoPortfolioIndex = 0
    /**
     * The single row expanded in normal mode, or null when none is; cleared when expand-all turns
     * on.
     */
    var expandedPortfolio: Portfolio? = null
    /**
     * 0 means no sort; 1 to 9 index sortFieldname and sortFieldText.
     */
    var currentSortFieldId: Int = 0
    var currentSortAsending = false
    /**
     * Non-null exactly while a popup is on screen or still fading out; the show methods use null
     * to decide between creating and hiding.
     */
    var popupMenuViewSorting: PopupMenuView? = null
    var popupMenuViewDisplayField: PopupMenuView? = null
    /**
     * Invoked after adds, edits, moves and deletes; nothing in this class assigns it, so it runs
     * only if set from outside.
     */
    var portfolioListUpdatedBlock: (() -> Unit)? = null
    /**
     * Overwritten by each child push so recalculations reach the child currently on top; null
     * until a child is pushed.
     */
    var portfolioListCalculatedBlock: (() -> Unit)? = null
    var portfolioListRealtimeDataUpdatedBlock: (() -> Unit)? = null
    var notificationObserver: NotificationObserver? = null

    init {
        // Reloads when a cloud notification names this list; the observer is registered in
        // updateNavigationTitle and removed in viewDidUnload.
        notificationObserver = NotificationObserver {
            listSettingChangedInCloud(it)
        }
    }
    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        NotificationCenter.addObserver(
            "listSettingCloudChanged",
            notificationObserver
        )
        // Title and subtitle both use the portfolios label; a non-zero sort field appends the
        // field and direction to the subtitle.
        title = Language.stockMenuPortfolios
        subtitle = Language.stockMenuPortfolios
        if (currentSortFieldId == 0) {
            setNavigationTitle(title, subtitle)
        } else {
            // E.g. field 4 descending gives "<subtitle> - <sortFieldText(4)> ↓".
            val sortDirection = if (currentSortAsending) "↑" else "↓"
            var navigationSubtitle =
                "%s - %s %s".format(subtitle, sortFieldText(currentSortFieldId), sortDirection)
            setNavigationTitle(title, navigationSubtitle)
        }
    }

    fun listSettingChangedInCloud(notification: Notification) {
        // Notifications whose item is not a String are ignored, as are names other than
        // "portfolioList".
        val cloudListName = notification.item as? String ?: return
        if (cloudListName == "portfolioList") {
            reloadData()
        }
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        // Cells are wired before reloadData so the first refresh has blocks and a summary
        // portfolio to work with.
        createSingletonCells()
        // When the saved setting is on, the header is expanded and the same toggle path as the
        // header button runs, which flips cellStockComparison and writes its resulting state back
        // to the setting.
        if (Setting.instance.portfolioComparisonExpanded) {
            cellSectionComparison.expand()
            toggleExpandComparison()
        }
        reloadData()
        if (autoPortfolio) {
            // Opening the portfolio is deferred through UiUtil.delay instead of being pushed while
            // viewDidLoad is still running.
            UiUtil.delay(100) {
                autoShowPortfolio()
            }
        }
    }

    fun autoShowPortfolio() {
        val portfolio = Portfolio.portfolioByIndex(autoPortfolioIndex)
        showPortfolioStockListViewController(portfolio)
    }

    override fun viewDidResume() {
        super.viewDidResume()
        // Reloads on every resume so changes made in child screens show up in totals, sort order
        // and row count.
        reloadData()
    }

    override fun viewDidUnload() {
        super.viewDidUnload()
        // Stops realtime quotes and drops the cloud observer; the observer field is nulled so the
        // instance is not reused afterwards.
        stockRealtimeUtil.free()
        NotificationCenter.removeObserver(
            "listSettingCloudChanged",
            notificationObserver
        )
        notificationObserver = null
    }

    override fun viewWillAppear() {
        super.viewWillAppear()
        // The header text shows the portfolio count, which can change while child screens are on
        // top.
        updateSectionHeaderPortfolio()
    }

    fun createSingletonCells() {
        createCellPortfolioSummary()
        // Same setting that buildSectionList and updateCellPortfolioTabStat check, so the
        // performance cell is only wired, shown and refreshed when it is on.
        if (Setting.instance.portfolioShowPerformance) {
            createCellPortfolioTabStat()
        }
        createCellVisualItemGroupView()
        createCellSectionComparison()
        // Only wires the comparison chart if it is saved as expanded; otherwise that waits for the
        // first toggle.
        createCellStockComparisonIfNeeded()
    }

    fun createCellVisualItemGroupView() {
        cellVisualItemGroupView.apply {
            // Setting ids start at 1 while tab indexes start at 0, so id 1 selects tab 0.
            selectedTabIndex = Setting.instance.portfolioVisualTypeId - 1
            preferredHeight = 50
            // Tapping any visual item opens the portfolio map screen rather than a per-item view.
            visualItemSelectedBlock = {
                showPorfolioListMapViewController()
            }
        }
    }

    fun updateCellVisualItemGroupView() {
        // Posted to the view so the rebuild runs on its thread after the current work; if the view
        // is null nothing is refreshed.
        view?.post {
            val visualItemType = PortfolioVisualItemType.fromInt(Setting.instance.portfolioVisualTypeId)
            cellVisualItemGroupView.visualItemGroup =
                PortfolioUtil.portfolioToVisualItemGroup(summaryPortfolio, visualItemType)
            cellVisualItemGroupView.updateView()
        }
    }

    fun createCellPortfolioSummary() {
        cellPortfolioCurrencyDetailPie.pieChartClickedBlock = {
            showSummaryPortfolioPositionListViewController()
        }
        cellPortfolioCurrencyDetailPie.currencySelectBlock = {
            showCurrencySelectViewController()
        }
        cellPortfolioCurrencyDetailPie.portfolioTransactionBlock = {
            showPortfolioTransactionListViewController()
        }
        cellPortfolioCurrencyDetailPie.portfolioPorfitBlock = {
            showPortfolioProfitViewController()
        }
        cellPortfolioCurrencyDetailPie.portfolioAnalysisBlock = {
            showSummaryPortfolioAnalysisViewController()
        }
        // The summary is built after the pie cell's blocks are assigned, and
        // createSummaryPortfolio ends by pushing it into that cell.
        createSummaryPortfolio()
    }

    fun createCellPortfolioTabStat() {
        cellPortfolioTabStat.apply {
            // Performance stats are fixed to the maximum chart range.
            chartRange = StockChartRangeType.Max
            donutViewClickedBlock = {
                showPortfolioStatListViewController()
            }
        }
    }

    fun updateCellPortfolioTabStat() {
        if (Setting.instance.portfolioShowPerformance) {
            cellPortfolioTabStat.updateView(summaryPortfolio)
        }
    }

    /**
     * Besides pushing the stats screen, reroutes both child callbacks to it, replacing whatever an
     * earlier child had set.
     */
    fun showPortfolioStatListViewController() = pushViewController(
        PortfolioStatListViewController().apply {
            portfolioList = Portfolio.instanceAll

            // Inside apply, portfolioList and portfolioListCalculated() resolve to the child,
            // while the label makes the assignment land on this controller.
            this@PortfolioListViewController.portfolioListCalculatedBlock = {
                portfolioList = Portfolio.instanceAll
                portfolioListCalculated()
            }

            this@PortfolioListViewController.portfolioListRealtimeDataUpdatedBlock = {
                realtimeDataUpdated()
            }
        }
    )

    /**
     * Built from a fresh copy of the portfolio list made by toMutableList, so the comparison does
     * not share the list the table edits.
     */
    fun getStockComparisonWithPortfolioList(): StockComparison = StockComparison.stockQuoteStockComparisonWithPortfolioList(Portfolio.instanceAll.toMutableList())

    fun createCellSectionComparison() {
        cellSectionComparison.apply {
            // Starts with the comparison's title; after a selection in the chooser,
            // updateSectionHeaderStockComparison shows the display name instead.
            cellSectionComparison.labelComparison.text = getStockComparisonWithPortfolioList().title
            comparisonNameClicked = {
                showStockComparisonSelectViewController()
            }
            expandChanged = {
                toggleExpandComparison()
            }
        }
    }

    /**
     * Order matters: flip the cell, persist its new state, wire chart callbacks if it is now
     * expanded, then reload it with a fresh comparison.
     */
    fun toggleExpandComparison() {
        cellStockComparison.toggleExpanded()
        Setting.instance.portfolioComparisonExpanded = cellStockComparison.expanded
        createCellStockComparisonIfNeeded()
        updateCellStockComparison()
    }

    fun createCellStockComparisonIfNeeded() {
        // A collapsed comparison is not wired; blocks set by an earlier expansion stay in place.
        if (!Setting.instance.portfolioComparisonExpanded) {
            return
        }
        val stockQuoteStockComparison = getStockComparisonWithPortfolioList()
        cellStockComparison.stockComparison = stockQuoteStockComparison
        // A selected quote opens its detail screen with the comparison's symbols as the list to
        // switch between.
        cellStockComparison.stockComparisonBoardChartView.stockQuoteSelectedBlock = { selectedStockQuote, symbolList ->
            stockComparisonBoardChartViewStockQuoteSelected(selectedStockQuote, symbolList)
        }
        cellStockComparison.stockComparisonBoardChartView.chartClickedBlock = { _, _ ->
            showPortfolioComparisonViewController()
        }
        cellStockComparison.stockComparisonBoardChartView.chartRangeChangedBlock = {
            Setting.instance.comparisonPortfolioRangeId = it.value
        }
    }

    fun updateCellStockComparison() {
        getStockComparisonWithPortfolioList().apply {
            // Reloads with a newly built comparison on each call, picking up portfolio changes
            // since the last build.
            cellStockComparison.reloadWithStockComparison(this)
            // The comparison name label is shown only while the chart is expanded.
            cellSectionComparison.labelComparison.hidden = !Setting.instance.portfolioComparisonExpanded
        }
    }

    fun updateSectionHeaderStockComparison() {
        cellSectionComparison.labelComparison.text = StockComparison.stockQuoteStockComparisonDisplayName
        cellSectionComparison.requestLayout()
    }

    fun showStockComparisonSelectViewController() {
        val selectViewController = StockComparisonSelectViewController()
        // After a new comparison is chosen, the header label and the chart are both refreshed.
        selectViewController.stockComparisonSelectedBlock = {
            updateSectionHeaderStockComparison()
            updateCellStockComparison()
        }
        pushViewController(selectViewController)
    }

    fun stockComparisonBoardChartViewStockQuoteSelected(selectedStockQuote: StockQuote, symbolList: List<String>) {
        val stockQuoteDetailVC = StockQuoteDetailViewController()
        stockQuoteDetailVC.stockQuote = selectedStockQuote
        stockQuoteDetailVC.stockQuoteSwitchList = StockUtil.symbolListToStockQuoteList(symbolList)
        // Uses pushReplaceViewController, unlike the other screens here, which use
        // pushViewController.
        pushReplaceViewController(stockQuoteDetailVC)
    }

    fun showPortfolioComparisonViewController() = pushViewController(
        PortfolioComparisonViewController().apply {
            portfolioList = Portfolio.instanceAll

            this@PortfolioListViewController.portfolioListCalculatedBlock = {
                portfolioList = Portfolio.instanceAll
                portfolioListCalculated()
            }

            this@PortfolioListViewController.portfolioListRealtimeDataUpdatedBlock = {
                realtimeDataUpdated()
            }
        }
    )

    fun updateSectionHeaderPortfolio() {
        // More than one portfolio uses stockPortfolio and zero or one uses stockLabelPortfolio,
        // e.g. 3 portfolios give "3 <stockPortfolio>".
        val portfolioText =
            if (Portfolio.instanceAll.size > 1)
                Language.stockPortfolio
            else
                Language.stockLabelPortfolio
        cellSectionTextButton.labelText.text = "%d %s".format(Portfolio.instanceAll.size, portfolioText)
        // With the display-field gate on, the action label names the saved display field;
        // otherwise it shows total or day gain by portfolioShowTotalGain.
        if (Setting.instance.gateUsePortfolioDisplayField) {
            cellSectionTextButton.labelAction.text = PortfolioStat.displayFieldText(Setting.instance.portfolioDisplayField)
        } else {
            cellSectionTextButton.labelAction.text =
                    if (Setting.instance.portfolioShowTotalGain)
                        Language.stockLabelTotalGain
                    else
                        Language.stockLabelDayGain
        }
    }

    fun portfolioListCalculated() {
        // The forwarding methods below do nothing when no callback is set.
        portfolioListCalculatedBlock?.invoke()
    }

    fun portfolioListRealtimeDataUpdated() {
        portfolioListRealtimeDataUpdatedBlock?.invoke()
    }

    fun portfolioListUpdated() {
        portfolioListUpdatedBlock?.invoke()
    }

    fun reloadData() {
        // The map is cleared first because reloadTable rebinds rows and refills it with current
        // cells and keys.
        resetPortfolioCellDictionary()
        applyPortfolioListSortOrder()
        // Returns before quotes arrive; the updates below run with the previous numbers and the
        // load callback repeats them once recalculation is done.
        populatePortfolioList()
        updateSummaryPortfolio()
        updateCellVisualItemGroupView()
        updateCellPortfolioTabStat()
        updateSectionHeaderPortfolio()
        reloadTable()
    }

    fun resetPortfolioCellDictionary() {
        cellDictionary.clear()
    }

    fun createSummaryPortfolio() {
        // With the summary setting off, summaryPortfolio keeps its current value.
        if (!Setting.instance.portfolioSummaryEnabled) {
            return
        }
        summaryPortfolio = PortfolioUtil.summaryPortfolio(Portfolio.instanceAll)
        summaryPortfolio.name = Language.stockAllPortfolios
        // Dated to the day of the current time.
        summaryPortfolio.date = Util.dateDay(Util.time())
        updateSummaryPortfolio()
    }

    fun updateSummaryPortfolio() {
        if (!Setting.instance.portfolioSummaryEnabled) {
            return
        }
        // Refreshes the existing summary object from all portfolios instead of replacing it, so
        // screens already holding it see the new figures.
        PortfolioUtil.updateSummaryPortfolio(summaryPortfolio, Portfolio.instanceAll)
        cellPortfolioCurrencyDetailPie.updateView(summaryPortfolio)
    }

    fun populatePortfolioList() {
        PortfolioUtil.loadPortfolioListStockQuote(Portfolio.instanceAll) { stockQuoteList ->
            currentStockQuoteList.replaceWith(stockQuoteList)
            PortfolioUtil.calculatePortfolioList(Portfolio.instanceAll, stockQuoteList, Setting.instance.portfolioCalculateProfit)
            // Posted to contentView so the cell and table updates run on the view's thread.
            contentView.post {
                // Restarted on every completed load with the freshly loaded quote list.
                startRealTimeStockQuoteObserver()
                updateCellVisualItemGroupView()
                updateSummaryPortfolio()
                updateCellPortfolioTabStat()
                reloadTable()
                // The child on top is told after the table has been reloaded.
                portfolioListCalculated()
            }
        }
    }

    fun showCurrencySelectViewController() {
        exitEditModeIfNeeded()
        val selectViewController = KeyValueSelectViewController()
        selectViewController.optionList = StockUtil.currencyKeyValueOptionList()
        // The chooser opens on the saved currency; choosing one saves it and refreshes only the
        // summary and performance cells, not the rows.
        selectViewController.selectedKey = Setting.instance.portfolioSummaryCurrency
        selectViewController.title = Language.stockActionSelectCurrency
        selectViewController.subtitle = Language.stockMenuPortfolios
        selectViewController.keySelectedBlock = {
            Setting.instance.portfolioSummaryCurrency = it
            updateSummaryPortfolio()
            updateCellPortfolioTabStat()
        }
        pushViewController(selectViewController)
    }

    fun showPortfolioAddViewController() {
        // Without premium at most 3 portfolios: with 2 the add screen opens, with 3 or more an
        // upgrade alert shows instead.
        if (Portfolio.instanceAll.size >= 3 && !InApp.isPremiumApp) {
            showUpgradeAlert()
            return
        }
        exitEditModeIfNeeded()
        val addViewController = PortfolioAddViewController()
        // After the new portfolio is saved, this screen reloads and the outside listener is told.
        addViewController.portfolioUpdatedBlock = {
            reloadData()
            portfolioListUpdated()
        }
        pushViewController(addViewController)
    }

    /**
     * Turns edit mode on or off for the section of sectionTypeId, which shows list itself, so
     * moves and deletes change list in place; an empty list has nothing to edit.
     */
    fun enterEditListMode(list: MutableList<Portfolio>, sectionTypeId: Int) {
        // Both the toolbar and the action menu pass Portfolio.instanceAll with the PortfolioList
        // id, so the check only stops editing when there are no portfolios.
        if (list.isEmpty() || sectionList.none { it.typeId == sectionTypeId }) return
        toggleTableEditing()
    }

    /**
     * In edit mode a tap on row opens that portfolio's settings instead of its stock list.
     */
    fun updateEditingRowItem(row: Int, selectedPortfolio: Portfolio) {
        // The same add screen is used for editing once its portfolio is set; saving reloads this
        // list and notifies the outside listener.
        val editViewController = PortfolioAddViewController()
        editViewController.portfolio = selectedPortfolio
        editViewController.portfolioUpdatedBlock = {
            reloadData()
            portfolioListUpdated()
        }
        pushViewController(editViewController)
    }

    /**
     * Opens one portfolio's stock list; changes made there reload this screen, and both child
     * callbacks are rerouted to it.
     */
    fun showPortfolioStockListViewController(selectedPortfolio: Portfolio) = pushViewController(
        PortfolioStockListViewController().apply {
            portfolio = selectedPortfolio
            // The labels send these calls to this controller, not to the child the apply block is
            // configuring.
            portfolioStockListUpdatedBlock = {
                this@PortfolioListViewController.reloadData()
                this@PortfolioListViewController.portfolioListUpdated()
            }
            // Unlike the list screens, this child keeps its own portfolio and is only told to
            // recalculate.
            this@PortfolioListViewController.portfolioListCalculatedBlock = {
                portfolioListCalculated()
            }
            this@PortfolioListViewController.portfolioListRealtimeDataUpdatedBlock = {
                realtimeDataUpdated()
            }
        }
    )

    fun showSummaryPortfolioPositionListViewController() = showPortfolioPositionListViewController(summaryPortfolio)

    fun showPortfolioPositionListViewController(selectedPortfolio: Portfolio) {
        // Only the calculated callback is rerouted here; the realtime callback keeps whatever the
        // previous child set.
        val pieListVC = PortfolioPieListViewController()
        pieListVC.portfolio = selectedPortfolio
        // The weak reference lets the callback skip the call once the pie screen has been
        // collected, since get() then returns null.
        val pieListVCWeakRef = WeakReference(pieListVC)
        portfolioListCalculatedBlock = {
            pieListVCWeakRef.get()?.portfolioListCalculated()
        }
        pushViewController(pieListVC)
    }

    fun showSummaryPortfolioAnalysisViewController() = showPortfolioAnalysisViewController(summaryPortfolio)

    fun showPortfolioAnalysisViewController(selectedPortfolio: Portfolio) = pushViewController(
        PortfolioAnalysisViewController().apply {
            portfolio = selectedPortfolio
            // For the summary, selectedPortfolio is the object summaryPortfolio held when the
            // screen was opened, and it is set again before each recalculation notice.
            this@PortfolioListViewController.portfolioListCalculatedBlock = {
                portfolio = selectedPortfolio
                portfolioListCalculated()
            }
            this@PortfolioListViewController.portfolioListRealtimeDataUpdatedBlock = {
                realtimeDataUpdated()
            }
        }
    )

    override fun buildSectionList() {
        super.buildSectionList()
        // The summary section is added even when the summary setting is off, showing the pie cell
        // with whatever summaryPortfolio holds.
        addSingleCellSection(SectionType.Summary.value, cellPortfolioCurrencyDetailPie)
        addSingleCellSection(SectionType.VisualMapView.value, cellVisualItemGroupView)
        if (Setting.instance.portfolioShowPerformance) {
            addSingleCellSection(SectionType.Performance.value, cellPortfolioTabStat)
        }
        addSingleCellSection(SectionType.Comparison.value, cellSectionComparison)
        // The list section is backed by Portfolio.instanceAll itself, so sorting that list changes
        // row order and table moves and deletes act on the shared list.
        addListSection(SectionType.PortfolioList.value, Portfolio.instanceAll as MutableList<Any>)
        if (Setting.instance.gateUsePortfolioDisplayField) {
            // The header button either opens the display-field menu or flips between total and day
            // gain, following the same gate as updateSectionHeaderPortfolio.
            cellSectionTextButton.buttonClicked = {
                showDisplayFieldActions()
            }
        } else {
            cellSectionTextButton.buttonClicked = {
                toggleGainDayGain()
            }
        }
        updateSectionHeaderPortfolio()
    }

    fun startRealTimeStockQuoteObserver() {
        // Hands over the shared quote list, and each received quote batch goes through the
        // throttled updateViewByStockQuoteList.
        stockRealtimeUtil.stockQuoteList = currentStockQuoteList
        stockRealtimeUtil.stockQuoteReceviedBlock = {
            updateViewByStockQuoteList()
        }
        stockRealtimeUtil.startRealTimeStockQuoteObserver()
    }

    fun updateViewByStockQuoteList() {
        // Realtime quotes are applied at most once per update interval
        if (Util.timestamp() - Util.timestamp(lastUpateDate) <= portfolioRealtimeUpdateInterval) {
            // E.g. with the last update at 100.0 and a callback at 101.5 the gap is 1.5, not above
            // 1.88, so it is skipped; at 102.0 the gap is 2.0 and it is applied. Skipped callbacks
            // are not replayed, and the next applied one uses whatever quotes the list then holds.
            return
        }
        // Stamped before recalculating, so callbacks arriving during the work below are throttled.
        lastUpateDate = Util.time()
        val mutablePortfolioList = Portfolio.instanceAll
        PortfolioUtil.calculatePortfolioList(mutablePortfolioList, currentStockQuoteList, Setting.instance.portfolioCalculateProfit)
        contentView.post {
            // Only rows with a registered cell are redrawn in place; others get the new numbers
            // when they next bind.
            for (portfolio in mutablePortfolioList) {
                val key = cellDictionaryKey(portfolio)
                cellDictionary[key]?.updateView(portfolio)
            }
            updateSummaryPortfolio()
            updateCellPortfolioTabStat()
            // Children hear about realtime data first, then about the recalculation.
            portfolioListRealtimeDataUpdated()
            portfolioListCalculated()
        }
    }

    override fun buildActionItemList(): MutableList<ActionItem> = mutableListOf<ActionItem>().apply {
        add(ActionItem.create(Language.stockActionAddPortfolio, R.drawable.icon_gray_add) {
            showPortfolioAddViewController()
        })

        add(ActionItem.create(Language.stockActionEditPortfolios, R.drawable.icon_gray_remove) {
            // Same edit entry as the toolbar; it toggles edit mode on and off.
            enterEditListMode(Portfolio.instanceAll, SectionType.PortfolioList.value)
        })

        add(ActionItem.create(Language.stockMarketMap, R.drawable.icon_gray_template) {
            showStockQuoteGroupMapViewController()
        })

        add(ActionItem.create(Language.stockRealizedPositions, R.drawable.icon_gray_credit_memo) {
            showPortfolioRealizedStockListViewController()
        })
        add(ActionItem.create(Language.portfolioMap, R.drawable.icon_gray_textfield) {
            showPorfolioListMapViewController()
        })

        add(ActionItem.create(Language.stockActionSortPortfolios, R.drawable.icon_gray_sorting) {
            showSortActions()
        })
        if (Setting.instance.gateUsePortfolioDisplayField) {
            // The display-field menu appears only when the gate setting is on.
            add(ActionItem.create(Language.stockPortfolioKeyField, R.drawable.icon_gray_link) {
                showDisplayFieldActions()
            })
        }
        add(ActionItem.create(Language.portfolioExport, R.drawable.icon_gray_import) {
            showPortfolioExportViewController()
        })

        add(ActionItem.create(Language.actionRefreshData, R.drawable.icon_gray_news) {
            reloadData()
        })
        // The label follows the current state; both items run the same toggle.
        if (expandAllCells) {
            add(ActionItem.create(Language.stockActionCollapseAllPortfolios, R.drawable.icon_gray_expand) {
                toggleExpandAll()
            })
        } else {
            add(ActionItem.create(Language.stockActionExpandAllPortfolios, R.drawable.icon_gray_expand) {
                toggleExpandAll()
            })
        }

        add(ActionItem.create(Language.portfolioUpdateAllSymbols, R.drawable.icon_gray_character_s) {
            alertUpdateAllSymbols()
        })
    }

    override fun initBottomToolbar() {
        // Four shortcuts repeating the menu's add, edit, sort and portfolio map actions.
        val toolbarItemList = arrayListOf<ToolbarItem>(
            ToolbarItem( R.drawable.icon_gray_add) {
                showPortfolioAddViewController()
            },

            ToolbarItem( R.drawable.icon_gray_remove) {
                enterEditListMode(Portfolio.instanceAll, SectionType.PortfolioList.value)
            },

            ToolbarItem( R.drawable.icon_gray_sorting) {
                showSortActions()
            },

            ToolbarItem( R.drawable.icon_gray_template) {
                showPorfolioListMapViewController()
            }
        )
        buildBottomToolbar(toolbarItemList)
    }

    fun alertUpdateAllSymbols() {
        // Asks for an old and a new symbol in a two-field dialog and renames matching stocks
        // across all portfolios after a second confirmation.
        val editTextOldSymbol = EditText(ctx).apply {
            hint = Language.stockPortfolioOldSymbol
        }
        val editTextNewSymbol = EditText(ctx).apply {
            hint = Language.stockPortfolioNewSymbol
        }
        val dialogLayout = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(editTextOldSymbol)
            addView(editTextNewSymbol)
        }
        AlertDialog.Builder(ctx).apply {
            setTitle(title)
            setMessage(Language.stockPortfolioUpdateAllSymbols)
            setView(dialogLayout)
            setPositiveButton(android.R.string.ok, { dialog, which ->
                val oldSymbol = editTextOldSymbol.text.toString().trim().uppercase()
                val newSymbol = editTextNewSymbol.text.toString().trim().uppercase()
                // Empty inputs or identical symbols close the dialog without any change.
                if (oldSymbol.count() > 0 && newSymbol.count() > 0 && oldSymbol != newSymbol) {
                    val msg = Language.stockPortfolioConfirmUpdateAllSymbols.format(oldSymbol, newSymbol)
                    showConfirmAlertMessage(msg) {
                        Portfolio.allPortfolioStockList.forEach {
                            // Stored symbols are uppercased only for comparison; each match
                            // receives the normalized new symbol.
                            if (it.symbol.uppercase() == oldSymbol) {
                                it.symbol = newSymbol
                            }
                        }
                        view?.post {
                            // Saving and reloading are posted through the view after all
                            // portfolios' stocks are renamed.
                            Portfolio.saveInstanceAll()
                            reloadData()
                        }
                    }
                }
            })
            setNegativeButton(android.R.string.cancel, null)
        }.create().show()

        // The keyboard is raised for the first field right after the dialog is shown.
        editTextOldSymbol.showKeyboard()
    }

    fun showPortfolioExportViewController() = pushViewController(
        PortfolioExportViewController().apply {
            // Exports the summary portfolio with the saved portfolio chart range.
            portfolio = summaryPortfolio
            chartRange = StockChartRangeType.fromInt(Setting.instance.portfolioChartRangeId)
        }
    )

    fun showPortfolioTransactionListViewController() {
        exitEditModeIfNeeded()
        pushViewController(
            PortfolioTransactionListViewController().apply {
                portfolio = summaryPortfolio
            }
        )
    }

    fun showStockQuoteGroupMapViewController() {
        exitEditModeIfNeeded()
        val stockQuoteGroup = StockQuoteGroup().apply {
            // The map gets the shared quote list, not a copy.
            stockQuoteList = currentStockQuoteList
        }
        pushViewController(
            StockQuoteGroupMapViewController().apply {
                this.stockQuoteGroup = stockQuoteGroup
            }
        )
    }

    fun showPorfolioListMapViewController() {
        exitEditModeIfNeeded()
        pushViewController(
            PorfolioListMapViewController().apply {
                portfolioList = Portfolio.instanceAll
                // Each recalculation refreshes the map's list before telling it to redraw.
                this@PortfolioListViewController.portfolioListCalculatedBlock = {
                    portfolioList = Portfolio.instanceAll
                    portfolioListCalculated()
                }
            }
        )
    }

    fun toggleGainDayGain() {
        // Flips the saved mode, reloads, and then announces the new mode after a short delay.
        Setting.instance.portfolioShowTotalGain = !Setting.instance.portfolioShowTotalGain
        updateSectionHeaderPortfolio()
        reloadData()
        UiUtil.delay(100) {
            val toggleMessage =
                if (Setting.instance.portfolioShowTotalGain)
                    Language.stockLabelTotalGain
                else
                    Language.stockLabelDayGain
            showAnimatedMessage(toggleMessage)
        }
    }

    fun toggleExpandAll() {
        // Expanding all needs premium while collapsing is always allowed: without premium, turning
        // it on shows the upgrade alert and changes nothing.
        if (!expandAllCells && !InApp.isPremiumApp) {
            showUpgradeAlert()
            return
        }
        exitEditModeIfNeeded()
        expandAllCells = !expandAllCells
        Setting.instance.expandPortfolios = expandAllCells
        if (expandAllCells) {
            // Dropping the single expanded row means collapsing all later returns every row to
            // normal height.
            expandedPortfolio = null
        }
        reloadTable()
    }

    fun showPortfolioRealizedStockListViewController() {
        exitEditModeIfNeeded()
        pushViewController(
            PortfolioRealizedStockListViewController().apply {
                portfolio = summaryPortfolio
            }
        )
    }

    fun showPortfolioProfitViewController() {
        exitEditModeIfNeeded()
        pushViewController(
            PortfolioProfitViewController().apply {
                originalPortfolio = summaryPortfolio
            }
        )
    }

    fun showSortActions() {
        // One action both opens and closes the menu: a missing popup is created and faded in over
        // 300, an existing one is hidden.
        if (popupMenuViewSorting == null) {
            createPopupMenuViewSorting()
            UiUtil.showAnimatedView(popupMenuViewSorting, 300)
            popupMenuViewSorting?.bringToFront()
        } else {
            hidePopupMenuView()
        }
    }

    fun createPopupMenuViewSorting() {
        popupMenuViewSorting = PopupMenuView().apply {
            // Starts transparent so showAnimatedView can fade it in.
            alpha = 0.0f
            this@PortfolioListViewController.contentView.subviews(this)
            layout(
                0,
                I - this - I,
                0
            )

            // Built once per popup, so the items carry the sort field texts at creation time.
            actionItemList = buildSortingActionItemList()
            buttonCloseClicked = {
                hidePopupMenuViewSorting()
            }
        }
    }

    fun hidePopupMenuViewSorting() {
        UiUtil.hideAnimatedView(popupMenuViewSorting, 300) {
            // Removal and nulling wait for the fade-out, so showSortActions keeps treating the
            // menu as open until then.
            contentView.removeView(popupMenuViewSorting)
            popupMenuViewSorting = null
        }
    }

    fun sortActionMenuClicked(selectedIndex: Int) {
        // Picking the current field again flips the direction; a new field starts descending. E.g.
        // 4 gives descending, 4 again ascending, then 5 descending.
        if (selectedIndex == currentSortFieldId) {
            currentSortAsending = !currentSortAsending
        } else {
            currentSortAsending = false
        }
        currentSortFieldId = selectedIndex
        val sortFieldName = sortFieldname(selectedIndex)
        // Field 0 leaves the current order untouched but is still saved, so later reloads skip
        // sorting.
        if (selectedIndex > 0) {
            Util.sortList(Portfolio.instanceAll as MutableList<Any>, sortFieldName, currentSortAsending)
        }
        Setting.instance.portfolioSortAscending = currentSortAsending
        Setting.instance.portfolioSortFieldId = currentSortFieldId
        updateNavigationTitle()
        // The sections are rebuilt because the list section was reordered in place.
        buildReloadTable()
    }

    fun buildSortingActionItemList(): MutableList<ActionItem> = mutableListOf<ActionItem>().apply {
        // Ten items, indexes 0 to 9, with index 0 labelled as no sort; the index passed back to
        // the callback is the chosen field id.
        for(index in 0 until 10) {
            add(ActionItem.create(index, sortFieldText(index), R.drawable.icon_gray_sort) {
                sortActionMenuClicked(it)
            })
        }
    }

    fun sortFieldname(index: Int): String {
        // Maps a field id to the property name Util.sortList sorts by; 0 and ids outside 1 to 9
        // give "name".
        return when(index) {
            1 -> "name"
            2 -> "marketValue"
            3 -> "accountValue"
            4 -> "gain"
            5 -> "gainPercent"
            6 -> "gainToday"
            7 -> "gainTodayPercent"
            8 -> "realizedGain"
            9 -> "realizedReturnRate"
            else -> "name"
        }
    }

    fun sortFieldText(index: Int): String {
        return when(index) {
            1 -> Language.stockSortByName
            2 -> Language.stockSortByMarketCap
            3 -> Language.stockSortByAccountValue
            4 -> Language.stockSortByGain
            5 -> Language.stockSortByGainPercentage
            6 -> Language.stockSortByDayGain
            7 -> Language.stockSortByDayGainPercentage
            8 -> Language.stockRealizedGain
            9 -> Language.stockRealizedReturnRate
            else -> Language.stockSortNoSort
        }
    }

    fun applyPortfolioListSortOrder() {
        // Reapplies the saved sort on every reload, so manual reorders last only until the next
        // reload while a sort field is saved; with no portfolios or field 0 the fields keep their
        // values.
        if (Portfolio.instanceAll.count() > 0 && Setting.instance.portfolioSortFieldId > 0) {
            val ascending = Setting.instance.portfolioSortAscending
            val currentSortFieldId = Setting.instance.portfolioSortFieldId
            val sortFieldName = sortFieldname(currentSortFieldId)
            Util.sortList(Portfolio.instanceAll as MutableList<Any>, sortFieldName, ascending)
            this.currentSortFieldId = currentSortFieldId
            this.currentSortAsending = ascending
        }
        // Runs even when nothing was sorted, keeping the subtitle in step with currentSortFieldId.
        updateNavigationTitle()
    }

    fun showDisplayFieldActions() {
        if (popupMenuViewDisplayField == null) {
            // Same open-or-close toggle as the sort menu, for the display-field popup.
            createPopupMenuViewDisplayField()
            UiUtil.showAnimatedView(popupMenuViewDisplayField, 300)
            popupMenuViewDisplayField?.bringToFront()
        } else {
            hidePopupMenuView()
        }
    }

    fun createPopupMenuViewDisplayField() {
        popupMenuViewDisplayField = PopupMenuView().apply {
            alpha = 0.0f
            this@PortfolioListViewController.contentView.subviews(this)
            layout(
                0,
                I - this - I,
                0
            )
            labelTitle.text = Language.stockPortfolioKeyField
            actionItemList = buildDisplayFieldActionItemList()
            buttonCloseClicked = {
                hidePopupMenuViewDisplayField()
            }
        }
    }

    fun hidePopupMenuViewDisplayField() {
        // Removal and nulling wait for the fade-out to finish.
        UiUtil.hideAnimatedView(popupMenuViewDisplayField, 300) {
            contentView.removeView(popupMenuViewDisplayField)
            popupMenuViewDisplayField = null
        }
    }

    fun displayFieldActionMenuClicked(selectedIndex: Int) {
        // The field name is stored, not the index, and the header shows its text through
        // PortfolioStat.displayFieldText.
        currentDisplayField = displayFieldName(selectedIndex)
        Setting.instance.portfolioDisplayField = currentDisplayField
        updateSectionHeaderPortfolio()
        buildReloadTable()
        UiUtil.delay(100) {
            // The message reads the saved setting back, so it names the field just stored.
            var displayFieldText = "changed to: %s".format(PortfolioStat.displayFieldText(Setting.instance.portfolioDisplayField))
            displayFieldText += "\n note: profit = gain + unrealized gain"

            showAnimatedMessage(displayFieldText)
        }
    }

    fun buildDisplayFieldActionItemList(): MutableList<ActionItem> = mutableListOf<ActionItem>().apply {
        // Ids 1 to 10 go through displayFieldName, so id 2, which has no case of its own, gives
        // "gain".
        for(index in 1..10) {
            add(ActionItem.create(index, PortfolioStat.displayFieldText(displayFieldName(index)), R.drawable.icon_gray_link) {
                displayFieldActionMenuClicked(it)
            })
        }
    }

    fun displayFieldName(field: Int): String {
        // "gain" is the result for 2 and for any id without a case below.
        var displayFieldName = "gain"
        when(field) {
            1 -> displayFieldName = "dayGain"
            3 -> displayFieldName = "ytdGain"
            4 -> displayFieldName = "y1Gain"
            5 -> displayFieldName = "realizedGain"
            6 -> displayFieldName = "ytdRealizedGain"
            7 -> displayFieldName = "y1RealizedGain"
            8 -> displayFieldName = "profit"
            9 -> displayFieldName = "ytfProfit"
            10-> displayFieldName = "y1Profit"
        }
        return displayFieldName
    }

    fun addToCellDictionary(key: String, cellPortfolioChangeDetailPie: CellPortfolioChangeDetailPie) {
        // A recycled cell may still be registered under another portfolio's key
        val iterator = cellDictionary.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.component2() == cellPortfolioChangeDetailPie) {
                iterator.remove()
            }
        }
        cellDictionary[key] = cellPortfolioChangeDetailPie
    }

    fun applyCellPortfolioExpand(selectedPortfolio: Portfolio, cellPortfolioChangeDetailPie: CellPortfolioChangeDetailPie) {
        // Recycled cells keep their last height, so every bind sets it explicitly.
        val normalCellHeight = CellPortfolioChangeDetailPie.normalCellHeight
        val expandedCellHeight = CellPortfolioChangeDetailPie.expandedCellHeight
        // Expand-all wins; otherwise only the row equal to expandedPortfolio is tall.
        if (expandAllCells) {
            cellPortfolioChangeDetailPie.height(expandedCellHeight)
        } else {
            cellPortfolioChangeDetailPie.height(normalCellHeight)
            if (expandedPortfolio == selectedPortfolio) {
                cellPortfolioChangeDetailPie.height(expandedCellHeight)
            }
        }
    }

    fun shouldShowExpandedPortfolio(portfolio: Portfolio) = false

    fun toggleCellExpand(cellPortfolioChangeDetailPie: CellPortfolioChangeDetailPie, selectedPortfolio: Portfolio, position: Int) {
        // Expansion is ignored while editing so taps there only open the edit screen.
        if (isTableEditing()) {
            return
        }
        val normalCellHeight = CellPortfolioChangeDetailPie.normalCellHeight
        val expandedCellHeight = CellPortfolioChangeDetailPie.expandedCellHeight
        // Three cases: another row was open, so swap; this row was open, so close it; none was
        // open, so open this one.
        if (expandedPortfolio != null) {
            if (expandedPortfolio != selectedPortfolio) {
                cellPortfolioChangeDetailPie.height(expandedCellHeight)
                // The previous row is shrunk through the map; if its cell is not registered
                // nothing happens here and its next bind applies the normal height.
                cellDictionary[cellDictionaryKey(expandedPortfolio)]?.height(normalCellHeight)
                expandedPortfolio = selectedPortfolio
            } else {
                cellPortfolioChangeDetailPie.height(normalCellHeight)
                expandedPortfolio = null
            }
        } else {
            cellPortfolioChangeDetailPie.height(expandedCellHeight)
            expandedPortfolio = selectedPortfolio
        }
        // The height change is animated as a transition on the recycler view before the layout
        // pass.
        TransitionManager.beginDelayedTransition(recyclerView)
        cellPortfolioChangeDetailPie.requestLayout()
    }

    /**
     * Keys depend only on the name, e.g. "cell-Growth"; a null portfolio gives "cell-null".
     */
    fun cellDictionaryKey(portfolio: Portfolio?): String = "cell-%s".format(portfolio?.name)

    override fun viewForHeaderInSection(section: TableSection): View? {
        val sectionType = SectionType.fromInt(section.typeId)
        return when(sectionType) {
            SectionType.PortfolioList -> {
                // The list and comparison sections use the shared singleton cells as headers;
                // others get the base class header.
                cellSectionTextButton
            }
            SectionType.Comparison -> {
                cellSectionComparison
            }
            else -> {
                super.viewForHeaderInSection(section)
            }
        }
    }

    /**
     * Single-cell sections return the same instances each time, while the list section gets a new
     * row cell per call.
     */
    override fun viewForItemInSection(section: TableSection): View = when (SectionType.fromInt(section.typeId)) {

        SectionType.Summary -> cellPortfolioCurrencyDetailPie

        SectionType.Performance -> cellPortfolioTabStat

        SectionType.VisualMapView -> cellVisualItemGroupView

        SectionType.Comparison -> cellStockComparison

        // Row cells start unbound; cellViewBindItem fills them in and registers them.
        SectionType.PortfolioList -> CellPortfolioChangeDetailPie()

    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val sectionType = SectionType.fromInt(section.typeId)
        when (sectionType) {

            SectionType.PortfolioList -> {
                // Rows that are not portfolios are skipped.
                val selectedPortfolio = section.list[row] as? Portfolio ?: return
                val cell = viewHolder.view as CellPortfolioChangeDetailPie
                addToCellDictionary(cellDictionaryKey(selectedPortfolio), cell)
                applyCellPortfolioExpand(selectedPortfolio, cell)
                // Captured per bind: in edit mode a tap edits the portfolio, otherwise it opens
                // its stock list.
                cell.cellSelectedBlock = {
                    if (isTableEditing()) {
                        updateEditingRowItem(row, selectedPortfolio)
                    } else {
                        showPortfolioStockListViewController(selectedPortfolio)
                    }
                }
                // viewHolder.adapterPosition is read when the tap happens, not when the row is
                // bound.
                cell.toggleCellExpandBlock = {
                    toggleCellExpand(cell, selectedPortfolio, viewHolder.adapterPosition)
                }
                cell.updateView(selectedPortfolio)
            }

            else -> {}
        }
    }

    override fun canEditRow(section: TableSection, row: Int): Boolean {
        // Only portfolio rows can be edited or moved, and only within the list section.
        return SectionType.fromInt(section.typeId) == SectionType.PortfolioList
    }

    override fun canMoveRow(section: TableSection, row: Int): Boolean {
        return SectionType.fromInt(section.typeId) == SectionType.PortfolioList
    }

    override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int): Boolean {
        val sectionTypeFrom = SectionType.fromInt(sectionFrom.typeId)
        val sectionTypeTo = SectionType.fromInt(sectionTo.typeId)
        return sectionTypeFrom == SectionType.PortfolioList && sectionTypeTo == SectionType.PortfolioList
    }

    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        // Only persists and notifies; the new order holds until a reload reapplies a saved sort.
        Portfolio.saveInstanceAll()
        portfolioListUpdated()
    }

    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        // Items that are not portfolios are ignored.
        val portfolio = item as? Portfolio ?: return
        val key = cellDictionaryKey(portfolio)
        // The key is dropped so realtime updates no longer reach a cell under the deleted
        // portfolio's name.
        cellDictionary.remove(key)
        Portfolio.saveInstanceAll()
        portfolioListUpdated()
    }

    /**
     * Same confirmation text whichever row is being deleted.
     */
    override fun rowDeleteMessage(section: TableSection, row: Int): String = Language.stockMessageRemoveSelectedPortfolio
}
