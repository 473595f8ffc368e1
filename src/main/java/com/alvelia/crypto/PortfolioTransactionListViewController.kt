/*
 * Shows one portfolio's stock transactions in a table grouped by date period, with a position-type
 * tab, an optional aggregation-period tab and an optional week value strip stacked above it. Data
 * moves in one direction: calulateTransactionList copies the portfolio's transactions for the
 * current position type into transactionList. transactionListLoad then groups them into
 * stockTransactionDateGroupList and flattens those groups into itemList, and buildSectionList
 * turns each group into a table section. tableScrolled and dateChanged index itemList with
 * positions taken from the layout manager, so itemList is rebuilt every time the groups change.
 * The cloud-settings observer is added in viewDidLoad and removed in viewDidUnload.
 */
package com.alvelia.crypto

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.Date
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.top

class PortfolioTransactionListViewController : TableViewController() {
    var portfolio = Portfolio()
    val transactionList = mutableListOf<StockTransaction>()
    var stockTransactionPositionType = StockTransactionPositionType.All
    /**
     * Set to true by dateChanged for 200 ms, so that a programmatic scroll does not overwrite the
     * title or the selected date in the week view through tableScrolled.
     */
    var disableTableScrollProcessing = false
    val cellTransactionTypeTab = CellAutoScrollTabView()
    val cellDateAggregateTypeTab = CellAutoScrollTabView()

    var transactionDateAggregateType : DateType = DateType.Day
    val dateAggregateTypeList = arrayListOf(DateType.Day, DateType.Week, DateType.Month, DateType.Quarter, DateType.Year)
    val weekValueView = WeekValueView()

    var stockTransactionDateGroupList: MutableList<StockTransactionGroup> = mutableListOf()
    var itemList: MutableList<Any?> = mutableListOf()
    /**
     * These heights stack the header views: the position tab sits at the top, the week view starts
     * at 42, and the aggregation tab starts at 42, or at 142 when the week view is shown.
     */
    val transactionTypeTabHeight = 42
    val aggregateTypeHeight  = 38
    val weekValueViewHeight = 100

    /**
     * Keeps a bound reference to listSettingChangedInCloud; it is set to null after removal so the
     * screen is no longer held.
     */
    var notificationObserver: NotificationObserver? = NotificationObserver(::listSettingChangedInCloud)

    override fun viewDidLoad() {
        super.viewDidLoad()
        setNavigationTitle(Language.stockActionAllTransaction, portfolio.name)
        NotificationCenter.addObserver("listSettingCloudChanged", notificationObserver)

        createSingletonCells()
        reloadData()
    }

    override fun viewDidUnload() {
        super.viewDidUnload()
        NotificationCenter.removeObserver("listSettingCloudChanged", notificationObserver)
        notificationObserver = null
    }

    /**
     * The steps run in this order because grouping needs the filtered transactionList, and the
     * week view values are computed from that same list.
     */
    fun reloadData() {
        calulateTransactionList()
        transactionListLoad()
        reloadTable()
        updateCellPortfolioTransactionDetail()
    }

    fun listSettingChangedInCloud(notification: Notification) {
        // Notifications whose item is not a String are ignored; a portfolioList change closes this
        // screen.
        val typeName = notification.item as? String ?: return
        if ( typeName == "portfolioList"){
            popViewController()
        }
    }

    /**
     * The table starts below the headers: 42 + 38 = 80, or 180 when the week value view is
     * enabled.
     */
    fun updateTableViewMarginTop() {
        var top = transactionTypeTabHeight + aggregateTypeHeight
        if (Setting.instance.portfolioTransactionWeekValueView) {
            top += weekValueViewHeight
        }

        recyclerView.top(top)
    }

