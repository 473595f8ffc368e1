/*
 * Shows one PortfolioStock's transactions as a table: a quote cell on top, then transaction rows
 * under a position-type tab header, with an optional week value strip above the table. viewDidLoad
 * sets the title, subscribes to cloud setting changes, shifts the table down, builds the tab and
 * week view, then reloadData copies the stock's transaction list into itemList. Scrolling, the
 * week view and date picks all read itemList. A picked date scrolls the table, and a scroll
 * updates the title and date; disableTableScrollProcessing stops the two from feeding back into
 * each other.
 */
package com.alvelia.crypto

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.Date
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.top

open class StockTransactionListViewController : TableViewController() {
    /**
     * Must be set before viewDidLoad, since the title, summary cell and first reload read
     * portfolioStock there; portfolio is the owner that move removes the stock from and saves.
     */
    var portfolio = Portfolio()
    var portfolioStock = PortfolioStock()
    /**
     * Invoked after saves, copies and moves that change transactions, so the presenting screen can
     * refresh; when null nothing is notified.
     */
    var stockTransactionListUpdatedBlock: (() -> Unit)? = null
    var hidePositionType = false
    /**
     * When true, canEdit returns false and the toolbar and action list drop adding, editing,
     * copying and moving; row taps then no longer open the editor.
     */
    var isReadOnly = false
    val cellPortfolioStockQuote = CellPortfolioStockQuote()
    /**
     * Selects which subset the transaction section shows; its value minus one is the selected tab
     * index, and a tab tap maps back by adding one.
     */
    var stockTransactionPositionType = StockTransactionPositionType.All
    val cellTransactionTypeTab = CellAutoScrollTabView()
    val weekValueView = WeekValueView()
    /**
     * Set while dateChanged scrolls the table itself, so tableScrolled does not overwrite the
     * picked date with the first visible row's date.
     */
    var disableTableScrollProcessing = false
    val transactionTypeTabHeight = 42
    /**
     * Read by tableScrolled, dateChanged and the week view; refreshed from portfolioStock in
     * updateSingletonCells.
     */
    var itemList: List<StockTransaction> = mutableListOf()
    /**
     * The table is pushed down by this amount to leave room for the week view, and tableScrolled
     * uses it as the scroll threshold.
     */
    val weekValueViewHeight = 100

    /* Lifecycle */
    override fun viewDidLoad() {
        super.viewDidLoad()
        setNavigationTitle(StockUtil.symbolDisplayText(portfolioStock.symbol), Language.stockNavTitleTransactions)
        // Paired with the removal in viewDidUnload.
        NotificationCenter.addObserver("listSettingCloudChanged", notificationObserver)
        updateTableViewMarginTop()
        createSingletonCells()
        // Must run after createSingletonCells, because updateWeekValueView fills the week view
        // built there.
        reloadData()
    }
    override fun viewDidUnload() {
        super.viewDidUnload()
        NotificationCenter.removeObserver("listSettingCloudChanged", notificationObserver)
        // Dropping the observer also drops its method reference back to this controller.
        notificationObserver = null
    }
    var notificationObserver: NotificationObserver? = NotificationObserver(this::listSettingChangedInCloud)

    /**
     * A change to the portfolio list closes this screen; any other item, or an item that is not a
     * String, is ignored.
     */
    fun listSettingChangedInCloud(notification: Notification){
        val type = notification.item as? String
        if (type == "portfolioList") {
            popViewController()
        }
    }

    fun updateTableViewMarginTop() {
        recyclerView.top(weekValueViewHeight)
    }

