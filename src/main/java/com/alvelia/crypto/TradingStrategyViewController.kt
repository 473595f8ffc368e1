/*
 * Drives the edit screen for one trading strategy. It keeps the strategy as loaded, an editable
 * clone of it, and a hash snapshot used to detect unsaved edits. prepareData sets these up, then
 * processStrategy turns the allocations into indented rows and, asynchronously, calculates a
 * two-year portfolio whose transactions and quotes feed the result chart and transaction list
 * before the table reloads. Edits to a condition or action come back through callbacks that
 * rebuild the rows and store the content JSON, while deletions prune the allocation tree and save.
 * Down-sync changes replace the working copy, asking first if valid edits would be lost.
 */
package com.alvelia.crypto

import android.graphics.Typeface
import android.view.View
import yummypets.com.stevia.textColor

class TradingStrategyViewController : EntityEditViewController() {

    override val entityName: String
        get() = Language.stockTradingStrategy
    /**
     * Keyed on the loaded strategy rather than the working copy, so typing in the fields never
     * changes it.
     */
    override val isNewCreated: Boolean
        get() = originalTradingStrategy.tradingStrategyId.isEmpty()

    /**
     * Called with the working copy, not the original: after a save with Created or Updated, and
     * after a delete with Deleted.
     */
    var tradingStrategyUpdatedBlock: ((tradingStrategy: TradingStrategy, editType: EditType) -> Unit)? = null

    /**
     * Working copy that the fields and child screens edit; it is a clone, so edits stay out of the
     * original until a save.
     */
    var tradingStrategy = TradingStrategy()
    var originalTradingStrategy = TradingStrategy()
    /**
     * Hash of the working copy when it was loaded, synced or saved; hasUnsavedChange compares
     * against it.
     */
    var hashText = stringEmpty

    /**
     * Assigned only in buildSectionList, so any reader before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var textFieldName: TextField
    lateinit var textFieldAmount: TextField

    /**
     * Empty until the async calculation in processStrategy delivers its result, then replaced by
     * that result.
     */
    var portfolio = Portfolio()

    var strategyItemList = mutableListOf<IndentItem>()
    var transactionList = mutableListOf<StockTransaction>()

    /**
     * typeId values for the table sections, matched back through fromInt in the header, item and
     * binding callbacks.
     */
    enum class SectionType(val value: Int) {
        Field(1),
        Strategy(2),
        Result(3),
        Comparison(4),
        TransactionList(5),
        ;

        companion object {
            /**
             * An unknown value maps to Field, so for example typeId 0 falls through to the default
             * handling in the view callbacks.
             */
            fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: Field
        }
    }

    override val focusedFieldIfNewCreated: TextField get() = textFieldName

    /**
     * Order matters here: the clone is taken after any placeholder is created, and defaults go
     * only into the clone. hashText is read after the defaults, so the defaults alone never count
     * as an unsaved change.
     */
    override fun prepareData() {
        if (tradingStrategy.tradingStrategyId.isEmpty()) {
            tradingStrategy = TradingStrategy.createPlaceholderTradingStrategy()
        }

        originalTradingStrategy = tradingStrategy
        tradingStrategy = originalTradingStrategy.getClone()
        if (isNewCreated) {
            TradingStrategy.applyDefaultFields(tradingStrategy)
        }

        hashText = tradingStrategy.hashText

        createSingletonCells()
        processStrategy()
    }

    /**
     * New strategies are ignored. The loaded record is compared with the original's hash, not the
     * working copy's. If the user declines the prompt, nothing changes, so a later sync with the
     * same data asks again.
     */
    override fun downSyncUpdated(notification: Notification) {
        if (!isNewCreated) {
            val updatedTradingStrategy = TradingStrategy.loadById(tradingStrategy.tradingStrategyId)
            if (updatedTradingStrategy.hashText != originalTradingStrategy.hashText) {
                if (hasUnsavedValidChange) {
                    showYesNoAlertMessage(Language.dataSync, Language.dataSyncMessage, {}) {
                        applySyncUpdate(updatedTradingStrategy)
                    }
                } else {
                    applySyncUpdate(updatedTradingStrategy)
                }
            }
        }
    }