    override fun tableScrolled(topOffset: Int, offsetX: Int, offsetY: Int) {
        if (disableTableScrollProcessing) {
            return
        }

        // Once the table has scrolled 100 or more, the title shows the date of the top visible
        // row; closer to the top it goes back to the screen title and portfolio name.
        if (topOffset >= 100) {
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            val fvPos = linearLayoutManager.findFirstVisibleItemPosition()
            // This guards against positions that are out of range, such as -1 when no row is
            // visible.
            if (fvPos < 0 || fvPos >= itemList.size) {
                return
            }

            var date: Date = dateEmpty
            val item = itemList[fvPos]
            if (item is StockTransaction) {
                date = item.transactionDate
            }
            else if (item is StockTransactionGroup) {
                for (row in fvPos until itemList.size) {
                    val firstItem = itemList[row]
                    if (firstItem is StockTransaction) {
                        date = firstItem.transactionDate
                        break
                    }
                }
            }

            if (date != dateEmpty) {
                navigationBar.labelTitle.text = Util.dateAbbrText(date)
                // update selected date in weekvalueView when scrolling
                weekValueView.updateSelectedDate(date)
            }
        }
        else {
            navigationBar.labelTitle.text = Language.stockActionAllTransaction
            navigationBar.labelSubtitle.text = portfolio.name
        }
    }

    /**
     * The list is flattened as header, transactions, then a marker. For example, groups of 3 and 1
     * transactions give 1+3+1 + 1+1+1 = 8 items.
     */
    fun buildItemList() : MutableList<Any?> {
        val itemList = mutableListOf<Any?>()
        for (group in stockTransactionDateGroupList) {
            itemList.add(group)
            itemList.addAll(group.stockTransactionList)
            itemList.add (stringEmpty) // marker item after each group
        }

        return itemList
    }
    fun transactionListLoad() {
        // Grouping always uses USD and a count value type; only the period comes from the current
        // selection.
        stockTransactionDateGroupList = StockTransactionGroup.dateGroupList(transactionList, dateType = transactionDateAggregateType, currency = "USD", valueType = ValueType.Count).toMutableList()
        itemList = buildItemList()
        buildReloadTable()
    }

    fun buildTransactionTypeTab() {
        if (cellTransactionTypeTab.parent != null) {
            cellTransactionTypeTab.removeFromParent()
        }

        contentView.subviews(cellTransactionTypeTab)
        layout( I - cellTransactionTypeTab - I)
        cellTransactionTypeTab.height(aggregateTypeHeight)
        var tabTitleList = mutableListOf<String>()
        tabTitleList.add(Language.stockTransactionPositionAll)
        tabTitleList.add(Language.stockTransactionPositionClosed)
        tabTitleList.add(Language.stockTransactionPositionOpen)

        cellTransactionTypeTab.autoScrollTabView.tabTitleList = tabTitleList
        // The tab index is the enum value minus one; positionTypeTabSelected adds the one back, so
        // the two must stay in step.
        cellTransactionTypeTab.autoScrollTabView.selectedIndex = stockTransactionPositionType.value - 1
        cellTransactionTypeTab.autoScrollTabView.tabSelectedBlock = ::positionTypeTabSelected as (Int, Int, Int) -> Unit
        cellTransactionTypeTab.label.text = "Position Type"

        cellTransactionTypeTab.autoScrollTabView.reloadView()
    }

    /**
     * Re-filters, regroups and redraws the table, then recomputes the week view values for the new
     * filter.
     */
    fun positionTypeTabSelected(selectedIndex: Int, previousIndex: Int, tag: Int) {
        stockTransactionPositionType = StockTransactionPositionType.fromInt(selectedIndex + 1)
        calulateTransactionList()
        transactionListLoad()
        buildReloadTable()

        updateWeekValueView()
    }

