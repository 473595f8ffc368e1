/*
 * Runs a strategy backtest on one stock and shows the result as table sections: settings, enabled
 * indicators, a result summary, a chart and the list of trades. viewDidCreate copies the saved
 * symbol into the quote. viewDidLoad then starts a chain of callbacks: load the quote snapshot,
 * load chart data for the backtesting chart range, run the backtest, store the result and rebuild
 * the table. Each settings picker changes the shared backtesting object, saves all backtesting
 * instances, refreshes the four setting labels and runs the chain again. The label fields are
 * assigned only while the "Config" section is built, so updateSingletonCells needs that build to
 * have happened first.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.height

class BacktestingViewController :
    TableViewController() {

    override fun updateNavigationTitle() {
        setNavigationTitle(backtesting.name, Language.stockBacktesting)
    }

    /**
     * Invoked only after the strategy screen reports a change (see
     * showBacktestingStrategyViewController), once this screen has saved and restarted its own
     * reload.
     */
    var backtestingChangedBlock: (() -> Unit)? = null

    /**
     * Sets the order and visibility of the sections built by buildSectionList. reloadTableSections
     * re-reads it after the user edits the sections.
     */
    val backtestingViewSectionList = BacktestingViewSection.userBacktestingViewSectionList().toMutableList()
    /**
     * Right-hand labels of the four setting cells, reassigned on every build of the "Config"
     * section. Reading one before the first such build throws, because the fields are lateinit.
     */
    lateinit var labelStock: LabelView
    lateinit var labelTimeFrame: LabelView
    lateinit var labelAction: LabelView
    lateinit var labelStrategy: LabelView

    /**
     * Created once and reused by every table build, so each build reconfigures these same
     * instances instead of making new ones.
     */
    val cellBacktestingStrategy = CellBacktestingStrategy()
    val cellBacktestingResult = CellBacktestingResult()
    val cellBacktestingChart = CellBacktestingChart()

    var tableViewCellSuffix = stringEmpty

    /**
     * Falls back to a new Backtesting when no main backtesting is stored.
     */
    var backtesting = Backtesting.mainBacktesting() ?: Backtesting()
    var stockQuote = StockQuote()
    /**
     * Starts empty, so a table built before the first run shows an empty summary and no trades.
     */
    var backtestingResult = BacktestingResult()

    override fun viewDidCreate() {
        super.viewDidCreate()
        // Sets the symbol here, before viewDidLoad starts loading the quote for it.
        prepareBacktesting()
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        // Loading runs asynchronously, so the labels are filled from the saved settings while the
        // backtest is still running.
        startLoadDelayedStockQuote()
        updateSingletonCells()
    }

    /**
     * Each step starts inside the previous step's callback, so the backtest always sees the
     * snapshot and chart data for the current symbol and range. The loading view is hidden either
     * by updateTestingResult or by the empty-data branch.
     */
    fun startLoadDelayedStockQuote() {
        showLoadingView()

        StockSnapshotUtil.loadStockQuote(stockQuote) {
            StockChartUtil.loadStockChartData(this.stockQuote, this.backtesting.chartRange) {
                // Without chart points there is nothing to test. The old backtestingResult stays,
                // and the table is not rebuilt.
                if (this.stockQuote.chartStockQuoteList.isNotEmpty()) {
                    this.backtesting.startBacktesting(this.stockQuote) { result: BacktestingResult ->
                        this.backtestingResult = result
                        this.updateTestingResult()
                    }
                } else {
                    this.hideLoadingView()
                }
            }
        }
    }

    fun prepareBacktesting() {
        stockQuote.symbol = backtesting.symbol
    }

    /**
     * Opens a full chart whose overlay marks the backtest's buy and sell points. The transaction
     * chart items are wrapped as the single entry of the overlay list.
     */
    fun showStockChartViewController() {
        val vc = StockChartViewController()
        vc.stockQuote = stockQuote
        vc.chartRange = backtesting.chartRange
        vc.stockChartConfig = backtesting.toStockChartConfig()
        vc.useCurrentStockChartConfig = true

        //signal mark buy sell action
        vc.extraOverlayChartItemListList = arrayListOf(
            BacktestingTransaction.getTransactionChartItemList(
                transactionList = backtestingResult.transactionList,
                stockQuoteList = stockQuote.chartStockQuoteList
            )
        )

        // On a phone with the portrait chart setting, the chart is pushed in portrait. Otherwise
        // it is presented.
        if (UiUtil.isPhone() && Setting.instance.chartPortrait) {
            vc.orientationPortrait = true
            pushViewController(vc)
        } else {
            presentViewController(vc)
        }
    }

    /**
     * Builds the sections in the order of backtestingViewSectionList. The "Config" section is
     * built even when marked hidden. The other four are skipped when hidden, and unknown
     * identifiers are ignored.
     */
    override fun buildSectionList() {
        super.buildSectionList()

        for (viewSection in backtestingViewSectionList) {
            if (viewSection.identifer == "Config") {
                addCellSection(String.format("%s %s", Language.stockBacktesting, Language.settingOptions))

                // Each setting row is its own single-cell section. Selecting it opens the matching
                // picker, and its right label is kept in a field so updateSingletonCells can
                // refresh it.
                CellLeftRight().then { cellLeftRight ->
                    cellLeftRight.accessoryViewType = AccessoryViewType.Disclosure
                    cellLeftRight.alignment = LeftRightAlignment.LongRight
                    cellLeftRight.labelLeft.text = Language.stock
                    cellLeftRight.cellSelectedBlock = {
                        this.showStockQuoteGroupListViewController()
                    }
                    labelStock = cellLeftRight.labelRight
                    addSingleCellSection(cellLeftRight)
                }

                CellLeftRight().then { cellLeftRight ->
                    cellLeftRight.accessoryViewType = AccessoryViewType.Disclosure
                    cellLeftRight.alignment = LeftRightAlignment.LongRight
                    cellLeftRight.labelLeft.text = Language.stockActionStockChartTimeFrame
                    cellLeftRight.cellSelectedBlock = {
                        this.showTimeFrameRangeListViewController()
                    }
                    labelTimeFrame = cellLeftRight.labelRight
                    addSingleCellSection(cellLeftRight)
                }

                CellLeftRight().then { cellLeftRight ->
                    cellLeftRight.accessoryViewType = AccessoryViewType.Disclosure
                    cellLeftRight.alignment = LeftRightAlignment.LongRight
                    cellLeftRight.labelLeft.text = Language.stockBacktestingAction
                    cellLeftRight.cellSelectedBlock = {
                        this.showBacktestingActionListViewController()
                    }
                    labelAction = cellLeftRight.labelRight
                    addSingleCellSection(cellLeftRight)
                }

                CellLeftRight().then { cellLeftRight ->
                    cellLeftRight.accessoryViewType = AccessoryViewType.Disclosure
                    cellLeftRight.alignment = LeftRightAlignment.LongRight
                    cellLeftRight.labelLeft.text = Language.stockBacktestingStrategy
                    cellLeftRight.cellSelectedBlock = {
                        this.showBacktestingStrategyViewController()
                    }
                    labelStrategy = cellLeftRight.labelRight
                    addSingleCellSection(cellLeftRight)
                }

            } else if (viewSection.identifer == "TestingIndicators" && !viewSection.hidden) {
                addCellSection(viewSection.name)

                // two indicator names per row
                val rowCount = (backtesting.enabledChartNameList.size + 1) / 2
                cellBacktestingStrategy.textList = backtesting.enabledChartNameList
                // The height fits the rows exactly. For example, 5 enabled names give (5 + 1) / 2
                // = 3 rows, so the height is 3 × rowHeight. With no enabled names the height is 0.
                cellBacktestingStrategy.height(rowCount * CellBacktestingStrategy.rowHeight)

                addSingleCellSection(cellBacktestingStrategy)

            } else if (viewSection.identifer == "BacktestingResult" && !viewSection.hidden) {
                addCellSection(viewSection.name)
                cellBacktestingResult.height(426)
                // The summary is filled from whatever result is current when the table is built.
                cellBacktestingResult.updateView(backtestingResult)
                addSingleCellSection(cellBacktestingResult)

            } else if (viewSection.identifer == "StockChart" && !viewSection.hidden) {
                addCellSection(viewSection.name)

                // The result, quote, chart config and range are all set before updateContent, so
                // the preview draws the current run with its trade markers.
                cellBacktestingChart.backtestingResult = backtestingResult
                cellBacktestingChart.stockQuote = stockQuote
                cellBacktestingChart.stockChartConfig = backtesting.toStockChartConfig()
                cellBacktestingChart.chartRange = backtesting.chartRange

                cellBacktestingChart.height(300)
                cellBacktestingChart.updateContent()
                cellBacktestingChart.cellSelectedBlock = {
                    this.showStockChartViewController()
                }
                addSingleCellSection(cellBacktestingChart)

            } else if (viewSection.identifer == "TestingTransaction" && !viewSection.hidden) {
                // Each transaction becomes one row. Rows are created by viewForItemInSection and
                // filled by cellViewBindItem, both keyed on the ResultList section type.
                addListSection(
                    SectionType.ResultList.value,
                    viewSection.name,
                    backtestingResult.transactionList as MutableList<Any>
                )
            }
        }
    }

    /**
     * Trade rows get a new multi-label cell each time. Every other section holds its cell as the
     * only list item, and that cell is returned as the view.
     */
    override fun viewForItemInSection(section: TableSection): View {
        val sectionType = SectionType.fromInt(section.typeId)
        if (sectionType == SectionType.ResultList) {
            return CellTopLeftCenterRightMiddleBottomLeftCenterRight().also {
                it.accessoryViewType = AccessoryViewType.None
                it.leftRatio = 0.26
                it.labelTopCenter.textAlignment = 3
                it.labelBottomCenter.textAlignment = 3
            }
        } else {
            return section.list.first() as BaseTableViewCell
        }
    }


    /**
     * Items that are not BacktestingTransaction are skipped by the safe cast, leaving the row
     * unfilled.
     */
    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val sectionType = SectionType.fromInt(section.typeId)
        if (sectionType == SectionType.ResultList) {
            val cellTwoColumn =
                viewHolder.view as CellTopLeftCenterRightMiddleBottomLeftCenterRight
            val transaction = section.list[row] as? BacktestingTransaction

            transaction?.then { transaction ->
                cellTwoColumn.labelTopLeft.text =
                    StockTransaction.getTransactionTypeText(transaction.transactionTypeId)

                cellTwoColumn.labelTopCenter.text = String.format(
                    "%s  %s",
                    Util.abbrTextOfFloat(transaction.quantity),
                    Util.groupingNumberFormat(transaction.tradePrice)
                )
                // The date label is set only when the transaction has a date.
                if (!Util.isDateEmpty(date = transaction.transactionDate)) {
                    // The 1-day and 5-day ranges trade within a day, so they show the time as well
                    // as the date. Longer ranges show only the date.
                    val dateFormat = if ((backtesting.chartRange == StockChartRangeType.OneDay) ||
                        (backtesting.chartRange == StockChartRangeType.FiveDay)
                    ) dateFormatterByFormat("yyyy-MM-dd h:m a") else dateFormatterByFormat("yyyy-MM-dd")
                    cellTwoColumn.labelBottomLeft.text =
                        dateFormat.format(transaction.transactionDate)
                }
                // A trade without a chart marker is labelled as a position close. Otherwise the
                // marker's own text names the signal.
                val markerTitle = if (transaction.chartItem == null) {
                    Language.stockBacktestingClosePosition
                } else {
                    transaction.chartItem!!.text
                }
                cellTwoColumn.labelMiddle.text = markerTitle

                // Sell and BuyToCover close positions and show realized gain. Buy and SellShort
                // open positions and show cost. Any other type leaves the right labels untouched.
                when (transaction.transactionTypeId) {
                    StockTransactionType.Sell -> {
                        cellTwoColumn.labelTopRight.text =
                            Util.groupingNumberFormat(transaction.realizedGain)
                        cellTwoColumn.labelBottomRight.text = Language.stockRealizedGain
                    }
                    StockTransactionType.SellShort -> {
                        cellTwoColumn.labelTopRight.text =
                            Util.groupingNumberFormat(transaction.cost)
                        cellTwoColumn.labelBottomRight.text = Language.stockCosts
                    }
                    StockTransactionType.Buy -> {
                        cellTwoColumn.labelTopRight.text =
                            Util.groupingNumberFormat(transaction.cost)
                        cellTwoColumn.labelBottomRight.text = Language.stockCosts
                    }
                    StockTransactionType.BuyToCover -> {
                        cellTwoColumn.labelTopRight.text =
                            Util.groupingNumberFormat(transaction.realizedGain)
                        cellTwoColumn.labelBottomRight.text = Language.stockRealizedGain
                    }
                    else -> {
                    }
                }
                // With no open position after the trade, the bottom center label is cleared.
                if (transaction.currentQuantity != 0.0) {
                    cellTwoColumn.labelBottomCenter.text = String.format(
                        "%s  %s",
                        Util.abbrTextOfFloat(transaction.currentQuantity),
                        Util.groupingNumberFormat(transaction.currentAveragePrice)
                    )
                } else {
                    cellTwoColumn.labelBottomCenter.text = stringEmpty
                }
            }
        }
    }

    /**
     * Shows the current symbol, time frame, action and strategy. Needs the label fields to be
     * assigned already.
     */
    fun updateSingletonCells() {
        labelStock.text = StockUtil.symbolDisplayText(backtesting.symbol)
        labelTimeFrame.text = StockUtil.chartRangeText(backtesting.chartRange)
        labelAction.text = Backtesting.backtestingActionText(backtesting.actionType)
        labelStrategy.text = backtesting.strategyText
    }

    /**
     * Runs after a backtest finishes. The labels are refreshed after the rebuild because a build
     * of the "Config" section points the label fields at newly created cells. The loading view is
     * hidden last.
     */
    fun updateTestingResult() {
        buildReloadTable()
        updateNavigationTitle()
        updateSingletonCells()
        hideLoadingView()
    }

    /**
     * The key is the chart range's int value as decimal text, for example value 5 gives "5". The
     * chosen key goes back through intValue and fromInt. The new range is saved, and the backtest
     * reruns.
     */
    fun showTimeFrameRangeListViewController() {
        KeyValueSelectViewController().also { vc ->
            vc.optionList = ChartConfig.chartRangeKeyValueList()
            vc.selectedKey = String.format("%d", backtesting.chartRange.value)
            vc.title = TextUtil.textPrefixSelect(Language.stockActionStockChartTimeFrame)

            vc.keySelectedBlock = { selectedKey: String ->
                backtesting.chartRange =
                    StockChartRangeType.fromInt(TextUtil.intValue(selectedKey))
                Backtesting.saveInstanceAll()
                updateSingletonCells()

                this.startLoadDelayedStockQuote()
            }

            pushViewController(vc)
        }
    }

    /**
     * Same select, save, refresh and reload flow as the time frame picker, applied to the action
     * type.
     */
    fun showBacktestingActionListViewController() {
        KeyValueSelectViewController().also { vc ->
            vc.optionList = backtestingActionList()
            vc.selectedKey = String.format("%d", backtesting.actionType.value)
            vc.title = TextUtil.textPrefixSelect(Language.stockBacktestingAction)
            vc.keySelectedBlock = { selectedKey: String ->
                backtesting.actionType =
                    BacktestingActionType.fromInt(
                        TextUtil.intValue(
                            selectedKey
                        )
                    )
                Backtesting.saveInstanceAll()
                updateSingletonCells()
                this.startLoadDelayedStockQuote()
            }
            pushViewController(vc)
        }
    }

    /**
     * The chosen key is read back through BacktestingActionType.fromInt, and the preselected key
     * comes from actionType.value. So "1" to "3" must be the int values of LongShort, LongOnly and
     * ShortOnly for both to match.
     */
    fun backtestingActionList(): MutableList<KeyValuePair> {
        val list = arrayListOf<KeyValuePair>()
        ChartConfig.appendKeyValuePair(
            "1",
            Backtesting.backtestingActionText(BacktestingActionType.LongShort),
            list
        )
        ChartConfig.appendKeyValuePair(
            "2",
            Backtesting.backtestingActionText(BacktestingActionType.LongOnly),
            list
        )
        ChartConfig.appendKeyValuePair(
            "3",
            Backtesting.backtestingActionText(BacktestingActionType.ShortOnly),
            list
        )
        return list
    }

    /**
     * Picks a stock from the main watchlist. A fresh StockQuote replaces the old one so none of
     * the previous symbol's data carries over. Loading starts after a 300 ms delay.
     */
    fun showStockQuoteGroupListViewController() {
        val vc = StockWatchlistStockListViewController()
        vc.stockWatchlist = StockWatchlist.mainStockWatchlist
        vc.forceCollapseAllCells = true
        vc.selectionMode = true
        vc.title = TextUtil.textPrefixSelect(Language.stock)
        vc.subtitle = vc.stockWatchlist.name
        vc.stockQuoteSelectedBlock = { selectedStockQuote: StockQuote ->
            backtesting.symbol = selectedStockQuote.symbol
            stockQuote = StockQuote()
            stockQuote.symbol = backtesting.symbol
            Backtesting.saveInstanceAll()
            updateSingletonCells()
            UiUtil.delay(300L) {
                this.startLoadDelayedStockQuote()
            }
        }
        pushViewController(vc)
    }

    /**
     * Overflow menu with three actions: edit sections, save the result as a portfolio, and export
     * data.
     */
    override fun buildActionItemList(): MutableList<ActionItem> {
        var list = mutableListOf<ActionItem>()
        list.add(ActionItem.create(
            text = Language.stockActionCustomizeSections,
            imageId = R.drawable.icon_gray_edit,
            buttonClicked = {
                this.showBacktestingSectionController()
            }
        ))

        list.add(ActionItem.create(
            text = Language.stockBacktestingSaveAsPortfolio,
            imageId = R.drawable.icon_gray_portfolio,
            buttonClicked = {
                this.saveBacktestingAsPortfolio()
            }
        ))

        list.add(ActionItem.create(
            text = Language.exportData,
            imageId = R.drawable.icon_gray_import,
            { this.showPortfolioExportViewController() }
        ))

        return list
    }

    override fun initBottomToolbar() {
        val list = arrayListOf<ToolbarItem>()

        // The refresh button reruns the whole load and backtest chain with the current settings.
        list.add(ToolbarItem(R.drawable.icon_gray_refresh) {
            this.startLoadDelayedStockQuote()
        })
        buildBottomToolbar(list)
    }

    fun showPortfolioExportViewController() {
        val vc = PortfolioExportViewController()
        // Exports the portfolio from the latest backtest run.
        vc.portfolio = this.backtestingResult.portfolio
        pushViewController(vc)
    }

    fun showBacktestingSectionController() {
        val vc = BacktestingSectionController()
        // When the section setup changes, the sections are re-read and the table is rebuilt.
        vc.sectionListChangedBlock = {
            this.reloadTableSections()
        }
        pushViewController(vc)
    }

    fun showBacktestingStrategyViewController() {
        val vc = BacktestingStrategyViewController()
        // The strategy screen receives this backtesting object, so its edits are seen here. On a
        // change this screen saves, refreshes and reruns, then passes the change on to its own
        // owner.
        vc.backtesting = backtesting
        vc.backtestingChangedBlock = {
            Backtesting.saveInstanceAll()
            updateSingletonCells()
            this.startLoadDelayedStockQuote()
            backtestingChangedBlock?.invoke()
        }

        pushViewController(vc)
    }

    fun reloadTableSections() {
        // Reloads the user's section order and visibility, then rebuilds. The labels are refreshed
        // afterwards for the same reason as in updateTestingResult.
        backtestingViewSectionList.replaceWith(BacktestingViewSection.userBacktestingViewSectionList())
        buildReloadTable()
        updateSingletonCells()
    }

    fun summaryPortfolioChartClicked() {}
    fun saveBacktestingAsPortfolio() {
        // Saving as a portfolio is limited to the premium app. Other users get an upgrade alert
        // instead.
        if (!InApp.isPremiumApp()) {
            showUpgradeAlert()
            return
        }

        val portfolioList = Portfolio.instanceAll
        val nameList = mutableListOf<String>()
        // Empty names are not collected, so they never take part in the duplicate check.
        for (item in portfolioList) {
            if (item.name.isNotEmpty()) {
                nameList.add(item.name)
            }
        }
        val newPortfolio = backtestingResult.portfolio
        // The name is built from the localized backtesting text and made distinct from the
        // existing non-empty portfolio names.
        newPortfolio.name = TextUtil.uniqueTextNumberSuffix(
            text = Language.stockBacktesting,
            existingTextList = nameList
        )
        // The saved portfolio's currency is always set to "USD", whatever the stock.
        newPortfolio.currency = "USD"
        Portfolio.save(newPortfolio)

        showAnimatedMessage(
            TextUtil.textPrefixSaved(newPortfolio.name)
        )
    }
}
