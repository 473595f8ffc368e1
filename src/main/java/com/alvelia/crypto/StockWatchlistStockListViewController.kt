/*
 * Shows one stock watchlist as a quote table with a single group, and lets the user switch,
 * rename, empty, reorder and add to it. The watchlist on screen is held in stockWatchlist. Each
 * edit changes that watchlist, calls StockWatchlist.saveInstanceAll and then reloads, and
 * loadStockQuoteGroupList rebuilds the rows from the watchlist. Tapping the navigation title opens
 * or closes a dropdown of all watchlists, and picking one swaps stockWatchlist and reloads. A
 * cloud-change notification rebinds to the watchlist with the same name; its observer is added in
 * viewDidCreate and removed in viewDidUnload.
 */
package com.alvelia.crypto

import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class StockWatchlistStockListViewController : StockGroupListViewController(){

    /**
     * Kept as a field so viewDidUnload removes the same observer instance that viewDidCreate
     * registered.
     */
    val notificationObserver = NotificationObserver(::listSettingChangedInCloud)

    override fun viewDidCreate() {
        super.viewDidCreate()

        NotificationCenter.addObserver("listSettingCloudChanged", notificationObserver)
    }

    override fun viewDidUnload() {
        super.viewDidUnload()
        NotificationCenter.removeObserver("listSettingCloudChanged", notificationObserver)
    }

    /**
     * Sets the title from the watchlist name only when the title is empty, so popupDropdownChanged
     * clears the title first to make the new name show.
     */
    override fun updateNavigationTitle() {

        if (title.isEmpty()) {
            title = stockWatchlist.name
        }

        if (subtitle.isEmpty()){
            subtitle = Language.stockMenuStockWatchlists
        }

        // With more than one watchlist, the subtitle is replaced on every call by the label plus a
        // marker character, since the title then opens the watchlist dropdown.
        if (StockWatchlist.instanceAll.size > 1){
            subtitle = String.format("%s \u25BD", Language.stockMenuStockWatchlists)
        }

        super.updateNavigationTitle()

        // Runs after super, so the stored watchlist chart range is applied after the base class
        // updates the title.
        chartRange = StockChartRangeType.fromInt(Setting.instance.watchlistListChartRangeId)

    }

    /**
     * Starts on the main watchlist and is replaced only by a dropdown choice or by
     * listSettingChangedInCloud.
     */
    var stockWatchlist = StockWatchlist.mainStockWatchlist

    /**
     * Reacts only when the notification item is "stockWatchlists". It re-finds the current
     * watchlist by name in the reloaded instances. If no instance has that name, for example after
     * a rename elsewhere, the old object stays and no reload happens.
     */
    fun listSettingChangedInCloud(notification: Notification) {
        if (notification.item as? String == "stockWatchlists") {
            var updatedStockWatchlist: StockWatchlist? = null
            for (watchlist in StockWatchlist.instanceAll) {
                if (watchlist.name == stockWatchlist.name) {
                    updatedStockWatchlist = watchlist
                    break
                }
            }
            if (updatedStockWatchlist != null) {
                stockWatchlist = updatedStockWatchlist
                partialReloadData()
            }
        }
    }


    /**
     * Toggles the dropdown: a null field means it is closed, so the title creates and shows it;
     * otherwise the title hides it.
     */
    override fun navigationTitleClicked() {

        if (popupDropdown == null) {
            createPopupDropdown()
            popupDropdown?.bringToFront()
            popupDropdown?.hidden = false
        } else {
            hidePopupMenuAnimated()
        }
    }

    var popupDropdown: PopupDropdown? = null

    /**
     * Builds the menu from all watchlists in storage order and preselects the one whose name
     * matches the current watchlist, or index 0 if none matches. Rows are 42 units tall, so 4
     * watchlists give a 168-high, 218-wide menu under the navigation bar.
     */
    fun createPopupDropdown() {

        val stockWatchlistNames = mutableListOf<String>()
        var selectedIndex = 0

        val stockWatchlists = StockWatchlist.instanceAll
        val menuListCount = stockWatchlists.size

        for (index in 0 until menuListCount) {

            val stockList = stockWatchlists[index]
            stockWatchlistNames.add(stockList.name)

            if (stockList.name == stockWatchlist.name) {
                selectedIndex = index
            }
        }

        val menuHeight = stockWatchlistNames.size * 42

        val popupDropdown = PopupDropdown().apply {
            titleList = stockWatchlistNames
            this.selectedIndex = selectedIndex
            selectedIndexChanged = { index ->

                popupDropdownChanged(index)
            }
        }

        contentView.subviews(popupDropdown)
        layout(navigationBar, popupDropdown)
        popupDropdown.width(218)
        popupDropdown.height(menuHeight)
        popupDropdown.centerHorizontally()

        this.popupDropdown = popupDropdown
    }

    /**
     * An index of 3 or more without premium shows the upgrade alert and returns with the menu
     * still open.
     */
    fun popupDropdownChanged(selectedIndex: Int) {

        // only premium users can switch beyond the first three watchlists
        if (selectedIndex >= 3 && !InApp.isPremiumApp()) {
            showUpgradeAlert()
            return
        }

        val stockWatchlists = StockWatchlist.instanceAll
        if (selectedIndex < stockWatchlists.size) {
            // Clears the old rows and redraws the table before switching, so the previous
            // watchlist's quotes are not shown while the new data loads.
            stockQuoteGroupList = mutableListOf()
            reloadTable()

            stockWatchlist = stockWatchlists[selectedIndex]
            title = stringEmpty
            updateNavigationTitle()
            reloadData()
        }

        // Also reached for an out-of-range index, which closes the menu and changes nothing else.
        hidePopupMenuAnimated()
    }

    /**
     * Any scroll dismisses both the dropdown and the tag selector.
     */
    override fun tableScrolled(topOffset: Int, offsetX: Int, offsetY: Int) {
        hidePopupMenuAnimated()
        hideTagSelectView()
    }

    /**
     * hide popup menu animated
     */
    fun hidePopupMenuAnimated() {
        
        // Does nothing when no dropdown exists. It removes the view and nulls the field only when
        // the 100 ms hide finishes, and that lets navigationTitleClicked build a fresh menu next
        // time.
        val popupDropdown = this.popupDropdown ?: return

        if (!popupDropdown.hidden) {
            UiUtil.hideAnimatedView(popupDropdown, 100L) {
                contentView.removeView(popupDropdown)
                this.popupDropdown = null
            }
        }
    }

    /**
     * Restores the saved sort field and direction only when persistent sorting is on. It builds
     * one group from the watchlist's quotes and calls the completion block synchronously.
     */
    override fun loadStockQuoteGroupList(completionBlock: () -> Unit) {
        if (Setting.instance.watchlistSortingPersistent) {
            currentSortFieldId = Setting.instance.watchlistSortFieldId
            currentSortAsending = Setting.instance.watchlistSortAscending
        }
        stockQuoteGroupList = StockQuoteGroup.buildSingleStockQuoteGroupList(stockWatchlist.toStockQuoteList())
        completionBlock()
    }

    override fun buildActionItemList(): MutableList<ActionItem> {
        val actionItems = mutableListOf<ActionItem>()

        actionItems.add(
            ActionItem.create(Language.stockActionEditStocks, R.drawable.icon_gray_remove) {
                toggleTableEditing()
            }
        )

        actionItems.add(
            ActionItem.create(Language.stockActionRemoveAllStocks, R.drawable.icon_gray_recycle_bin) {
                removeAllSymbolsAlert()
            }
        )

        actionItems.add(
            ActionItem.create(Language.stockActionChangeListMode, R.drawable.icon_gray_column) {
                changeListViewMode()
            }
        )

        actionItems.add(
            ActionItem.create(Language.stockMenuChangeWatchlistName, R.drawable.icon_gray_new) {
                showUpdateWatchlistNameAlert()
            }
        )

        actionItems.add(
            ActionItem.create(Language.stockMenuChangeChartRange, R.drawable.icon_gray_range) {
                changeChartRange()
            }
        )

        // check whether US stock symbols exist in the stock watchlist
        val hasUnitedStatesStockQuote = StockUtil.hasUnitedStatesStockQuote(availableStockQuoteList)
        // The earnings entry is appended last and only when a US quote is present, so the other
        // five entries keep the same positions.
        if (hasUnitedStatesStockQuote) {
            actionItems.add(
                ActionItem.create(Language.stockRecentStockEarnings, R.drawable.icon_gray_calendar) {
                    showEarningStockListViewController()
                }
            )
        }

        return actionItems
    }

    /**
     * Builds four toolbar buttons, in order: edit, add symbol, sort, list mode.
     */
    override fun initBottomToolbar() {
        val items = mutableListOf<ToolbarItem>()


        val toggleEditToolbarItem = ToolbarItem(R.drawable.icon_gray_remove) {
            toggleTableEditing()
        }
        items.add(toggleEditToolbarItem)

        val addToolbarItem = ToolbarItem(R.drawable.icon_gray_add) {
            showSymbolLookupViewController()
        }
        items.add(addToolbarItem)

        val sortToolbarItem = ToolbarItem(R.drawable.icon_gray_sorting) {
            showSortActions()
        }
        items.add(sortToolbarItem)

        val chartToolbarItem = ToolbarItem(R.drawable.icon_gray_column) {
            changeListViewMode()
        }
        items.add(chartToolbarItem)

        buildBottomToolbar(items)
    }

    fun showUpdateWatchlistNameAlert() {
        showNewWatchlistNameAlert("Update Watchlist Name", stockWatchlist.name)
    }

    fun showNewWatchlistNameAlert() {
        showNewWatchlistNameAlert(Language.stockActionSaveAsNewWatchlist, title)
    }

    /**
     * Re-prompts through recursion with an error message and the trimmed text until the name is
     * non-empty and unique. It then renames the current watchlist, saves, updates the title,
     * notifies the listener and rebuilds the table.
     */
    fun showNewWatchlistNameAlert(message: String, watchlistName: String) {

        showTextFieldAlertMessage("", message, watchlistName, Language.stockWatchlistName) { nameText ->

            val inputText = nameText.trim()

            if (inputText.isEmpty()) {
                showNewWatchlistNameAlert(Language.stockMessageNameEmpty, inputText)
                return@showTextFieldAlertMessage
            }

            val uniqueNameCheck = StockWatchlist.isIdentifierUniqueInStorage(inputText)
            if (!uniqueNameCheck) {
                showNewWatchlistNameAlert(Language.stockMessageNameUsed, inputText)
                return@showTextFieldAlertMessage
            }

            stockWatchlist.name = inputText
            StockWatchlist.saveInstanceAll()

            title = inputText
            setNavigationTitle(title, subtitle)
            stockQuoteListUpdatedBlock?.invoke()

            buildReloadTable()
        }
    }

    fun removeAllSymbolsAlert() {
        showConfirmAlertMessage(Language.stockMessageRemoveAllSymbols) {
            removeAllSymbols()
        }
    }

    /**
     * remove all stocks in the current watchlist
     */
    fun removeAllSymbols() {
        // Empties the symbols in place, saves, and reloads both partially and fully.
        stockWatchlist.symbolList.clear()
        StockWatchlist.saveInstanceAll()
        stockWatchListChanged()
        stockQuoteListUpdatedBlock?.invoke()
        reloadData()
    }

    /**
     * process imported stock quote list
     */
    fun processAddedStockQuoteList(importedStockQuoteList: MutableList<StockQuote>) {
        // One list for the whole merge, so the quotes added below are counted and saved
        val availableStockQuoteList = getAvailableStockQuoteList()

        // For non-premium users, the alert fires when current plus imported counts reach 80,
        // before any duplicate is dropped; for example, 75 plus 10 gives 85.
        val showUpgradeAlert = !InApp.isPremiumApp() && availableStockQuoteList.size + importedStockQuoteList.size >= 80
        
        if (showUpgradeAlert) {
            showUpgradeAlert()
        }

        // Adds each import whose symbol is not already present. It stops as soon as the merged
        // list passes 80, for any user: 79 existing plus 5 unique imports stop at 81.
        for (stockQuote in importedStockQuoteList) {
            var uniqueSymbol = true
            
            for (availableStockQuote in availableStockQuoteList) {
                if (stockQuote.symbol == availableStockQuote.symbol) {
                    uniqueSymbol = false
                    break
                }
            }
            if (uniqueSymbol) {
                availableStockQuoteList.add(stockQuote)
            }

            if (availableStockQuoteList.size > 80) {
                break
            }
        }

        // The whole merged list is written back into the watchlist, and then saved.
        stockWatchlist.fromStockQuoteList(availableStockQuoteList)
        StockWatchlist.saveInstanceAll()
        stockWatchListChanged()
        partialDeltaReloadData()
        stockQuoteListUpdatedBlock?.invoke()

        if (showUpgradeAlert) {
            showUpgradeAlert()
        }
    }

    /**
     * Keeps the first occurrence of each symbol in its order, so [A, B, A] becomes [A, B]. It
     * saves only when a duplicate was dropped.
     */
    fun ensureWatchlistUniqueSymbol() {

        val uniqueSymbolList: MutableList<String> = mutableListOf()

        for (index in 0 until stockWatchlist.symbolList.size) {
            val symbol = stockWatchlist.symbolList[index]
            if (uniqueSymbolList.indexOf(symbol) == -1) {
                uniqueSymbolList.add(symbol)
            }
        }


        if (uniqueSymbolList.size != stockWatchlist.symbolList.size) {
            stockWatchlist.symbolList = uniqueSymbolList
            StockWatchlist.saveInstanceAll()
        }
    }

    /**
     * Stores the chart range only when the sort-persistence setting is on, since the same flag
     * guards both.
     */
    override fun persistChartRangeIfNeeded() {
        if (Setting.instance.watchlistSortingPersistent) {
            Setting.instance.watchlistListChartRangeId = chartRange.value
        }
    }

    /**
     * Overwrites the watchlist's symbols with the given group's quotes and saves.
     */
    fun saveStockQuoteGroup(selectedStockQuoteGroup: StockQuoteGroup) {
       
        stockWatchlist.fromStockQuoteList(selectedStockQuoteGroup.stockQuoteList)
       
        StockWatchlist.saveInstanceAll()
    }

    /**
     * Sections are ignored and rows index straight into symbolList. Moving 0 to 2 in [A, B, C]
     * removes A and inserts it at 2, giving [B, C, A]. Both indices are checked against the size
     * before removal, so any out-of-range move is dropped without saving.
     */
    override fun rowMoved(
        sectionFrom: TableSection,
        rowFrom: Int,
        sectionTo: TableSection,
        rowTo: Int
    ) {

        val fromIndex = rowFrom
        val toIndex = rowTo
        
        val symbolList = stockWatchlist.symbolList

        if (fromIndex < 0
            || fromIndex >= symbolList.size
            || toIndex < 0
            || toIndex >= symbolList.size
        ) {
            return
        }

        val item = symbolList.removeAt(fromIndex)
        symbolList.add(toIndex, item)

        StockWatchlist.saveInstanceAll()
    }

    /**
     * Every row can be deleted and moved.
     */
    override fun canEditRow(section: TableSection, row: Int): Boolean {
        return true
    }

    override fun canMoveRow(section: TableSection, row: Int): Boolean {
        return true
    }

    override fun canMoveRowTo(
        sectionFrom: TableSection,
        rowFrom: Int,
        sectionTo: TableSection,
        rowTo: Int
    ): Boolean {
        return true
    }

    /**
     * Items that are not StockQuote are ignored. Otherwise the cached cell, keyed by symbol and
     * section id, is dropped from the cache and detached, and the first match of the symbol is
     * removed from the watchlist and saved.
     */
    override fun rowDeleted(section: TableSection, row: Int, item: Any) {

        // remove the cell from tableView
        val stockQuote = item as? StockQuote ?: return

        val cellKey = cellDictionaryKey(stockQuote.symbol, section.id)
        val cell = cellDictionary[cellKey]
        cellDictionary.remove(cellKey)

        cell?.let{
            it.removeFromParent()
        }

        stockWatchlist.symbolList.remove(stockQuote.symbol)
        StockWatchlist.saveInstanceAll()
    }

    fun stockWatchListChanged() {
        partialReloadData()
    }

    fun showSymbolLookupViewController() {
        
        val controller = SymbolLookupViewController()
       
        controller.stockQuoteSelected = { selectedStockQuote ->
            processAddedStockQuote(selectedStockQuote)
        }
       
        pushViewController(controller)
    }

    /**
     * Empty symbols are ignored. Non-premium users at 80 or more quotes see the upgrade alert and
     * nothing is added.
     */
    fun processAddedStockQuote(addedStockQuote: StockQuote) {
        if (addedStockQuote.symbol.isEmpty()){
            return
        }

        val showUpgradeAlert = !InApp.isPremiumApp() && availableStockQuoteList.size >= 80

        if (showUpgradeAlert) {
            showUpgradeAlert()
            return
        }

        // Works on a mutable copy of the quotes, lets smartAddStockQuote place the new quote, then
        // writes the list back and saves.
        val stockQuoteList = stockWatchlist.toStockQuoteList().toMutableList()

        StockWatchlist.smartAddStockQuote(addedStockQuote, stockQuoteList)

        stockWatchlist.fromStockQuoteList(stockQuoteList)
        StockWatchlist.saveInstanceAll()

        reloadData()

        stockQuoteListUpdatedBlock?.invoke()
    }

    fun shareStockWatchlist() {}

    fun showStockQuoteNewsListViewController() {}

    fun toggleShowSearchBar() {}
}
