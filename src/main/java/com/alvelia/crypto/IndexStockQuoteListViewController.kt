/*
 * Shows one saved stock list (a MarketStock) as a table and lets the user switch lists, rename
 * them, add, remove and reorder symbols. A dropdown opened from the navigation title lists every
 * MarketStock, and picking one swaps marketStock and reloads the table. Any edit changes
 * marketStock, then persists the whole set with MarketStock.saveInstanceAll and reloads or signals
 * stockQuoteListUpdatedBlock. A cloud-change notification re-points marketStock at the freshly
 * loaded instance with the same title.
 */
package com.alvelia.crypto

import android.view.View
import android.view.ViewGroup
import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

/**
 * Builds on StockGroupListViewController's table, toolbar and reload methods; overrides its title,
 * data-loading and row-edit hooks.
 */
class IndexStockQuoteListViewController : StockGroupListViewController() {

    /**
     * Non-null exactly while a dropdown exists in contentView; navigationTitleClicked uses that to
     * choose between opening and closing it.
     */
    var popupDropdown: PopupDropdown? = null

    /**
     * The list on screen; every edit here mutates it in place and then saves the shared set of
     * instances.
     */
    var marketStock = MarketStock()

    /**
     * Kept in one field so the removeObserver call in viewDidUnload passes the same instance that
     * was added.
     */
    val notificationObserver = NotificationObserver { listSettingChangedInCloud(it) }

    override fun viewDidCreate() {
        super.viewDidCreate()
        NotificationCenter.addObserver("listSettingCloudChanged", notificationObserver)
    }

    override fun viewDidUnload() {
        super.viewDidUnload()
        NotificationCenter.removeObserver("listSettingCloudChanged", notificationObserver)
    }

    override fun updateNavigationTitle() {

        if (title.isEmpty()) {
            title = marketStock.title
        }

        if (subtitle.isEmpty()) {
            subtitle = Language.stockMarket
        }

        // With more than one list, the subtitle gets a down-pointing triangle to hint that tapping
        // the title opens the list picker, overriding any subtitle set above.
        if (MarketStock.getInstanceAll().size > 1) {subtitle = "${Language.stockMarket} \u25BD"}

        super.updateNavigationTitle()
        // The chart range is taken from settings on each title refresh, after the base class has
        // drawn the title.
        chartRange = StockChartRangeType.fromInt(Setting.instance.watchlistListChartRangeId)
    }

    fun listSettingChangedInCloud(notification: Notification) {
        // Notifications whose item is not a String are ignored.
        val cloudKey = notification.item as? String ?: return
        if (cloudKey == "stockWatchlists") {
            // Lists are matched by title, so if no reloaded list has the current title,
            // marketStock stays unchanged and no reload happens.
            val syncMarketStock = MarketStock.getInstanceAll().firstOrNull { _marketStock ->
                _marketStock.title == marketStock.title
            }

            syncMarketStock?.let {
                marketStock = it
                partialReloadData()
            }
        }
    }

    fun createPopupDropdown() {

        val marketStockTitleList = mutableListOf<String>()

        var selectedIndex = 0
        MarketStock.getInstanceAll().forEachIndexed { index, _marketStock ->
            marketStockTitleList.add(_marketStock.title)
            if (_marketStock.title == marketStock.title) {selectedIndex = index}
        }

        val menuWidth = 218
        // One 42-unit row per list, e.g. four lists give a menu height of 168.
        val menuHeight = marketStockTitleList.count() * 42

        val _popupDropdown = PopupDropdown()
        _popupDropdown.titleList = marketStockTitleList
        _popupDropdown.selectedIndex = selectedIndex
        _popupDropdown.selectedIndexChanged = ::popupDropdownChanged
        contentView.subviews(_popupDropdown)
        // Positions the dropdown directly below the navigation bar.
        layout(navigationBar, _popupDropdown)
        _popupDropdown.width(menuWidth)
        _popupDropdown.height(menuHeight)
        _popupDropdown.centerHorizontally()
        popupDropdown = _popupDropdown
    }

    override fun navigationTitleClicked()  {

        // Acts as a toggle: create and show when absent, otherwise animate it away.
        if (popupDropdown == null) {
            createPopupDropdown()
            popupDropdown?.bringToFront()
            popupDropdown?.hidden = false
        }
        else
        {
            hidePopupMenuAnimated()
        }
    }

    // MARK: - Popup Dropdown Delegate Methods

