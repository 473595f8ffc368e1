/*
 * Lists a portfolio's positions that have realized gains, below a summary cell and a performance
 * cell, in a table that the TableViewController base builds from sections. reloadData filters
 * portfolio.portfolioStockList into realizedPortfolioStockList, sorts it by the chosen field,
 * redraws the table and refreshes both single cells. buildSectionList hands that same list object
 * to the stock section, so the list is refilled in place rather than replaced. Sort picks from the
 * popup menu or the toolbar go through sortActionMenuClicked, which updates the sort state and
 * title and then reloads. A cloud notification about the portfolio list closes the screen.
 */
package com.alvelia.crypto

import android.view.View

class PortfolioRealizedStockListViewController : TableViewController() {
    /**
     * The values are the section type ids; fromInt maps an unknown id to Summary, so such a
     * section is drawn as the summary cell.
     */
    enum class SectionType(val value: Int) {
        Summary(1), Performance(2), StockList(3);

        companion object {
            fun fromInt(value: Int): SectionType {
                return values().find { it.value == value } ?: Summary
            }
        }
    }

    var portfolio = Portfolio()
    val realizedPortfolioStockList = ArrayList<PortfolioStock>()

    /**
     * 0 means no sorting; 1 to 3 index both sortFieldText and sortFieldname.
     */
    var currentSortFieldId = 0
    var currentSortAsending = false

    /**
     * Single instances, so reloadData can refresh them directly and viewForItemInSection can
     * return them.
     */
    val cellPortfolioRealizedDetail = CellPortfolioRealizedDetail()
    val cellPortfolioRealizedPerformance = CellPortfolioRealizedPerformance()

    /**
     * The same instance must be passed to removeObserver in viewDidUnload, so it is set to null
     * only after removal.
     */
    var notificationObserver : NotificationObserver? = NotificationObserver() {
        listSettingChangedInCloud(it)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        setNavigationTitle(Language.stockRealizedPositions, portfolio.name)
        NotificationCenter.addObserver("listSettingCloudChanged", notificationObserver)

        // Data loads after a 100 ms delay with the footer spinner shown, so the screen appears
        // before filtering and sorting run.
        showLoadingInTableFooter()
        UiUtil.delay(100) {
            reloadData()
            hideLoadingInTableFooter()
        }
    }

    override fun viewDidUnload() {
        super.viewDidUnload()
        NotificationCenter.removeObserver("listSettingCloudChanged", notificationObserver)
        notificationObserver = null
    }

    fun listSettingChangedInCloud(notification: Notification) {
        // Notifications whose item is not the string "portfolioList" are ignored.
        if (notification.item as? String == "portfolioList") {
            popViewController()
        }
    }

    fun reloadData() {
        realizedPortfolioStockList.clear()

        // Only positions with a realized gain and a positive realized cost are listed
        for (item in portfolio.portfolioStockList) {
            if (item.realizedGain == 0.0 || !(item.realizedCost > 0.0)) {
                continue
            }
            realizedPortfolioStockList.add(item)
        }
        // Sorting runs before reloadTable so the table is drawn in the final order.
        applyPortfolioStockListSortOrder()

        reloadTable()
        updateCellPortfolioRealizedDetail()
        updateCellPortfolioRealizedPerformance()
    }

    fun updateCellPortfolioRealizedDetail() {
        cellPortfolioRealizedDetail.updateView(portfolio)
    }

    fun updateCellPortfolioRealizedPerformance() {
        cellPortfolioRealizedPerformance.updateView(portfolio)
    }

    /**
     * Refresh calls reloadTable, not reloadData, so it does not rebuild the filtered and sorted
     * list.
     */
    override fun buildActionItemList() : List<ActionItem> {
        return arrayListOf(
            ActionItem.create(Language.stockActionSortStocks, R.drawable.icon_gray_sorting, ::showSortActions),
            ActionItem.create(Language.actionRefreshData, R.drawable.icon_gray_refresh, ::reloadTable)
        )
    }

    override fun initBottomToolbar() {
        val toolbarItemList = arrayListOf(
            ToolbarItem(R.drawable.icon_gray_sorting, ::showSortActions),
            ToolbarItem(R.drawable.icon_gray_refresh, ::reloadTable),
        )
        buildBottomToolbar(toolbarItemList)
    }

    fun showStockQuoteDetailViewController(selectedPortfolioStock: PortfolioStock) {
        // Does nothing while the table is in edit mode or when the position has no symbol.
        if (!isTableEditing() && selectedPortfolioStock.stockQuote.symbol.isNotEmpty()) {
            val controller = StockQuoteDetailViewController()
            controller.stockQuote = selectedPortfolioStock.stockQuote
            pushReplaceViewController(controller)
        }
    }