    fun buildDateAggregateTypeTab() {
        if (cellDateAggregateTypeTab.parent != null) {
            cellDateAggregateTypeTab.removeFromParent()
        }

        // When this setting is off, the tab has already been detached above and is not added
        // again.
        if(!Setting.instance.portfolioTransactionAggregateType) {
            return
        }

        // Example: with the week view on, the tab sits at 42 + 100 = 142; with it off, it sits at
        // 42.
        var top = transactionTypeTabHeight + if (Setting.instance.portfolioTransactionWeekValueView) weekValueViewHeight else 0
        contentView.subviews(cellDateAggregateTypeTab)
        layout(top, I - cellDateAggregateTypeTab - I)
        cellDateAggregateTypeTab.height(aggregateTypeHeight)
        var tabTitleList = dateAggregateTypeList.map { DateType.text(it) }.toMutableList()

        cellDateAggregateTypeTab.autoScrollTabView.tabTitleList = tabTitleList
        // indexOf gives -1 if the current type is not in dateAggregateTypeList.
        cellDateAggregateTypeTab.autoScrollTabView.selectedIndex = dateAggregateTypeList.indexOf(transactionDateAggregateType)
        cellDateAggregateTypeTab.autoScrollTabView.tabSelectedBlock = ::dateAggregateTypeSelected as (Int, Int, Int) -> Unit
        cellDateAggregateTypeTab.label.text = "Aggregated By"

        cellDateAggregateTypeTab.autoScrollTabView.reloadView()
    }

    /**
     * The chosen period is saved to Setting, then the existing transactionList is regrouped
     * without being filtered again.
     */
    fun dateAggregateTypeSelected(selectedIndex: Int, previousIndex: Int, tag: Int) {
        transactionDateAggregateType = dateAggregateTypeList[selectedIndex]
        Setting.instance.transactionDateAggregateType = transactionDateAggregateType.value
        transactionListLoad()
        buildReloadTable()
    }

    fun buildWeekValueView() {
        if (weekValueView.parent != null) {
            weekValueView.removeFromParent()
        }

        if(!Setting.instance.portfolioTransactionWeekValueView) {
            return
        }

        var top = transactionTypeTabHeight
        contentView.subviews(weekValueView)
        // The week view is inset by 2 on each side and placed directly below the position tab.
        layout(top, I - 2 - weekValueView - 2 - I)
        weekValueView.height(weekValueViewHeight)
        weekValueView.addBottomSeparator()
        // Tapping a day does not move the selection itself; dateChanged scrolls the table and sets
        // the selection afterwards.
        weekValueView.noUpdateSelectionWhenClick = true
        weekValueView.dateValueSelectedBlock = { dateValue ->
            dateChanged(dateValue.date)
        }

        updateWeekValueViewWithDateRange()
    }

    fun updateWeekValueViewWithDateRange() {
        val dateEnd = Util.time()
        val dateStartByStockTranaction = StockTransactionGroup.earliestDate(transactionList)
        val yearBeforeDate = Util.datetimeAddDay(dateEnd, -365)
        // The range covers at least the last 365 days. If the earliest transaction is 500 days
        // back, the range starts there; if it is 90 days back, or there is none, the range starts
        // 365 days back.
        val dateStart = if (Util.isDateEmpty(dateStartByStockTranaction) || dateStartByStockTranaction > yearBeforeDate) yearBeforeDate else dateStartByStockTranaction

        weekValueView.dateStart = dateStart
        weekValueView.dateEnd = dateEnd
        weekValueView.updateView()
    }

    fun updateWeekValueView() {
        // The copy is taken on the calling thread so the background computation works on a fixed
        // list; the results are applied on the view's thread through post.
        val transactionSnapshot = transactionList.toMutableList()
        doAsync {
            val dayValueList = StockTransactionGroup.dayValueOfStockTransactionList(transactionSnapshot)

            contentView.post {
                weekValueView.dateValueList = dayValueList
                weekValueView.updateView()
                updateWeekValueViewByLatestStockTransaction()
            }
        }
    }

    fun updateWeekValueViewByLatestStockTransaction() {
        // When there is no latest transaction, the selection is left unchanged.
        val latestTransaction = StockTransaction.latestTransactionList(transactionList) ?: return
        val date = latestTransaction.transactionDate
        weekValueView.updateSelectedDate(date)
    }