    fun popupDropdownChanged(selectedIndex: Int) {

        // Lists from index 3 onward need premium; the return leaves the dropdown open behind the
        // upgrade alert.
        if (selectedIndex >= 3 && !InApp.isPremiumApp()) {
            showUpgradeAlert()
            return
        }

        val marketStocks = MarketStock.getInstanceAll()
        // An out-of-range index changes nothing but still closes the dropdown.
        if (selectedIndex < marketStocks.size) {
            // Empties the table first so the old list's rows are not shown while the new list
            // loads.
            setStockQuoteGroupList(mutableListOf())
            reloadTable()
            marketStock = marketStocks[selectedIndex]
            // Clearing the title lets updateNavigationTitle refill it from the newly chosen list.
            title = stringEmpty
            updateNavigationTitle()
            reloadData()
        }

        hidePopupMenuAnimated()
    }

    // MARK: - BaseViewController

    override fun tableScrolled(topOffset: Int, offsetX: Int, offsetY: Int) {
        hidePopupMenuAnimated()
        hideTagSelectView()
    }

    fun toggleShowSearchBar() {
    }

    fun hidePopupMenuAnimated() {
        // Removal and clearing of popupDropdown happen only in the animation's completion, 100 ms
        // later.
        val _popupDropdown = popupDropdown ?: return

        if (!_popupDropdown.hidden) {
            UiUtil.hideAnimatedView(_popupDropdown, 100L) {
                contentView.removeView(_popupDropdown)
                popupDropdown = null
            }
        }
    }

    override fun loadStockQuoteGroupList(completionBlock: () -> Unit) {
        // When sorting is persistent, the saved sort field and direction are restored before the
        // group is built.
        if (Setting.instance.watchlistSortingPersistent) {
            currentSortFieldId = Setting.instance.watchlistSortFieldId
            currentSortAsending = Setting.instance.watchlistSortAscending
        }
        // All symbols go into one group; completionBlock runs synchronously.
        setStockQuoteGroupList(StockQuoteGroup.buildSingleStockQuoteGroupList(marketStock.toStockQuoteList()))
        completionBlock()
    }

    override fun buildActionItemList(): List<ActionItem> {
        return mutableListOf<ActionItem>().apply {
            add(ActionItem.create(Language.stockActionEditStocks, R.drawable.icon_gray_remove, ::toggleTableEditing))
            add(ActionItem.create(Language.stockActionRemoveAllStocks, R.drawable.icon_gray_recycle_bin, ::removeAllSymbolsAlert))
            add(ActionItem.create(Language.stockActionChangeListMode, R.drawable.icon_gray_column, ::changeListViewMode))
            add(ActionItem.create(Language.stockMenuChangeWatchlistName, R.drawable.icon_gray_new, ::showUpdateMarketStockNameAlert))
            add(ActionItem.create(Language.stockMenuChangeChartRange, R.drawable.icon_gray_range, ::changeChartRange))
        }
    }

    override fun initBottomToolbar() {

        val items = mutableListOf<ToolbarItem>().apply {
            add(ToolbarItem(R.drawable.icon_gray_remove, ::toggleTableEditing))
            add(ToolbarItem(R.drawable.icon_gray_add, ::showSymbolLookupViewController))
            add(ToolbarItem(R.drawable.icon_gray_sorting, ::showSortActions))
            add(ToolbarItem(R.drawable.icon_gray_column, ::changeListViewMode))
        }

        buildBottomToolbar(items)
    }

    fun marketStockChanged() {
        partialReloadData()
    }

    /**
     * Re-prompts itself with an error message until the trimmed name is non-empty and unique in
     * storage; an empty entry re-opens with an empty field.
     */
    fun showNewMarketStockNameAlert(message: String, watchlistName: String)  {

        showTextFieldAlertMessage(title = stringEmpty,
            message = message,
            currentText = watchlistName,
            placeholderText = "Index Group Name",
            confirmBlock = { text ->
                val _text = text.trim()

                when {
                    _text.isEmpty() -> {
                        showNewMarketStockNameAlert(Language.stockMessageNameEmpty, _text)
                    }
                    !MarketStock.isIdentifierUniqueInStorage(_text) -> {
                        showNewMarketStockNameAlert(Language.stockMessageNameUsed, _text)
                    }
                    else -> {
                        // Renames in place, saves, refreshes the title, then notifies listeners
                        // and rebuilds the table.
                        marketStock.title = _text
                        MarketStock.saveInstanceAll()
                        title = _text
                        setNavigationTitle(title, subtitle)
                        stockQuoteListUpdatedBlock?.invoke()
                        buildReloadTable()
                    }
                }
            })
    }

    fun showUpdateMarketStockNameAlert() {
        showNewMarketStockNameAlert("Update Index Group Name", marketStock.title)
    }

    fun showNewMarketStockNameAlert() {

        // Uses the current navigation title as the suggested name.
        showNewMarketStockNameAlert(Language.stockActionSaveAsNewWatchlist, title)
    }

    // MARK: - Action