    fun showStockTransactionListViewController(selectedPortfolioStock: PortfolioStock) {
        val controller = StockTransactionListViewController()
        controller.portfolio = portfolio
        controller.portfolioStock = selectedPortfolioStock
        // The transaction list opens read-only; with profit calculation on, the position's figures
        // are recalculated before it is pushed.
        controller.isReadOnly = true
        controller.hidePositionType = true
        if (Setting.instance.portfolioCalculateProfit) {
            PortfolioUtil.calculatePortfolioStock(selectedPortfolioStock)
        }
        pushViewController(controller)
    }

    override fun buildSectionList() {
        super.buildSectionList()

        addSingleCellSection(SectionType.Summary.value, cellPortfolioRealizedDetail)
        addSingleCellSection(SectionType.Performance.value, cellPortfolioRealizedPerformance)

        // The cast keeps the same list object, so later clear and add calls in reloadData show up
        // in this section.
        addListSection(SectionType.StockList.value, realizedPortfolioStockList as MutableList<Any>)
    }

    fun showSortActions() {
        exitEditModeIfNeeded()
        showPopupMenuViewWithActionItemList(sortModalViewActionList.mapIndexed { index, text ->
            ActionItem.create(index, text, R.drawable.icon_gray_sort) { sortActionMenuClicked(it) }
        })
    }

    val sortModalViewActionList: List<String>
        get() {
            // The menu item ids are these indices 0 to 3, which sortActionMenuClicked receives as
            // selectedIndex.
            return (0..3).map { sortFieldText(it) }
        }

    /**
     * As in the portfolio's stock list: picking the current field again flips the direction, a new
     * field starts descending, and 0 keeps the portfolio's order.
     */
    fun sortActionMenuClicked(selectedIndex: Int) {
        currentSortAsending = if (selectedIndex == currentSortFieldId) !currentSortAsending else false
        currentSortFieldId = selectedIndex
        updateNavigationTitle()
        reloadData()
    }

    override fun updateNavigationTitle() {
        setTitle(portfolio.name)
        setSubtitle(Language.stockMenuPortfolios)

        if (currentSortFieldId == 0) {
            setNavigationTitle(title, subtitle)
        } else {
            // Example: field 2 ascending gives a subtitle of the portfolios label, then " - ", the
            // realized gain text and "↑".
            val arrowText = if (currentSortAsending) "↑" else "↓"

            val subTitle = String.format("%s - %s %s", subtitle, sortFieldText(currentSortFieldId), arrowText)
            setNavigationTitle(title, subTitle)
        }
    }

    fun sortFieldText(index: Int): String {
        // Indices outside 0 to 3 fall back to the no-sort label.
        return when (index) {
            0 -> Language.stockSortNoSort
            1 -> Language.stockSortByName
            2 -> Language.stockSortByRealizedGain
            3 -> Language.stockSortByRealizedGainPercentage
            else -> Language.stockSortNoSort
        }
    }

    fun sortFieldname(index: Int): String {
        // Field names passed to Util.sortList; 0 and unknown indices map to "symbol", though
        // applyPortfolioStockListSortOrder never sorts for 0.
        return when (index) {
            1 -> "symbol"
            2 -> "realizedGain"
            3 -> "realizedReturnRate"
            else -> "symbol"
        }
    }

    override fun viewForItemInSection(section: TableSection): View {
        // The two single-cell sections reuse their shared cells, while each stock row gets a new
        // CellPortfolioRealizedStock.
        return when (SectionType.fromInt(section.typeId)) {
            SectionType.Summary -> {
                cellPortfolioRealizedDetail
            }
            SectionType.Performance -> {
                cellPortfolioRealizedPerformance
            }
            SectionType.StockList -> {
                CellPortfolioRealizedStock()
            }
        }
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        when (SectionType.fromInt(section.typeId)) {
            // The single cells need no binding here because reloadData refreshes them through
            // updateView.
            SectionType.Summary -> {
            }
            SectionType.Performance -> {
            }
            SectionType.StockList -> {
                // Rows whose item is not a PortfolioStock are left unbound.
                val portfolioStock = section.list[row] as? PortfolioStock ?: return
                (viewHolder.view as CellPortfolioRealizedStock).run {
                    updateView(portfolioStock)
                    // A tap on the row opens the position's transactions; a tap on its quote opens
                    // the quote detail.
                    setCellSelectedBlock {
                        showStockTransactionListViewController(portfolioStock)
                    }
                    stockQuoteSelectedBlock = {
                        showStockQuoteDetailViewController(portfolioStock)
                    }
                }
            }
        }
    }

    fun applyPortfolioStockListSortOrder() {
        // With field 0 the list keeps the order of portfolio.portfolioStockList after filtering.
        if (currentSortFieldId > 0) {
            Util.sortList(realizedPortfolioStockList as MutableList<Any>, sortFieldname(currentSortFieldId), currentSortAsending)
        }
    }
}
