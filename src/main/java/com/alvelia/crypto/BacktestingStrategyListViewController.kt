/*
 * Runs a set of backtesting strategies against one stock quote, chart range and action type, and
 * lists the results that made at least one trade, in two sections: user strategies and default
 * strategies. The quote symbol, range and action are read from Setting on load and written back
 * when the user picks a new value on a pushed selection screen. Each pick refreshes the option
 * labels and calls reloadData again. The label fields are only assigned inside buildSectionList,
 * so updateSingletonCells must not run before it.
 */
package com.alvelia.crypto

import android.view.View

class BacktestingStrategyListViewController : TableViewController() {
    var stockQuote: StockQuote? = null
    lateinit var labelStock: LabelView
    lateinit var labelTimeFrame: LabelView
    lateinit var labelAction: LabelView
    /**
     * Only its symbol is changed, on stock selection; the listed results come from clones of the
     * strategy lists instead.
     */
    val backtesting = Backtesting()
    var chartRange = StockChartRangeType.OneDay
    var actionType = BacktestingActionType.LongOnly

    /**
     * The strategies run for the user section; each run replaces the contents of
     * userBacktestingResultList.
     */
    val userBacktestingList = Backtesting.instanceAll
    val userBacktestingResultList = mutableListOf<BacktestingResult>()
    val defaultBacktestingList = Backtesting.defaultBacktestingList()
    val defaultBacktestingResultList = mutableListOf<BacktestingResult>()

    /**
     * The values double as section typeIds; fromInt falls back to Option for an unknown id, so 5
     * maps to Option.
     */
    enum class SectionType(val value: Int) {
        Option(0x0),
        ResultUser(0x1),
        ResultDefault(0x2);

        companion object { // use as companion object for static method
            fun fromInt(value: Int): SectionType = values().find { it.value == value } ?: Option
        }
    }

    override fun updateNavigationTitle() {
        setNavigationTitle(Language.stockBacktestingStrategies, Language.stockBacktesting)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        prepareBacktestings()
        reloadData()
        updateSingletonCells()
    }

    /**
     * Both runs enter the same group, so the loading view is hidden and the table reloaded only
     * after both callbacks have left, in whichever order they finish.
     */
    fun reloadData() {
        showLoadingView()
        val group = DispatchGroup()
        group.enter()
        startTestBacktestingList(userBacktestingList) { backtestingResultList ->
            userBacktestingResultList.replaceWith(backtestingResultList)
            // The sort key is a property name given as a string, so the compiler does not check it
            // against BacktestingResult.
            Util.sortList(userBacktestingResultList as MutableList<Any>, "totalAmountGainPercentage", false)
            group.leave()
        }
        group.enter()
        startTestBacktestingList(defaultBacktestingList) { backtestingResultList ->
            defaultBacktestingResultList.replaceWith(backtestingResultList)
            Util.sortList(defaultBacktestingResultList as MutableList<Any>, "totalAmountGainPercentage", false)
            group.leave()
        }

        group.notify {
            hideLoadingView()
            reloadTable()
        }
    }

    /**
     * Loads the quote snapshot, then chart data for the current chartRange, then runs every
     * strategy and calls completionBlock once all of them have reported back.
     */
    fun startTestBacktestingList(backtestingList: List<Backtesting>, completionBlock: (List<BacktestingResult>) -> Unit) {
        val list = mutableListOf<BacktestingResult>()
        // With no quote this calls completionBlock with no results, so the caller's group
        // still balances.
        val stockQuote = stockQuote ?: run {
            completionBlock(list)
            return
        }
        StockSnapshotUtil.loadStockQuoteOnce(stockQuote) {
            StockChartUtil.loadStockChartData(stockQuote, chartRange) {
                val group = DispatchGroup()
                backtestingList.forEach { backtesting ->
                    group.enter()
                    // Each strategy is cloned so that setting symbol, range and action does not
                    // alter the entries of the shared list.
                    val updatedBacktesting = backtesting.clone()
                    updatedBacktesting.symbol = stockQuote.symbol
                    updatedBacktesting.chartRange = chartRange
                    updatedBacktesting.actionType = actionType
                    updatedBacktesting.startBacktesting(stockQuote) { backtestingResult ->
                        if (backtestingResult.totalCountTrade > 0) {
                            // Results with no trades are dropped, and the rest are added in
                            // completion order rather than list order; the caller sorts them
                            // afterwards.
                            list.add(backtestingResult)
                        }
                        group.leave()
                    }
                 } 

                group.notify {
                    completionBlock(list)
                }
            }
        }
    }

    fun prepareBacktestings() {
        // A quote set before the view loads is kept; otherwise one is created from the saved
        // symbol.
        if (stockQuote == null) {
            stockQuote = StockQuote.create(Setting.instance.backtestingStrategySymbol)
        }

        // The ids stored in Setting are turned back into enums through their fromInt methods.
        chartRange = StockChartRangeType.fromInt(Setting.instance.backtestingStrategyChartRangeId)
        actionType = BacktestingActionType.fromInt(Setting.instance.backtestingStrategyActionId)
    }