    /**
     * Drops every pending edit in the working copy and takes the synced version as both original
     * and new hash baseline.
     */
    fun applySyncUpdate(updatedTradingStrategy: TradingStrategy) {
        originalTradingStrategy = updatedTradingStrategy
        tradingStrategy = originalTradingStrategy.getClone()
        hashText = tradingStrategy.hashText
        reloadData()
    }

    override fun invokeUpdatedBlock(editType: EditType) {
        tradingStrategyUpdatedBlock?.invoke(tradingStrategy, editType)
    }

    /**
     * The hash is refreshed after the write, so hasUnsavedChange reports false until the next
     * edit.
     */
    override fun saveEntity() {
        TradingStrategy.update(tradingStrategy)
        hashText = tradingStrategy.hashText
        // Chosen before applyChangesToOriginal runs, so it reflects whether the strategy was new
        // when the save began.
        val type = if (isNewCreated) EditType.Created else EditType.Updated
        applyChangesToOriginal()
        invokeUpdatedBlock(type)
    }

    override fun deleteEntity() {
        TradingStrategy.delete(tradingStrategy)
        invokeUpdatedBlock(EditType.Deleted)
    }

    /**
     * Round-trips the working copy through a dictionary to get a separate object. It applies the
     * current field text to that object and compares its hash, leaving the working copy unchanged.
     * Invalid input is not applied, so an empty name alone counts as no change.
     */
    override val hasUnsavedChange: Boolean
        get() {
            val item = TradingStrategy.fromDictionary(tradingStrategy.toDictionary())
            applyChangesToEntity(item)
            return item.hashText != hashText
        }

    override fun applyChangesToEntity() {
        applyChangesToEntity(tradingStrategy)
    }

    override fun applyChangesToOriginal() {
        tradingStrategy.assign(originalTradingStrategy)
    }

    /**
     * Trims the name field in place, so a name of only spaces becomes empty and fails. With alert
     * set, the keyboard opens on the name field and a message is shown.
     */
    override fun checkInputValid(alert: Boolean): Boolean {
        textFieldName.txt = Util.trimText(textFieldName.txt)
        val isValid = textFieldName.txt.isNotEmpty()
        if (!isValid) {
            if (alert) {
                textFieldName.showKeyboard()
            }
        }
        if (!isValid && alert) {
            showSimpleAlertMessage(Language.messageInputValidData)
        }
        return isValid
    }

    /**
     * Runs in two async steps: the strategy is calculated into a portfolio, then that portfolio's
     * quotes are loaded and applied before the table reloads.
     */
    fun processStrategy() {
        // The strategy section binds rows from this list, so it must be rebuilt whenever
        // allocations change. It is refilled in place, as the section holds this list object.
        strategyItemList.clear()
        strategyItemList.addAll(TradingStrategy.indentItemListStrategyAllocationList(tradingStrategy.allocations))

        tradingStrategy.loadCalculateToPortfolio(StockChartRangeType.TwoYear) { portfolioCalculated ->
            portfolio = portfolioCalculated

            val allTransactionList = portfolio.allTransactions
            if (allTransactionList.size > 1) {
                // Sorts the portfolio's own transaction list in place, newest first.
                allTransactionList.sortByDescending { it.transactionDate }
            }

            if (InApp.isPremiumApp()) {
                // Premium shares the portfolio's sorted list object itself, so every transaction
                // is shown.
                transactionList = allTransactionList
            } else {
                // without premium only the final three entries are listed, and only when there are more than three
                transactionList = mutableListOf()
                if (allTransactionList.size > 3) {
                    // With 5 transactions, indexStart is 2 and indexEnd is 4. After the
                    // newest-first sort, these are the three oldest entries.
                    val indexStart = allTransactionList.size - 3
                    val indexEnd = allTransactionList.size - 1
                    for (index in indexStart..indexEnd) {
                        val item = allTransactionList[index]
                        transactionList.add(item)
                    }
                }
            }

            PortfolioUtil.loadPortfolioStockQuote(portfolio) { stockQuoteList ->
                PortfolioUtil.calculatePortfolioWithoutSplit(portfolio, stockQuoteList)
                reloadData()
            }
        }
    }