    /**
     * Past the threshold the title shows the first visible row's date and the week view selects
     * it; above it the symbol and subtitle are restored. With a height of 100, topOffset 150 shows
     * a row date and 60 restores the symbol. Positions outside itemList and empty dates leave the
     * title unchanged.
     */
    override fun tableScrolled(topOffset: Int, offsetX: Int, offsetY: Int) {
        if (disableTableScrollProcessing) {
            return
        }
        if (topOffset >= weekValueViewHeight) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
            val position = layoutManager!!.findFirstVisibleItemPosition()
            if (position < 0 ) {
                return
            }
            if (position >= itemList.size ) {
                return
            }
            val transaction = itemList[position]
            val transactionDate = transaction.transactionDate
            if (transactionDate != dateEmpty) {
                navigationBar.labelTitle.text = Util.dateAbbrText(transactionDate)
                weekValueView.updateSelectedDate(transactionDate)
            }
        }
        else {
            navigationBar.labelTitle.text = StockUtil.symbolDisplayText(portfolioStock.symbol)
            navigationBar.labelSubtitle.text = Language.stockNavTitleTransactions
        }
    }

    /* Data */
    fun portfolioListCalculated() {
        updateSummaryData()
    }

    /**
     * itemList and the singleton cells are refreshed before the table is rebuilt, so both see the
     * same list.
     */
    fun reloadData() {
        updateSingletonCells()
        reloadTable()
    }

    /* Singleton Cells */
    fun createSingletonCells() {
        buildTransactionTypeTab()
        buildWeekValueView()
    }

    fun updateSingletonCells() {
        itemList = portfolioStock.transactionList
        updateSummaryData()
        updateWeekValueView()
    }

    fun buildTransactionTypeTab() {
        val list = mutableListOf(Language.stockTransactionPositionAll, Language.stockTransactionPositionClosed, Language.stockTransactionPositionOpen)
        cellTransactionTypeTab.autoScrollTabView.tabTitleList = list
        // Tab titles are ordered All, Closed, Open, and the position type's value minus one
        // selects the matching tab.
        cellTransactionTypeTab.autoScrollTabView.selectedIndex = this.stockTransactionPositionType.value - 1
        cellTransactionTypeTab.autoScrollTabView.tabSelectedBlock = this::positionTypeTabSelected
        cellTransactionTypeTab.label.text = "Position Type"
        cellTransactionTypeTab.autoScrollTabView.reloadView()
    }

    /**
     * Tab 0, 1 or 2 becomes fromInt(1), (2) or (3); the table is rebuilt with the new filter and
     * the week value is recomputed from itemList.
     */
    fun positionTypeTabSelected(selectedIndex: Int, previousIndex: Int, tag: Int){
        this.stockTransactionPositionType =
            StockTransactionPositionType.fromInt(selectedIndex + 1)
        buildReloadTable()
        updateWeekValueView()
    }

    /**
     * Any earlier week view is detached first, so calling this again never attaches it twice; with
     * the setting off it stays detached and the rest of the setup is skipped.
     */
    fun buildWeekValueView() {
        if (weekValueView.parent != null) {
            weekValueView.removeFromParent()
        }
        if (!Setting.instance.portfolioTransactionWeekValueView) {
            return
        }
        (contentView as ViewGroup).subviews(weekValueView)
        layout(0, I - 2 - weekValueView - 2 - I)
        weekValueView.height(weekValueViewHeight)
        weekValueView.addBottomSeparator()
        // Taps do not move the selection themselves; dateChanged sets it once the matching
        // transaction is found.
        weekValueView.noUpdateSelectionWhenClick = true
        weekValueView.dateValueSelectedBlock = { dateValue ->
            dateChanged(dateValue.date)
        }
        updateWeekValueViewWithDateRange()
    }

    /**
     * The range starts at the earlier of the first transaction and a year ago. An earliest date 30
     * days back gives a start 365 days back, 500 days back gives 500, and an empty earliest date
     * falls back to a year ago.
     */
    fun updateWeekValueViewWithDateRange() {
        val dateEnd = Util.time()
        val dateStart = StockTransactionGroup.earliestDate(itemList)
        val dateYearAgo = Util.datetimeAddDay(dateEnd, -365)
        val dateStartRet = if (Util.isDateEmpty(dateStart) || dateStart > dateYearAgo) { dateYearAgo } else { dateStart }
        weekValueView.dateStart = dateStartRet
        weekValueView.dateEnd = dateEnd
        weekValueView.updateView()
    }

    fun updateWeekValueView() {
        // Daily values are computed off the main thread, and the view is updated on the UI thread
        // through contentView.post.
        doAsync {
            val dateValueList = StockTransactionGroup.dayValueOfStockTransactionList(itemList)
            weekValueView.dateValueList = dateValueList
            contentView.post {
                weekValueView.updateView()
                // Runs after the update, so the strip ends up highlighting the most recent
                // transaction's date.
                updateWeekValueViewByLatestStockTransaction()
            }
        }
    }

    fun updateWeekValueViewByLatestStockTransaction() {
        val latestTransaction = StockTransaction.latestTransactionList(itemList)
        if (latestTransaction != null) {
            val latestDate = latestTransaction.transactionDate
            weekValueView.updateSelectedDate(latestDate)
        }
    }

    /**
     * Days after today are ignored because both sides are compared by day, so picking tomorrow
     * does nothing while any time today passes.
     */
    fun dateChanged(date: Date) {
        if (Util.dateDay(date) > Util.dateDay(Util.time())) {
            return
        }
        var selectDate = date
        var foundDate = false
        var foundIndex = 0
        // Walks itemList from newest to oldest in table order and stops at the first row dated on
        // or before the picked date, which is the latest transaction not after it.
        // Rows with an empty date are skipped.
        for (i in if (Setting.instance.portfolioStockTransactionAscending) itemList.indices.reversed() else itemList.indices) {
            val transaction = itemList[i]
            val transactionDate = transaction.transactionDate
            if (!Util.isDateEmpty(transactionDate)) {
                if (transactionDate <= date) {
                    // The day part is kept, so the week view selects the whole day rather than a
                    // time.
                    selectDate = Util.dateDay(transactionDate)
                    foundDate = true
                    foundIndex = i
                    break
                }
            }
        }
        // No transaction on or before the date: fall back to the second-to-last row
        if (!foundDate) {
            // With zero or one rows, foundIndex stays 0 and selectDate stays the picked date.
            if (itemList.size > 1) {
                foundIndex = itemList.size - 2
                selectDate = itemList[foundIndex].transactionDate
            }
        }

        disableTableScrollProcessing = true
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        layoutManager!!.scrollToPositionWithOffset(foundIndex, 0);
        weekValueView.updateSelectedDate(selectDate)
        // The 200 ms delay lets the scroll events from the jump pass before tableScrolled reacts
        // again.
        UiUtil.delay (200){
            disableTableScrollProcessing = false
        }
    }

    /* Action */
    fun stockTransactionListUpdated() {
        if (stockTransactionListUpdatedBlock != null) {
            stockTransactionListUpdatedBlock!!.invoke()
        }
    }

    /**
     * All portfolios are saved before listeners are told, so a refresh reads the saved state.
     */
    fun savePortfolio() {
        Portfolio.saveInstanceAll()
        stockTransactionListUpdated()
    }

    open fun showStockTransactionAddViewController() {
        exitEditModeIfNeeded()
        val controller = StockTransactionAddViewController()
        controller.portfolio = portfolio
        controller.portfolioStock = portfolioStock
        controller.symbol = portfolioStock.symbol
        // The editor's callback reloads this screen first, then passes the change on to this
        // screen's own listener.
        controller.stockTransactionUpdatedBlock = {
            reloadData()
            stockTransactionListUpdated()
        }
        pushViewController(controller)
    }

    fun updateSummaryData() {
        cellPortfolioStockQuote.updateView(portfolioStock)
    }

    open fun canEdit() : Boolean {
        return !isReadOnly
    }

    /* Section */
    enum class SectionType(val value: Int){
        StockQuote(1),
        TransactionList(2),
        Control(3);
        companion object {
            fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: StockQuote
        }
    }

    /**
     * True when dividends are calculated, or when splits are calculated and this stock has at
     * least one split.
     */
    fun shouldShowSplitDividendCell() : Boolean {
        if (Setting.instance.portfolioCalculateDividend) {
            return true
        }
        if (Setting.instance.portfolioCalculateSplit && !portfolioStock.splitList.isEmpty()) {
            return true
        }
        return false
    }

    /* Cell Select */
    fun cellStockTransactionSelected(selectedStockTransaction: StockTransaction) {
        // Opens the editor on an existing transaction; unlike the add path, symbol is not set
        // here.
        val controller = StockTransactionAddViewController()
        controller.portfolio = portfolio
        controller.portfolioStock = portfolioStock
        controller.stockTransaction = selectedStockTransaction
        controller.stockTransactionUpdatedBlock = {
            reloadData()
            stockTransactionListUpdated()
        }
        pushViewController(controller)
    }

    /* Bottom Toolbar */
    override fun initBottomToolbar() {
        val list = mutableListOf<ToolbarItem>()
        if (isReadOnly) {
            list.add(ToolbarItem(R.drawable.icon_gray_add, this::reloadData))
        }
        else {
            list.add(
                ToolbarItem(
                    R.drawable.icon_gray_add,
                    this::showStockTransactionAddViewController
                )
            )
            if (canEdit()) {
                list.add(ToolbarItem(R.drawable.icon_gray_remove, this::toggleTableEditing))
            }
        }
        list.add(ToolbarItem(R.drawable.icon_gray_donut, this::showStockQuoteDetailViewController))
        buildBottomToolbar(list)
    }

    fun showStockQuoteDetailViewController() {
        val controller = StockQuoteDetailViewController()
        controller.stockQuote = StockQuote.create(portfolioStock.symbol)
        pushReplaceViewController(controller)
    }

    /* Action List */
    override fun buildActionItemList() : List<ActionItem> {
        val list = mutableListOf<ActionItem>()
        if (isReadOnly) {
            list.add(ActionItem.create(Language.actionRefreshData, R.drawable.icon_gray_refresh, this::reloadData))
        }
        else {
            list.add(ActionItem.create(Language.stockActionAddTransaction, R.drawable.icon_gray_add, this::showStockTransactionAddViewController))
            if (canEdit()) {
                list.add(ActionItem.create(Language.stockActionEditTransaction, R.drawable.icon_gray_remove, this::toggleTableEditing))
                list.add(ActionItem.create(Language.stockActionCopyToPortfolio, R.drawable.icon_gray_copy, this::showPortfolioSelectViewControllerToCopy))
                list.add(ActionItem.create(Language.stockActionMoveToPortfolio, R.drawable.icon_gray_inbox, this::showPortfolioSelectViewControllerToMove))
            }
            if (Setting.instance.portfolioCalculateDividend) {
                list.add(
                    ActionItem.create(
                        Language.stockDividends,
                        R.drawable.icon_gray_character_d,
                        this::showPortfolioStockDividendListViewController
                    )
                )
                list.add(
                    ActionItem.create(
                        Language.stockSplits,
                        R.drawable.icon_gray_character_s,
                        this::showPortfolioStockSplitListViewController
                    )
                )
            }
            list.add(ActionItem.create("Stock Detail", R.drawable.icon_gray_donut, this::showStockQuoteDetailViewController))
            list.add(
                ActionItem.create(
                    Language.actionRefreshData,
                    R.drawable.icon_gray_refresh,
                    this::reloadData
                )
            )
        }
        return list
    }

    fun showPortfolioSelectViewControllerToCopy(){
        val controller = PortfolioSelectViewController()
        controller.portfolioSelectedBlock = this::copyPortfolioStockToPortfolio
        pushViewController(controller)
    }

    fun showPortfolioSelectViewControllerToMove(){
        val controller = PortfolioSelectViewController()
        controller.portfolioSelectedBlock = this::movePortfolioStockToPortfolio
        pushViewController(controller)
    }

    /**
     * The chosen portfolio is swapped for the loaded instance with the same name, so the saved
     * object is the one other screens hold; with no match the chosen object itself is used. Only
     * the target portfolio is saved.
     */
    fun copyPortfolioStockToPortfolio(selectedPortfolio: Portfolio) {
        var toPortfolio = selectedPortfolio
        for (portfolio in Portfolio.instanceAll) {
            if (portfolio.name == selectedPortfolio.name) {
                toPortfolio = portfolio
                break
            }
        }
        var foundStock = false
        for (ps in toPortfolio.portfolioStockList) {
            if (ps.symbol == portfolioStock.symbol) {
                // Copies of the transactions are added to an existing stock with the same symbol
                // without checking for duplicates, so copying twice doubles them.
                ps.transactionList.addAll(portfolioStock.clone().transactionList)
                foundStock = true
                break
            }
        }
        if (!foundStock) {
            // With no matching symbol, a clone of the PortfolioStock is added, so later edits in
            // one portfolio leave the other unchanged.
            toPortfolio.portfolioStockList.add(portfolioStock.clone())
        }
        Portfolio.save(toPortfolio)
        if (stockTransactionListUpdatedBlock != null) {
            stockTransactionListUpdatedBlock!!.invoke()
        }
        showAnimatedMessage(String.format("%s %s", Language.stockActionCopyToPortfolio, Language.done))
    }

    /**
     * Unlike copy, the same PortfolioStock and transaction objects are handed over without
     * cloning, then the stock is removed from this portfolio and both portfolios are saved.
     */
    fun movePortfolioStockToPortfolio(selectedPortfolio: Portfolio) {
        var toPortfolio = selectedPortfolio
        for (portfolio in Portfolio.instanceAll) {
            if (portfolio.name == selectedPortfolio.name) {
                toPortfolio = portfolio
                break

            }
        }
        var foundStock = false
        for (ps in toPortfolio.portfolioStockList) {
            if (ps.symbol == portfolioStock.symbol) {
                ps.transactionList.addAll(portfolioStock.transactionList)
                foundStock = true
                break
            }
        }
        if (!foundStock) {
            toPortfolio.portfolioStockList.add(portfolioStock)
        }
        portfolio.portfolioStockList.remove(portfolioStock)
        Portfolio.save(portfolio)
        Portfolio.save(toPortfolio)
        if (stockTransactionListUpdatedBlock != null) {
            stockTransactionListUpdatedBlock!!.invoke()
        }
        showAnimatedMessage(String.format("%s %s", Language.stockActionMoveToPortfolio, Language.done))
    }

    fun showPortfolioStockDividendListViewController() {
        val controller = StockDividendListViewController()
        // A new StockQuote for the symbol carries this stock's dividend list, so the list screen
        // shows the portfolio's own dividends.
        controller.stockQuote = StockQuote.create(portfolioStock.symbol).apply { dividendList = portfolioStock.dividendList }
        pushViewController(controller)
    }

    fun showPortfolioStockSplitListViewController() {
        val controller = StockSplitListViewController()
        controller.stockQuote = StockQuote.create(portfolioStock.symbol).apply { splitList = portfolioStock.splitList }
        pushViewController(controller)
    }

    /* TableSectionViewAdapter */
    override fun buildSectionList() {
        super.buildSectionList()
        val transactionList = when (stockTransactionPositionType) {
            StockTransactionPositionType.All -> portfolioStock.transactionList
            StockTransactionPositionType.Closed -> portfolioStock.closedTransactionList
            StockTransactionPositionType.Open -> portfolioStock.openTransactionList
        }
        if (Setting.instance.portfolioStockTransactionAscending) {
            if (portfolioStock.transactionList.size > 1) {
                portfolioStock.transactionList.sortBy { it.transactionDate }
            }
        }
        else {
            if (portfolioStock.transactionList.size > 1) {
                portfolioStock.transactionList.sortByDescending { it.transactionDate }
            }
        }

        addSingleCellSection(SectionType.StockQuote.value, cellPortfolioStockQuote)
        // The cast lets the generic list section hold the transactions.
        addListSection(SectionType.TransactionList.value, transactionList as MutableList<Any>)
    }

    override fun viewForHeaderInSection(section: TableSection): View? {
        val type = SectionType.fromInt(section.typeId)
        when (type) {
            // The position-type tab is the header of the transaction section only.
            SectionType.TransactionList -> return cellTransactionTypeTab
            else -> { }
        }
        return super.viewForHeaderInSection(section)
    }

    override fun viewForItemInSection(section: TableSection): View? {
        val context = UiUtil.ctx
        val type = SectionType.fromInt(section.typeId)
        return when (type) {
            SectionType.StockQuote -> cellPortfolioStockQuote
            // Each transaction row gets a new cell view, while the quote section reuses the single
            // quote cell.
            SectionType.TransactionList -> CellStockTransaction()
            else -> View(context)
        }
    }

    /**
     * Items that are not StockTransaction are skipped; a tap opens the editor only when canEdit is
     * true.
     */
    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int){
        val type = SectionType.fromInt(section.typeId)
        when (type) {
            SectionType.TransactionList -> {
                val transaction = section.list[row] as? StockTransaction ?: return
                val cell = viewHolder.view as CellStockTransaction?
                cell!!.updateView(transaction, stockTransactionPositionType)
                if (canEdit()) {
                    cell.cellSelectedBlock = {
                        cellStockTransactionSelected(transaction)
                    }
                }
            }
            else -> { }
        }
    }

    override fun canEditRow(section: TableSection, row: Int) : Boolean {
        val type = SectionType.fromInt(section.typeId)
        // Only transaction rows can be deleted; the quote row cannot.
        return type == SectionType.TransactionList
    }

    /**
     * The item is removed from the full transactionList whichever filter is shown, then every
     * portfolio is saved.
     */
    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        val transaction = item as? StockTransaction ?: return
        portfolioStock.transactionList.remove(transaction)
        Portfolio.saveInstanceAll()
    }

    override fun rowDeleteMessage(section: TableSection, row: Int) : String {
        return Language.stockMessageRemoveSelectedPortfolioStock
    }


}
