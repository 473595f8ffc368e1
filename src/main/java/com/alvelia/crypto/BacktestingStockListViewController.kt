/*
 * Runs one backtesting configuration against every symbol of a chosen stock watchlist and lists
 * the per-symbol results. reloadData loads quotes, clones the configuration for each symbol, loads
 * chart data, runs the backtest, and gathers results through a DispatchGroup before rebuilding the
 * table. buildSectionList captures each option row's right label into a field, and
 * updateSingletonCells refills those labels from the current backtesting and watchlist. Each
 * selection screen writes its choice back, then refreshes the labels and reruns reloadData. Result
 * rows bind BacktestingResult items, while every other section returns its one prebuilt cell.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.height

class BacktestingStockListViewController : TableViewController() {

    /**
     * Only ResultList is passed as a section typeId in this file, so other sections reach the else
     * branches below through the Option fallback.
     */
    enum class SectionType(val value: Int) {
        Option(0), Strategy(1), ResultList(2);

        companion object {

            /**
             * Linear scan over the enum values; an unmatched id such as 7 returns Option instead
             * of throwing.
             */
            fun fromInt(value: Int): SectionType {
                val types = SectionType.values()
                for (type in types) {
                    if (type.value == value) {
                        return type
                    }
                }
                return Option
            }
        }
    }

    /*****************************************************************************************************
     * Variables
     ****************************************************************************************************/

    var backtesting = Backtesting.backtestingByName(Setting.instance.backtestingStocksBacktestingName) ?: Backtesting()
    /**
     * If the saved name no longer matches a stored watchlist, a fresh StockWatchlist is used, and
     * the same holds for backtesting above.
     */
    var stockWatchlist = StockWatchlist.stockWatchlistByName(Setting.instance.backtestingStocksWatchlistName) ?: StockWatchlist()

    /**
     * Rebuilt from the watchlist symbols at the start of every reloadData.
     */
    var stockQuoteList: List<StockQuote> = mutableListOf()
    /**
     * Holds only results with at least one trade, sorted by totalAmountGainPercentage once all
     * backtests finish.
     */
    var backtestingResultList: List<BacktestingResult> = mutableListOf()

    /*****************************************************************************************************
     * Cells
     ****************************************************************************************************/

    val cellBacktestingStrategy = CellBacktestingStrategy()
    val cellBacktestingResult = CellBacktestingResult()

    /**
     * Assigned inside buildSectionList, so updateSingletonCells must not run before the table
     * sections are built.
     */
    lateinit var labelBacktesting: LabelView
    lateinit var labelWatchlist: LabelView
    lateinit var labelTimeFrame: LabelView
    lateinit var labelAction: LabelView

    /*****************************************************************************************************
     * Life Cycle
     ****************************************************************************************************/

    override fun updateNavigationTitle() {
        setNavigationTitle(Language.stockBacktestingStocks, Language.stockBacktesting)
    }

    override fun viewDidCreate() {
        super.viewDidCreate()

        prepareBacktestings()
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        // Fills the option labels at once, before the asynchronous reload below completes.
        updateSingletonCells()

        reloadData()
    }

    /*****************************************************************************************************
     * Reload Data
     ****************************************************************************************************/

    fun reloadData() {

        // Stays visible until dispatchGroup.notify hides it after the last backtest reports back.
        showLoadingView()

        stockQuoteList = StockUtil.symbolListToStockQuoteList(stockWatchlist.symbolList)

        StockSnapshotUtil.loadStockQuoteList(stockQuoteList) {

            // Filled from the per-symbol callbacks and published to backtestingResultList only
            // inside notify.
            val backtestingStockResultFetchedList = arrayListOf<BacktestingResult>()

            val dispatchGroup = DispatchGroup()

            // enter runs before any asynchronous work starts for the symbol, so notify cannot fire
            // while a backtest is still pending.
            this.stockQuoteList.forEach { stockQuote ->

                dispatchGroup.enter()

                // Cloned so that setting a per-symbol symbol never overwrites the shared
                // configuration the option rows edit.
                val backtestingStock = backtesting.clone()
                backtestingStock.symbol = stockQuote.symbol

                StockChartUtil.loadStockChartData(stockQuote, backtestingStock.chartRange) {
                    backtestingStock.startBacktesting(stockQuote) { backtestingResult ->
                        // Only keep results that produced at least one trade
                        if (backtestingResult.totalCountTrade > 0) {
                            backtestingStockResultFetchedList.add(backtestingResult)
                        }
                        // leave runs for every result, kept or dropped, keeping enter and leave
                        // balanced; it happens only inside this callback.
                        dispatchGroup.leave()
                    }
                }
            }

            dispatchGroup.notify {
                this.backtestingResultList = backtestingStockResultFetchedList

                // The cast succeeds because the value assigned just above is an ArrayList, so the
                // list is sorted in place.
                Util.sortList(this.backtestingResultList as MutableList<Any>, "totalAmountGainPercentage", false)

                hideLoadingView()

                // Rebuilding recreates the option cells and their labels, so updateSingletonCells
                // must follow to fill the new label fields.
                buildReloadTable()

                updateSingletonCells()
            }
        }
    }

    /*****************************************************************************************************
     * Table
     ****************************************************************************************************/

    override fun buildSectionList() {
        super.buildSectionList()

        val menuTitle = String.format("%s %s", Language.stockBacktesting, Language.settingOptions)
        addCellSection(menuTitle)

        // Each option row is its own single-cell section, and its right label is kept in a field
        // for later updates.
        CellLeftRight().apply {
            accessoryViewType = AccessoryViewType.Disclosure
            alignment = LeftRightAlignment.LongRight
            labelLeft.text = Language.stockBacktesting
            cellSelectedBlock = { showBacktestingListViewController() }
            labelBacktesting = labelRight
        }.also { addSingleCellSection(it) }

        CellLeftRight().apply {
            accessoryViewType = AccessoryViewType.Disclosure
            alignment = LeftRightAlignment.LongRight
            labelLeft.text = Language.watchlist
            cellSelectedBlock = { showWatchlistPortfolioSelectViewController() }
            labelWatchlist = labelRight
        }.also { addSingleCellSection(it) }

        CellLeftRight().apply {
            accessoryViewType = AccessoryViewType.Disclosure
            alignment = LeftRightAlignment.LongRight
            labelLeft.text = Language.stockActionStockChartTimeFrame
            cellSelectedBlock = { showTimeFrameRangeListViewController() }
            labelTimeFrame = labelRight
        }.also { addSingleCellSection(it) }

        CellLeftRight().apply {
            accessoryViewType = AccessoryViewType.Disclosure
            alignment = LeftRightAlignment.LongRight
            labelLeft.text = Language.stockBacktestingAction
            cellSelectedBlock = { showBacktestingActionListViewController() }
            labelAction = labelRight
        }.also { addSingleCellSection(it) }

        val strategyTitle = String.format("%s %s", Language.stockBacktestingStrategy, Language.details)
        addCellSection(strategyTitle)

        val enabledChartNameList = backtesting.enabledChartNameList
        cellBacktestingStrategy.textList = backtesting.enabledChartNameList
        // Two chart names per row
        val strategyHeight = ((enabledChartNameList.size + 1) / 2) * CellBacktestingStrategy.rowHeight
        cellBacktestingStrategy.height(strategyHeight)
        addSingleCellSection(cellBacktestingStrategy)

        val resultTitle = String.format("%s %s", Language.stockBacktesting, Language.result)
        // Registers the current list object, so a new backtestingResultList only appears after the
        // sections are rebuilt.
        addListSection(SectionType.ResultList.value, resultTitle, backtestingResultList as MutableList<Any>)

    }


    /**
     * Result rows get a new cell per item; any other section is expected to hold its single cell
     * as the first list element.
     */
    override fun viewForItemInSection(section: TableSection): View {
        return when (SectionType.fromInt(section.typeId)) {
            SectionType.ResultList -> {
                CellBacktestingStockResult()
            }
            else -> {
                return (section.list.first() as BaseTableViewCell)
            }
        }
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        when (SectionType.fromInt(section.typeId)) {
            SectionType.ResultList -> {
                (viewHolder.view as CellBacktestingStockResult).apply {
                    // Rows whose item is not a BacktestingResult leave the cell unbound by
                    // returning from apply.
                    val backtestingStockResult = section.list[row] as? BacktestingResult ?: return@apply
                    cellSelectedBlock = {
                        val backtestingStock = backtestingStockResult.backtesting.clone().also {
                            it.symbol = backtestingStockResult.stockQuote.symbol
                        }
                        BacktestingViewController().also {
                            it.backtesting = backtestingStock
                        }.let { pushViewController(it) }
                    }
                    buttonStockClickedBlock = {
                        StockQuoteDetailViewController().also {
                            it.stockQuote = backtestingStockResult.stockQuote
                        }.let { pushReplaceViewController(it) }
                    }
                    // Fills the cell's visible content from the result, after the tap handlers are
                    // attached.
                    updateCell(backtestingStockResult)
                }
            }
            else -> {}
        }
    }

    /**
     * Reads from the current backtesting and watchlist, so it must run after either is replaced or
     * edited.
     */
    fun updateSingletonCells() {
        labelBacktesting.text = backtesting.name
        labelWatchlist.text = stockWatchlist.name
        labelTimeFrame.text = StockUtil.chartRangeText(backtesting.chartRange)
        labelAction.text = Backtesting.backtestingActionText(backtesting.actionType)
    }

    /*****************************************************************************************************
     * Actions
     ****************************************************************************************************/


    fun showBacktestingListViewController() {
        // The chosen backtesting replaces the current one, and its name is stored in Setting so
        // the constructor default picks it next time.
        BacktestingListViewController().also {
            it.selectedBacktesting = backtesting
            it.backtestingSelectedBlock = { backtestingSelected ->
                backtesting = backtestingSelected
                Setting.instance.backtestingStocksBacktestingName = backtestingSelected.name
                updateSingletonCells()
                reloadData()
            }
        }.let { pushViewController(it) }
    }

    fun showWatchlistPortfolioSelectViewController() {
        WatchlistPortfolioSelectViewController().also {
            // An unknown name falls back to an empty StockWatchlist, while the name itself is
            // still stored in Setting.
            it.watchlistSelectedBlock = { watchlistName ->
                stockWatchlist = StockWatchlist.stockWatchlistByName(watchlistName) ?: StockWatchlist()
                Setting.instance.backtestingStocksWatchlistName = watchlistName
                updateSingletonCells()
                reloadData()
            }
        }.let { pushViewController(it) }
    }

    fun showTimeFrameRangeListViewController() {
        KeyValueSelectViewController().also {
            it.optionList = ChartConfig.chartRangeKeyValueList()
            // The key is the decimal text of the enum value, so it matches the option list keys
            // and preselects the current range.
            it.selectedKey = String.format("%d", backtesting.chartRange.value)
            it.title = TextUtil.textPrefixSelect(Language.stockActionStockChartTimeFrame)
            // The handler mutates the shared backtesting in place and then calls saveInstanceAll
            // rather than storing a name in Setting.
            it.keySelectedBlock = { key ->
                backtesting.chartRange = StockChartRangeType.fromInt(TextUtil.intValue(key))
                Backtesting.saveInstanceAll()
                updateSingletonCells()
                reloadData()
            }
        }.let { pushViewController(it) }
    }

    fun showBacktestingActionListViewController() {
        KeyValueSelectViewController().also {
            it.optionList = backtestingActionList()
            // Same key scheme as the time frame picker: the action type's int value written as
            // decimal text.
            it.selectedKey = String.format("%d", backtesting.actionType.value)
            it.title = TextUtil.textPrefixSelect(Language.stockBacktestingAction)
            it.keySelectedBlock = { key ->
                backtesting.actionType = BacktestingActionType.fromInt(TextUtil.intValue(key))
                Backtesting.saveInstanceAll()
                updateSingletonCells()
                reloadData()
            }
        }.let { pushViewController(it) }
    }

    /**
     * Keys "1" to "3" are parsed back by BacktestingActionType.fromInt in the handler above, so
     * each key has to equal its action's int value.
     */
    fun backtestingActionList(): MutableList<KeyValuePair> {
        val list = mutableListOf<KeyValuePair>()
        ChartConfig.appendKeyValuePair("1", Backtesting.backtestingActionText(BacktestingActionType.LongShort), list)
        ChartConfig.appendKeyValuePair("2", Backtesting.backtestingActionText(BacktestingActionType.LongOnly), list)
        ChartConfig.appendKeyValuePair("3", Backtesting.backtestingActionText(BacktestingActionType.ShortOnly), list)
        return list
    }

    /**
     * The strategy editor receives the same backtesting object, so its edits are already in place
     * when the changed block saves and reloads.
     */
    fun showBacktestingStrategyViewController() {
        BacktestingStrategyViewController().also {
            it.backtesting = backtesting
            it.backtestingChangedBlock = {
                Backtesting.saveInstanceAll()
                updateSingletonCells()
                reloadData()
            }
        }.let { pushViewController(it) }
    }

    /*****************************************************************************************************
     * Helpers
     ****************************************************************************************************/

    fun prepareBacktestings() {

    }

}