    /**
     * Order matters: the field values go into the entity first, then the rows are rebuilt. The
     * content JSON is written from the updated allocations before entityUpdated signals the
     * change.
     */
    fun applyTradingStrategyContent() {
        // The typed name and amount are kept first, since the async result reloads the fields
        // from the entity.
        applyChangesToEntity()
        processStrategy()
        reloadTable()
        tradingStrategy.content = tradingStrategy.toContentJson()
        entityUpdated()
    }

    /**
     * Leaves the entity untouched when input is invalid. The amount text is parsed by
     * TextUtil.doubleValue.
     */
    fun applyChangesToEntity(entity: TradingStrategy = tradingStrategy) {
        if (isInputValid()) {
            entity.name = Util.trimText(textFieldName.txt)
            entity.amount = TextUtil.doubleValue(textFieldAmount.txt)
        }
    }

    /**
     * Wires callbacks on cells held as fields. The comparison cell is wired only while the
     * comparison is expanded.
     */
    override fun createSingletonCells() {
        createCellPortfolioSummary()
        createCellSectionComparison()
        createCellStockComparisonIfNeeded()
    }

    override fun updateSingletonCells() {
        textFieldName.txt = tradingStrategy.name
        // Fills the fields from the working copy and stamps today's date on the portfolio summary.
        textFieldAmount.txt = Util.trimmedNumberFormat(tradingStrategy.amount)
        calculatePortfolioSummary()
    }

    // MARK: CellPortfolioSummary:StockTradingStrategy

    val cellPortfolioDetailChart = CellPortfolioDetailChart()

    fun createCellPortfolioSummary() {
        cellPortfolioDetailChart.portfolioChartClickedBlock = { summaryPortfolioChartClicked() }
    }

    /**
     * Starts from portfolioStockChartRangeId, but each chart click rereads it from
     * portfolioChartRangeId.
     */
    var chartRangeStockQuote = StockChartRangeType.fromInt(Setting.instance.portfolioStockChartRangeId)
    fun summaryPortfolioChartClicked() {
        chartRangeStockQuote = StockChartRangeType.fromInt(Setting.instance.portfolioChartRangeId)
        val dataChartViewController = DataChartViewController()
        dataChartViewController.name = portfolio.name
        dataChartViewController.chartRange = chartRangeStockQuote
        dataChartViewController.chartRangeList = CHARTRANGELIST_PORTFOLIO
        dataChartViewController.loadChartDataListBlock = { _, completionBlock ->
            PortfolioUtil.loadPortfolioStockQuoteAndChartStockQuote(portfolio, chartRangeStockQuote) { chartStockQuoteListList ->
                val chartDataList = PortfolioExportUtil.buildPortfolioChartDataList(portfolio, chartStockQuoteListList, chartRangeStockQuote, arrayListOf("portfolioValue"))
                completionBlock(chartDataList)
            }
        }
        dataChartViewController.buildChartDrawing = { StockComparison.buildInteractiveChartDrawing(it) }
        // On a phone with the portrait chart setting, the chart is pushed in portrait; otherwise
        // it is presented.
        if (UiUtil.isPhone() && Setting.instance.chartPortrait) {
            dataChartViewController.orientationPortrait = true
            pushViewController(dataChartViewController)
        } else {
            presentViewController(dataChartViewController)
        }
    }

    fun calculatePortfolioSummary() {
        // The summary date is today's day, not a date taken from the strategy or its transactions.
        portfolio.date = Util.dateDay(Util.time())
        updateCellPortfolioSummary()
    }

    fun updateCellPortfolioSummary() {
        cellPortfolioDetailChart.updateDataView(portfolio)
        cellPortfolioDetailChart.updateChartView(portfolio)
    }

    // MARK: SectionHeader:StockComparison

