/*
 * Shows the home list of crypto symbols as one group and keeps it in step with the symbol list
 * stored by HomeStockUtil. Each edit (adding from symbol lookup, deleting or moving a row) follows
 * the same path: it reloads the stored symbols, turns them into quotes, changes that list, saves
 * it back, and then calls stockQuoteListUpdatedBlock. Between viewDidCreate and viewDidUnload, a
 * "listSettingCloudChanged" notification for the home list key triggers reloadData. The action
 * menu and bottom toolbar wire buttons to editing, adding, sorting, chart range and view mode
 * actions.
 */
package com.alvelia.crypto

class HomeStockListViewController :StockGroupListViewController() {
    var stockWatchlist: StockWatchlist = StockWatchlist.mainStockWatchlist

    // MARK: - Override
    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle(Language.stockHomeCryptos, Language.homeWidgets)
    }

    override fun viewDidCreate() {
        super.viewDidCreate()
        // viewDidUnload passes the same name and observer object to removeObserver, so the two
        // calls must stay matched.
        NotificationCenter.addObserver("listSettingCloudChanged", notificationObserver)
    }

    override fun viewDidUnload() {
        super.viewDidUnload()
        NotificationCenter.removeObserver("listSettingCloudChanged", notificationObserver)
    }

    /**
     * This is held in a property so that one instance is both added and removed.
     */
    val notificationObserver = NotificationObserver { notification ->
        listSettingChangedInCloud(notification)
    }

    fun listSettingChangedInCloud(notification: Notification) {
        // Only a String item equal to "homeStockList" reloads the table; other keys and non-String
        // items are ignored.
        val settingKey = notification.item as? String
        if (settingKey != null && settingKey == "homeStockList") {
            reloadData()
        }
    }

    // MARK: - Stock List
    override fun loadStockQuoteGroupList(completionBlock:() -> Unit) {
        // The stored order becomes the row order of the single group. With no saved setting, the
        // five default symbols appear in their listed order.
        val symbolList = HomeStockUtil.loadList()
        val stockQuoteList = StockUtil.symbolListToStockQuoteList(symbolList)
        stockQuoteGroupList = StockQuoteGroup.buildSingleStockQuoteGroupList(stockQuoteList)
        completionBlock()
    }

    fun processAddedStockQuote(addedStockQuote: StockQuote) {
        // Empty symbols are dropped. A symbol already in the stored list returns without saving,
        // so adding "XRP.X" to the default list changes nothing.
        if (addedStockQuote.symbol.isEmpty()) { return }

        val symbolList = HomeStockUtil.loadList()
        val stockQuoteList = StockUtil.symbolListToStockQuoteList(symbolList)

        if (addedStockQuote.symbol.length > 0) {
            val foundStockQuote = stockQuoteList.firstOrNull { addedStockQuote.symbol == it.symbol }
            if (foundStockQuote != null) { return }
        }

        stockQuoteList.add(addedStockQuote)
        HomeStockUtil.saveList(stockQuoteList)
        // The table rebuilds from storage in loadStockQuoteGroupList, so the save above must come
        // first.
        partialDeltaReloadData()
        reloadData()
        stockQuoteListUpdatedBlock?.invoke()
    }

    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        // Items that are not a StockQuote are ignored. The cached cell is dropped before the
        // stored list is rewritten, and removeAll deletes every entry with that symbol.
        val stockQuote = item as? StockQuote ?: return
        val cellKey = cellDictionaryKey(stockQuote.symbol, section.id)
        val cell = cellDictionary.get(cellKey) as? BaseCellStockQuote
        cellDictionary.remove(cellKey)
        cell?.removeFromParent()
        val symbolList = HomeStockUtil.loadList()
        val stockQuoteList = StockUtil.symbolListToStockQuoteList(symbolList)
        stockQuoteList.removeAll { it.symbol == stockQuote.symbol }
        HomeStockUtil.saveList(stockQuoteList)
        stockQuoteListUpdatedBlock?.invoke()
    }

    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        val symbolList = HomeStockUtil.loadList()
        val stockQuoteList = StockUtil.symbolListToStockQuoteList(symbolList)

        // Sections are ignored because there is only one group, and both indexes are checked
        // against the stored list. Example: with 5 symbols, moving row 0 to row 4 removes the
        // first entry and inserts it at index 4, the end of the remaining 4.
        if (rowFrom < 0 || rowFrom >= stockQuoteList.size) { return }
        if (rowTo < 0 || rowTo >= stockQuoteList.size) { return }

        val stockQuote = stockQuoteList.removeAt(rowFrom)
        stockQuoteList.add(rowTo, stockQuote)
        HomeStockUtil.saveList(stockQuoteList)
        stockQuoteListUpdatedBlock?.invoke()
    }

    /**
     * Every row can be edited and moved anywhere.
     */
    override fun canEditRow(section: TableSection, row: Int): Boolean { return true }

    override fun canMoveRow(section: TableSection, row: Int): Boolean { return true }

    override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int): Boolean { return true }

    // MARK: - Toolbar
    override fun buildActionItemList(): List<ActionItem> {
        val actionItemList = mutableListOf<ActionItem>()
        actionItemList.add(ActionItem.create(Language.stockActionEditStocks, R.drawable.icon_gray_remove) { this.toggleTableEditing() })
        actionItemList.add(ActionItem.create(Language.stockActionChangeListMode, R.drawable.icon_gray_column) { this.changeListViewMode() })
        actionItemList.add(ActionItem.create(Language.stockMenuChangeChartRange, R.drawable.icon_gray_range) { this.changeChartRange() })
        return actionItemList
    }

    override fun initBottomToolbar() {
        val itemList = mutableListOf<ToolbarItem>()
        itemList.add(ToolbarItem(R.drawable.icon_gray_remove) { toggleTableEditing() })
        itemList.add(ToolbarItem(R.drawable.icon_gray_add) { showSymbolLookupViewController() })
        itemList.add(ToolbarItem(R.drawable.icon_gray_sorting) { showSortActions() })
        itemList.add(ToolbarItem(R.drawable.icon_gray_column) { changeListViewMode() })
        buildBottomToolbar(itemList)
    }

    fun toggleShowSearchBar()  { }

    fun showSymbolLookupViewController() {
        val viewController = SymbolLookupViewController()
        // Picks from the lookup screen go through processAddedStockQuote, so empty and duplicate
        // symbols are filtered out.
        viewController.stockQuoteSelected = { this.processAddedStockQuote(it) }
        pushViewController(viewController)
    }

    /**
     * This only saves the group's quotes as the home list; it neither reloads the table nor calls
     * the update block.
     */
    fun saveStockQuoteGroup(selectedStockQuoteGroup: StockQuoteGroup) {
        HomeStockUtil.saveList(selectedStockQuoteGroup.stockQuoteList)
    }
}