    fun dateChanged(date: Date) {
        var foundDate: Date = date
        var found = false
        // Days after today are ignored; the comparison is by day, not by time.
        if (Util.dateDay(date) > Util.dateDay(Util.time())) {
            return
        }

        var pos = 0
        // The scan takes the first row whose date is on or before the requested date, so it lands
        // inside the matching period only if rows run from newest to oldest.
        for (row in 0 until itemList.size) {
            val item = itemList[row]
            var itemDate: Date = dateEmpty
            if (item is StockTransaction) {
                itemDate = item.transactionDate
            }
            else if (item is StockTransactionGroup) {
                itemDate = item.date
            }

            // Marker strings and other non-dated items are skipped.
            if (Util.isDateEmpty(itemDate)) {
                continue
            }

            if (itemDate <= foundDate) {
                foundDate = Util.dateDay(itemDate)
                found = true
                pos = row
                break
            }
        }

        // The fallback skips the trailing marker and picks the item before it. With 8 items that
        // is position 6, the last transaction of the final group.
        if (!found && itemList.size > 1) {
            pos = itemList.size - 2
            val item = itemList[pos]
            if (item is StockTransaction) {
                foundDate = item.transactionDate
            }
            else if (item is StockTransactionGroup) {
                foundDate = item.date
            }
        }

        // Scroll handling is paused so the programmatic jump does not replace foundDate in the
        // week view; it is re-enabled 200 ms later.
        disableTableScrollProcessing = true
        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        linearLayoutManager.scrollToPositionWithOffset(pos, 0)
        weekValueView.updateSelectedDate(foundDate)
        UiUtil.delay(200) {
            disableTableScrollProcessing = false
        }
    }

    /**
     * The table margin is set first, then each header view is built at its fixed offset.
     */
    fun createSingletonCells() {
        updateTableViewMarginTop()
        buildWeekValueView()
        buildTransactionTypeTab()
        buildDateAggregateTypeTab()
        createCellPortfolioTransactionDetail()
    }

    fun createCellPortfolioTransactionDetail() {
    }

    fun updateCellPortfolioTransactionDetail() {
        if (Setting.instance.portfolioTransactionWeekValueView) {
            updateWeekValueView()
        }
    }

    /**
     * Position types other than these three leave transactionList as it was.
     */
    fun calulateTransactionList() {
        when (stockTransactionPositionType) {
            StockTransactionPositionType.All -> transactionList.replaceWith(portfolio.allTransactions)
            StockTransactionPositionType.Open -> transactionList.replaceWith(portfolio.openTransactions)
            StockTransactionPositionType.Closed -> transactionList.replaceWith(portfolio.closedTransactions)
            else -> {}
        }
    }

    fun scrollTabViewTabSelected(selectedIndex : Int) {
    }

    // TableView ---------------------------------------
    override fun buildSectionList() {
        super.buildSectionList()

        // Each group becomes one section, with the group as its header item and its transactions
        // as rows; the cast requires stockTransactionList to be a MutableList at runtime.
        for (group in stockTransactionDateGroupList) {
            addListSection(group, group.stockTransactionList as MutableList<Any>)
        }
    }

    override fun viewForHeaderInSection(section: TableSection) : View {
        return CellStockTransactionGroup()
    }

    override fun headerViewBindItem(viewHolder: HeaderViewHolder, section: TableSection) {
        super.headerViewBindItem(viewHolder, section)
        val group = section.item as StockTransactionGroup
        val cell =  viewHolder.view as CellStockTransactionGroup
        cell.stockTransactionGroup = group
        // The header cell receives the current period type along with its group.
        cell.dateType = transactionDateAggregateType
        cell.cellSelectedBlock = {
        }
        cell.updateView()
    }

    override fun viewForItemInSection(section: TableSection) : View {
        return CellPortfolioStockTransaction()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        // The row is read from section.list; rows that are not a StockTransaction are left
        // unbound.
        val transaction = section.list[row] as? StockTransaction ?: return
        val cell =  viewHolder.view as CellPortfolioStockTransaction
        cell.updateView(transaction, stockTransactionPositionType)
        cell.cellSelectedBlock = {
        }
    }
}