    val cellSectionComparison = CellSectionComparison()
    /**
     * Built once, with the saved comparison range and expanded state read from Setting when the
     * controller is constructed.
     */
    val cellStockComparison = CellStockComparison(StockChartRangeType.fromInt(Setting.instance.comparisonPortfolioRangeId), Setting.instance.portfolioComparisonExpanded, CHARTRANGELIST_PORTFOLIO)

    /**
     * Builds a new StockComparison from the current portfolio on each read, so every caller sees
     * the latest calculation.
     */
    val stockComparisonWithPortfolioList: StockComparison
        get() = StockComparison.stockQuoteStockComparisonWithPortfolioList(mutableListOf(portfolio))

    fun createCellSectionComparison() {
        cellSectionComparison.labelComparison.text = stockComparisonWithPortfolioList.title
        cellSectionComparison.comparisonNameClicked = { showStockComparisonSelectViewController() }
        cellSectionComparison.expandChanged = { toggleExpandComparison() }
    }

    /**
     * The expanded state is persisted before rewiring, since createCellStockComparisonIfNeeded
     * reads it from Setting. Collapsing wires nothing, and each expand reassigns the same
     * callbacks.
     */
    fun toggleExpandComparison() {
        cellStockComparison.toggleExpanded()
        Setting.instance.portfolioComparisonExpanded = cellStockComparison.expanded
        createCellStockComparisonIfNeeded()
        updateCellStockComparison()
    }

    fun createCellStockComparisonIfNeeded() {
        if (!Setting.instance.portfolioComparisonExpanded) return
        cellStockComparison.stockComparison = stockComparisonWithPortfolioList
        cellStockComparison.stockComparisonBoardChartView.stockQuoteSelectedBlock = { stockQuoteSelected, symbolList ->
            stockComparisonBoardChartViewStockQuoteSelected(stockQuoteSelected, symbolList)
        }
        cellStockComparison.stockComparisonBoardChartView.chartClickedBlock = { chartRange, stockComparison ->
            showDataChartViewController(stockComparison, chartRange)
        }
        // Saves the picked range so the next construction of cellStockComparison starts with it.
        cellStockComparison.stockComparisonBoardChartView.chartRangeChangedBlock = { chartRange ->
            Setting.instance.comparisonPortfolioRangeId = chartRange.value
        }
    }

    fun updateCellStockComparison() {
        cellStockComparison.reloadWithStockComparison(stockComparisonWithPortfolioList)
        // The comparison label shows only while the comparison is expanded.
        cellSectionComparison.labelComparison.hidden = !Setting.instance.portfolioComparisonExpanded
    }

    fun updateSectionHeaderStockComparison() {
        cellSectionComparison.labelComparison.text = StockComparison.stockQuoteStockComparisonDisplayName
        cellSectionComparison.requestLayout()
    }

    /**
     * After a new comparison is picked, the header label is renamed and the comparison cell is
     * reloaded.
     */
    fun showStockComparisonSelectViewController() {
        val stockComparisonSelectViewController = StockComparisonSelectViewController()
        stockComparisonSelectViewController.stockComparisonSelectedBlock = {
            updateSectionHeaderStockComparison()
            updateCellStockComparison()
        }
        pushViewController(stockComparisonSelectViewController)
    }

    fun stockComparisonBoardChartViewStockQuoteSelected(stockQuoteSelected: StockQuote, symbolList: List<String>) {
        val stockQuoteDetailViewController = StockQuoteDetailViewController()
        stockQuoteDetailViewController.stockQuote = stockQuoteSelected
        stockQuoteDetailViewController.stockQuoteSwitchList = StockUtil.symbolListToStockQuoteList(symbolList)
        // Opens the quote detail, which can switch between the quotes for all symbols in the
        // comparison.
        pushReplaceViewController(stockQuoteDetailViewController)
    }