    override fun buildSectionList() {
        super.buildSectionList()
        val headerText = String.format("%s %s", Language.stockBacktesting, Language.settingOptions)
        addCellSection(headerText)
        // Each option cell keeps its right label in a field so that updateSingletonCells can later
        // rewrite the text without rebuilding the section.
        CellLeftRight().addTo(this, SectionType.Option.value) {
            accessoryViewType = AccessoryViewType.Disclosure
            labelLeft.text = Language.stock
            cellSelectedBlock = {
                showStockWatchlistStockListViewController()
            }
            labelStock = labelRight
        }
        CellLeftRight().addTo(this, SectionType.Option.value) {
            accessoryViewType = AccessoryViewType.Disclosure
            labelLeft.text = Language.stockActionStockChartTimeFrame
            cellSelectedBlock = {
                showTimeFrameRangeListViewController()
            }
            labelTimeFrame = labelRight
        }
        CellLeftRight().addTo(this, SectionType.Option.value) {
            accessoryViewType = AccessoryViewType.Disclosure
            labelLeft.text = Language.stockBacktestingAction
            cellSelectedBlock = {
                showBacktestingActionListViewController()
            }
            labelAction = labelRight
        }

        // These sections receive the result lists themselves. reloadData refills those lists in
        // place, so reloadTable shows the new results without adding the sections again.
        addListSection(SectionType.ResultUser.value, Language.stockUserBacktestings, userBacktestingResultList as MutableList<Any>)
        addListSection(SectionType.ResultDefault.value, Language.stockIndividualStrategy, defaultBacktestingResultList as MutableList<Any>)
    }

    /**
     * Result rows get a new CellBacktestingStrategyResult view, which is filled in later by
     * cellViewBindItem.
     */
    override fun viewForItemInSection(section: TableSection): View = when (SectionType.fromInt(section.typeId)) {
        SectionType.Option -> section.list.first() as BaseTableViewCell
        SectionType.ResultUser -> CellBacktestingStrategyResult()
        SectionType.ResultDefault -> CellBacktestingStrategyResult()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        when (SectionType.fromInt(section.typeId)) {
            SectionType.ResultUser, SectionType.ResultDefault -> {
                val cell = viewHolder.view as CellBacktestingStrategyResult
                // An item that is not a BacktestingResult leaves the cell unbound.
                val backtestingResult = section.list[row] as? BacktestingResult ?: return
                // A tap opens BacktestingViewController on a clone of the strategy that carries
                // the result's symbol, so changes made there do not reach the listed result.
                cell.cellSelectedBlock = {
                    val backtesting = backtestingResult.backtesting.clone()
                    backtesting.symbol = backtestingResult.stockQuote.symbol
                    BacktestingViewController().also {
                        it.backtesting = backtesting
                        pushViewController(it)
                    }
                }
                cell.updateCell(backtestingResult)
            }
            else -> Unit
        }
    }

    fun updateSingletonCells() {
        // With no quote, all three labels keep their previous text.
        val stockQuote = stockQuote ?: return
        labelStock.text = StockUtil.symbolDisplayText(stockQuote.symbol)
        labelTimeFrame.text = StockUtil.chartRangeText(chartRange)
        labelAction.text = Backtesting.backtestingActionText(actionType)
    }

    //MARK:- Action selection
    fun showStockWatchlistStockListViewController() {
        StockWatchlistStockListViewController().also {
            it.stockWatchlist = StockWatchlist.mainStockWatchlist
            it.forceCollapseAllCells = true
            it.selectionMode = true
            it.title = TextUtil.textPrefixSelect(Language.stock)
            it.subtitle = it.stockWatchlist.name
            // Inside this block, it is the selected quote. The new symbol is saved to Setting, all
            // strategies are saved, and the labels and results are refreshed.
            it.stockQuoteSelectedBlock = {
                stockQuote = it
                backtesting.symbol = it.symbol
                Setting.instance.backtestingStrategySymbol = stockQuote!!.symbol
                Backtesting.saveInstanceAll()
                updateSingletonCells()
                reloadData()
            }
            pushViewController(it)
        }
    }

    fun showTimeFrameRangeListViewController() {
        KeyValueSelectViewController().also {
            it.optionList = ChartConfig.chartRangeKeyValueList()
            // The key is the enum's value in decimal, which is the form the option list uses to
            // mark the current choice.
            it.selectedKey = String.format("%d", chartRange.value)
            it.title = TextUtil.textPrefixSelect(Language.stockActionStockChartTimeFrame)
            // The chosen key is parsed to an int, converted to StockChartRangeType, saved to
            // Setting, and then the label and results are refreshed.
            it.keySelectedBlock = {
                chartRange = StockChartRangeType.fromInt(TextUtil.intValue(it ?: ""))
                Setting.instance.backtestingStrategyChartRangeId = chartRange.value
                updateSingletonCells()
                reloadData()

            }
            pushViewController(it)
        }
    }

    fun showBacktestingActionListViewController() {
        KeyValueSelectViewController().also {
            it.optionList = backtestingActionList()
            it.selectedKey = String.format("%d", actionType.value)
            it.title = TextUtil.textPrefixSelect(Language.stockBacktestingAction)
            // Follows the same path as the time-frame picker, but for BacktestingActionType and
            // its Setting id.
            it.keySelectedBlock = {
                actionType = BacktestingActionType.fromInt(TextUtil.intValue(it ?: ""))
                Setting.instance.backtestingStrategyActionId = actionType.value
                updateSingletonCells()
                reloadData()

            }
           pushViewController(it)
        }
    }

    /**
     * The keys are parsed back through BacktestingActionType.fromInt, and actionType.value is
     * compared with them to mark the current choice, so each key must equal its type's value.
     */
    fun backtestingActionList(): MutableList<KeyValuePair> {
        val list = mutableListOf<KeyValuePair>()
        ChartConfig.appendKeyValuePair("1", Backtesting.backtestingActionText(BacktestingActionType.LongShort), list)
        ChartConfig.appendKeyValuePair("2", Backtesting.backtestingActionText(BacktestingActionType.LongOnly), list)
        ChartConfig.appendKeyValuePair("3", Backtesting.backtestingActionText(BacktestingActionType.ShortOnly), list)
        return list
    }
}