    fun removeAllSymbolsAlert() {
        showConfirmAlertMessage(Language.stockMessageRemoveAllSymbols) { removeAllSymbols() }
    }

    fun removeAllSymbols() {
        // Clears symbols and saves before any reload, so the reloads read the empty list.
        marketStock.symbolList.clear()
        MarketStock.saveInstanceAll()

        marketStockChanged()

        stockQuoteListUpdatedBlock?.invoke()
        reloadData()
    }

    fun processAddedStockQuoteList(importedStockQuoteList: MutableList<StockQuote>) {
        // One list for the whole merge, so the quotes added below are counted and saved
        val availableStockQuoteList = getAvailableStockQuoteList()

        var showUpgradeAlert = false

        // E.g. 70 listed plus 10 imported reaches 80, so a non-premium user is warned; the merge
        // still runs.
        if (!InApp.isPremiumApp() && availableStockQuoteList.count() + importedStockQuoteList.count() >= 80) {showUpgradeAlert = true}

        if (showUpgradeAlert)
        {
            showUpgradeAlert()
        }

        for (_stockQuote in importedStockQuoteList) {

            // Symbols already present, including duplicates within the import, are skipped.
            val alreadyFound = availableStockQuoteList.firstOrNull { _existingStockQuote ->
                _stockQuote.symbol == _existingStockQuote.symbol
            }

            if (alreadyFound == null) {availableStockQuoteList.add(_stockQuote)}

            // Stops once the merged list holds more than 80 entries, whether or not the app is
            // premium.
            if (availableStockQuoteList.count() > 80) {break}
        }

        // Replaces the list's symbols with the merged list.
        marketStock.fromStockQuoteList(availableStockQuoteList)
        MarketStock.saveInstanceAll()
        marketStockChanged()
        partialDeltaReloadData()
        stockQuoteListUpdatedBlock?.invoke()

        if (showUpgradeAlert) {
            showUpgradeAlert()
        }
    }

    fun saveStockQuoteGroup(selectedStockQuoteGroup: StockQuoteGroup) {
        // Overwrites marketStock with the group's quotes and persists, without reloading the
        // table.
        marketStock.fromStockQuoteList(selectedStockQuoteGroup.stockQuoteList)
        MarketStock.saveInstanceAll()
    }

    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {

        val symbolList = marketStock.symbolList
        // Both indices must fall inside symbolList; otherwise the move is not saved. Sections are
        // ignored, as the list has one group.
        if (rowFrom in 0 until symbolList.size && rowTo in 0 until symbolList.size) {
            val previousSymbol = symbolList.removeAt(rowFrom)
            symbolList.add(rowTo,previousSymbol)
            MarketStock.saveInstanceAll()
        }
    }

    override fun rowDeleted(section: TableSection, row: Int, item: Any) {

        if (item is StockQuote) {
            //Remove UI element from table row
            val cellKey = cellDictionaryKey(item.symbol, section.id)
            // Cells are cached by symbol and section id; dropping the entry and detaching the view
            // keeps the cache in step with the table.
            val listViewCell = cellDictionary[cellKey] as BaseCellStockQuote?
            cellDictionary.remove(cellKey)
            listViewCell?.removeFromParent()

            // Only StockQuote items change storage.
            marketStock.symbolList.remove(item.symbol)
            MarketStock.saveInstanceAll()
        }
    }

    /**
     * Every row can be deleted and moved anywhere.
     */
    override fun canEditRow( section: TableSection, row: Int) = true

    override fun canMoveRow( section: TableSection, row: Int) = true

    override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) = true

    // MARK: - Navigation Action

    fun showSymbolLookupViewController() {
        pushViewController(SymbolLookupViewController().apply { stockQuoteSelected = ::processAddedStockQuote })
    }

    fun processAddedStockQuote(addedStockQuote: StockQuote) {
        // Quotes with an empty symbol are dropped silently.
        if (addedStockQuote.symbol.isEmpty()) {return}

        // Non-premium users may add while fewer than 80 quotes are available, e.g. 79 allows one
        // more.
        if (InApp.isPremiumApp() || availableStockQuoteList.count() < 80) {
            // A mutable copy is handed to smartAddStockQuote, and the resulting list is written
            // back and saved.
            val _stockQuoteList = marketStock.toStockQuoteList().toMutableList()
            StockWatchlist.smartAddStockQuote(addedStockQuote,_stockQuoteList)
            marketStock.fromStockQuoteList(_stockQuoteList)
            MarketStock.saveInstanceAll()
            reloadData()
            stockQuoteListUpdatedBlock?.invoke()
        }
        else
        {
            showUpgradeAlert()
        }
    }

    fun showStockQuoteNewsListViewController() {
    }
}