    fun showDataChartViewController(stockComparison: StockComparison, chartRange: StockChartRangeType) {
        val dataChartViewController = DataChartViewController()
        with(dataChartViewController) {
            name = stockComparison.title
            this.chartRange = chartRange
            chartRangeList = CHARTRANGELIST_PORTFOLIO
            loadChartDataListBlock = { chartRangePick, completionBlock ->
                StockComparison.buildStockComparisonChartDataList(stockComparison, chartRangePick) { chartDataList ->
                    completionBlock(chartDataList)
                }
            }
            buildChartDrawing = { StockComparison.buildInteractiveChartDrawing(it) }
            if (UiUtil.isPhone() && Setting.instance.chartPortrait) {
                orientationPortrait = true
                this@TradingStrategyViewController.pushViewController(this)
            } else {
                this@TradingStrategyViewController.presentViewController(this)
            }
        }
    }

    /**
     * Both type checks run, so any row item that is neither a condition nor an action is ignored.
     */
    fun strategyItemClicked(indentItem: IndentItem) {
        val item = indentItem.item
        if (item is StrategyCondition) {
            showStrategyConditionViewController(item)
        }
        if (item is StrategyConditionAction) {
            showStrategyActionViewController(item)
        }
    }

    fun showStrategyConditionViewController(strategyCondition: StrategyCondition) {
        val strategyConditionViewController = StrategyConditionViewController()
        strategyConditionViewController.strategyCondition = strategyCondition
        // Deleted removes the condition from the tree and saves. Any other edit type only
        // refreshes rows and content, leaving the save to the user.
        strategyConditionViewController.strategyConditionUpdatedBlock = { _, editType ->
            if (editType == EditType.Deleted) strategyItemDeleted(strategyCondition) else applyTradingStrategyContent()
        }

        pushViewController(strategyConditionViewController)
    }

    fun showStrategyActionViewController(strategyConditionAction: StrategyConditionAction) {
        val strategyActionViewController = StrategyActionViewController()
        strategyActionViewController.strategyConditionAction = strategyConditionAction
        strategyActionViewController.strategyConditionActionUpdatedBlock = { _, editType ->
            if (editType == EditType.Deleted) strategyItemDeleted(strategyConditionAction) else applyTradingStrategyContent()
        }

        pushViewController(strategyActionViewController)
    }

    /**
     * A deleted condition takes its block (the condition with its then and else) out of the list
     * holding it; a deleted action leaves its branch empty, holding nothing. The strategy is saved.
     */
    fun strategyItemDeleted(item: Any) {
        tradingStrategy.allocations = removeStrategyItem(tradingStrategy.allocations, item)
        applyTradingStrategyContent()
        saveEntity()
    }

    /**
     * Matches by identity (=== and !==), so an equal but distinct object is kept. Kept strategies
     * are changed in place, while each level gets a new list. For example, a condition inside a
     * top-level operationTrue survives the top-level filter but is removed when the recursion
     * filters operationTrue.allocations.
     */
    fun removeStrategyItem(allocations: List<StrategyAllocation>, item: Any): MutableList<StrategyAllocation> {
        val list = allocations.filter { it.strategy.condition !== item }.toMutableList()
        for (strategy in list.map { it.strategy }) {
            // A matching branch action is replaced by a new empty action rather than removed, so
            // both branches always hold an action.
            if (strategy.operationTrue === item) strategy.operationTrue = StrategyConditionAction()
            if (strategy.operationFalse === item) strategy.operationFalse = StrategyConditionAction()
            strategy.operationTrue.allocations = removeStrategyItem(strategy.operationTrue.allocations, item)
            strategy.operationFalse.allocations = removeStrategyItem(strategy.operationFalse.allocations, item)
        }
        return list
    }

    // MARK: table

    override fun buildSectionList() {
        // Sections appear in this order: name, amount, strategy, result, comparison, then
        // transactions. The two text fields are captured here for later reads.
        super.buildSectionList()

        // name
        val cellNameLabelTextField = createCellLabelText()
        with(cellNameLabelTextField) {
            label.text = Language.titleName
            textField.setHint(Language.titleName)
            textFieldName = textField
        }
        addSingleCellSection(cellNameLabelTextField)

        // amount
        val cellAmountLabelTextField = createCellLabelText()
        with(cellAmountLabelTextField) {
            label.text = Language.amount
            textField.setHint(Language.amount)
            textFieldAmount = textField
        }
        addSingleCellSection(cellAmountLabelTextField)

        // The list object is shared, not copied, so the section sees what processStrategy fills in.
        addListSection(SectionType.Strategy.value, Language.stockStrategy, strategyItemList as MutableList<Any>)

        addSingleCellSection(SectionType.Result.value, Language.stockStrategyResultReturn, cellPortfolioDetailChart)

        addSingleCellSection(SectionType.Comparison.value, cellSectionComparison)

        // Passes the list object held at build time; the section shows whatever that object
        // contains.
        addListSection(SectionType.TransactionList.value, Language.stockNavTitleTransactions, transactionList as MutableList<Any>)
    }

    /**
     * The strategy header is created anew on each call, while the comparison header reuses the
     * single field instance.
     */
    override fun viewForHeaderInSection(section: TableSection): View? {
        val sectionType = SectionType.fromInt(section.typeId)

        if (sectionType == SectionType.Strategy) {
            val cellSectionStrategy = CellSectionLeftRight()
            cellSectionStrategy.labelLeft.txt = Language.stockStrategy
            cellSectionStrategy.labelRight.txt = "${Language.stockClickToEdit.lowercase()}"
            cellSectionStrategy.labelRight.textColor = Color.gray
            cellSectionStrategy.labelRight.fontSize = 13.0
            cellSectionStrategy.labelRight.setTypeface(null, Typeface.BOLD_ITALIC)
            return cellSectionStrategy
        }

        if (sectionType == SectionType.Comparison) {
            return cellSectionComparison
        }

        return super.viewForHeaderInSection(section)
    }

    /**
     * Result and Comparison always return the same cell instances, whereas Strategy and
     * TransactionList rows get a new cell each time.
     */
    override fun viewForItemInSection(section: TableSection): View? {
        val sectionType = SectionType.fromInt(section.typeId)

        return when (sectionType) {
            SectionType.Strategy -> {
                val cellLabel = CellLabel()
                cellLabel.preferredHeight = 30
                with(cellLabel.label) {
                    maxLines = 1
                }
                cellLabel
            }
            SectionType.Result -> {
                cellPortfolioDetailChart
            }
            SectionType.Comparison -> {
                cellStockComparison
            }
            SectionType.TransactionList -> {
                val cellStockTransactionBlurred = CellStockTransactionBlurred()
                cellStockTransactionBlurred
            }
            else -> {
                super.viewForItemInSection(section)
            }
        }
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val sectionType = SectionType.fromInt(section.typeId)

        when (sectionType) {
            SectionType.Strategy -> {
                // Reads from strategyItemList by row rather than from section.list, and skips rows
                // that are not IndentItem.
                val strategyItem = strategyItemList[row] as? IndentItem ?: return
                val cellLabel = viewHolder.view as CellLabel
                cellLabel.cellSelectedBlock = { strategyItemClicked(strategyItem) }
                // Indents the row text according to the item's nesting level.
                cellLabel.label.text = TradingStrategy.padLeadingSpace(strategyItem.text, strategyItem.level)
            }
            SectionType.TransactionList -> {
                // Non-transaction items are skipped. Transactions are drawn with all position
                // types.
                val transaction = section.list[row] as? StockTransaction ?: return
                val cellStockTransactionBlurred = viewHolder.view as CellStockTransactionBlurred
                cellStockTransactionBlurred.updateView(transaction, StockTransactionPositionType.All)
                // Only the first row shows the blur overlay and label, and tapping it opens the
                // in-app purchase screen.
                if (row == 0) {
                    cellStockTransactionBlurred.blurBackgroundView.hidden = false
                    cellStockTransactionBlurred.labelBlurred.hidden = false
                    cellStockTransactionBlurred.cellSelectedBlock = { showInAppPurchaseViewController() }
                } else {
                    cellStockTransactionBlurred.blurBackgroundView.hidden = true
                    cellStockTransactionBlurred.labelBlurred.hidden = true
                }
            }
            else -> {}
        }
    }
}
