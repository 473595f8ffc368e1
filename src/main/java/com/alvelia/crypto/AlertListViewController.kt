/*
 * Shows the user's stock alerts, either all of them or only those for stockQuote's symbol, in one
 * table section. A load fetches the alerts, filters them and orders them by creation time, keeps
 * that list in originalStockAlertList, and reapplies the saved sort. It then loads quote
 * snapshots, merges them into the alerts, rebuilds the table and starts a realtime observer that
 * refreshes visible cells through stockAlertCellDictionary. Loads run on viewDidLoad, on every
 * viewDidResume and on each "deviceAlertUpdated" notification. Add, edit and remove actions call
 * stockAlertListUpdatedBlock and then reload.
 */
package com.alvelia.crypto

import android.view.View
import android.view.ViewGroup
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class AlertListViewController: TableViewController() {

    // Variable AlertListViewController

    var stockQuote: StockQuote? = null
    /**
     * The list the table shows: either a sorted copy of originalStockAlertList or the same list
     * object when no sort is active.
     */
    var stockAlertList: MutableList<StockAlert> = ArrayList()

    val stockRealtimeUtil : StockRealtimeUtil = StockRealtimeUtil()
    /**
     * Filtered, creation-ordered list from the last load; each sort copies from it, so choosing
     * "No Sort" returns to this order.
     */
    var originalStockAlertList : MutableList<StockAlert> = ArrayList()
    /**
     * Maps userStockAlertId to the cell currently bound to that alert, so realtime quotes can
     * update visible cells without rebuilding the table.
     */
    var stockAlertCellDictionary : MutableMap<String, CellStockAlert> = LinkedHashMap()
    var popupMenuViewSorting: PopupMenuView? = null
    /**
     * 0 means no sort; 1 to 5 select the fields in sortFieldname and sortFieldText.
     */
    var currentSortFieldId: Int = 0
    var currentSortAsending = false

    // Notification Observer

    var notificationObserver : NotificationObserver? = NotificationObserver(::listSettingChangedInCloud)

    /**
     * Invoked after each add, edit or removal, before the reload.
     */
    var stockAlertListUpdatedBlock : (() -> Unit)? = null

    // Update Navigation Title

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        if (stockQuote == null) {
            title = Language.stockMenuCryptoAlerts
        } else {
            stockQuote?.symbol?.let { title = it }
        }

        subtitle = Language.stockNavTitleAlerts
        // For field 4 descending, the subtitle becomes "<subtitle> - By Created Date ↓".
        if (currentSortFieldId == 0) {
            setNavigationTitle(title, subtitle)
        } else {
            val ascending = if (currentSortAsending) "\u2191" else "\u2193"
            val s = String.format("%s - %s %s", subtitle, sortFieldText(currentSortFieldId), ascending)
            setNavigationTitle(title, s)
        }
    }

    // View Controller LifeCycle

    override fun viewDidLoad() {
        super.viewDidLoad()

        // Add Notification Observer
        NotificationCenter.addObserver("deviceAlertUpdated", notificationObserver)
        // The observer is registered before the first load, so a notification during that load
        // starts another one.
        loadDataFromServerIfNeeded()
    }

    override fun viewDidUnload() {
        super.viewDidUnload()

        // Stops realtime updates and unregisters the observer.
        stockRealtimeUtil.free()
        NotificationCenter.removeObserver("deviceAlertUpdated", notificationObserver)
        notificationObserver = null
    }


    override fun viewDidResume() {
        super.viewDidResume()

        // Every resume reloads the alerts, so edits made on pushed screens show up on return.
        reloadData()
    }

    // NotificationObserver
    fun listSettingChangedInCloud(notification: Notification) {
        loadDataFromServerIfNeeded()
    }

    // TableView Data Source
    override fun buildSectionList() {
        super.buildSectionList()

        buildSingleSection(stockAlertList as MutableList<Any>)
    }

    // loadDataFromServerIfNeeded
    fun loadDataFromServerIfNeeded() {

        // The footer spinner is hidden only in the snapshot callback in startLoadDelayedStockData.
        showLoadingInTableFooter()
        StockAlert.loadUserStockAlertList({ alerts : MutableList<StockAlert> ->

            loadDetailData(alerts)

        })

    }

    fun reloadData() {
        loadDataFromServerIfNeeded()
    }

    fun stockAlertListUpdated() {
        stockAlertListUpdatedBlock?.invoke()
    }

    fun loadDetailData(alerts : MutableList<StockAlert>) {

        // originalStockAlertList must be set before applyAlertListSortOrder, because that method
        // copies from it.
        this.stockAlertList = getAvailableStockAlertList(alerts)
        // A reference, not a copy: until a sort replaces stockAlertList with a copy, both fields
        // hold the same list.
        originalStockAlertList = this.stockAlertList

        applyAlertListSortOrder()
        updateNavigationTitle()

        startLoadDelayedStockData()
    }

    fun getAvailableStockAlertList(alerts: MutableList<StockAlert>) : MutableList<StockAlert> {
        // When stockQuote is null, no filtered copy is made, so sortBy reorders the caller's list
        // in place.
        var availableStockAlertList : MutableList<StockAlert> = alerts

        // filter list if stock quote specifed
        if (stockQuote != null) {
            // For a BTC screen, alerts for BTC, ETH and BTC leave the two BTC alerts.
            availableStockAlertList =  availableStockAlertList.filter { stockAlert : StockAlert -> stockAlert.symbol == stockQuote?.symbol }.toMutableList()
        }

        if (availableStockAlertList.count() > 1) {
            availableStockAlertList.sortBy { stockAlert : StockAlert -> stockAlert.created }
        }

        return availableStockAlertList
    }

    fun startLoadDelayedStockData() {

        // batch stockQuote from stockAlertList
         val stockQuoteList = StockAlert.stockQuoteListFromStockAlertList(stockAlertList)

         // Reload Stock List
         StockSnapshotUtil.loadStockQuoteList(stockQuoteList, {

             // Merging happens before the rebuild so cells bind alerts that already carry their
             // quotes.
             StockAlert.mergeStockAlertList(stockAlertList, stockQuoteList)
             buildReloadTable()
             hideLoadingInTableFooter()

             startRealTimeStockQuoteObserver()

         })

     }

    // StockRealtimeUtil
    fun startRealTimeStockQuoteObserver() {

        // Only alerts whose stockQuote was set by the merge are observed.
        stockRealtimeUtil.stockQuoteList = availableStockQuoteList()
        stockRealtimeUtil.stockQuoteReceviedBlock = { stockQuote : StockQuote ->

            updateViewByStockQuoteList(arrayListOf(stockQuote))
        }
        stockRealtimeUtil.startRealTimeStockQuoteObserver()

    }

    fun updateViewByStockQuoteList(updatedStockQuoteList : MutableList<StockQuote>) {

        if (updatedStockQuoteList.count() > 0) {
            for (stockQuote in updatedStockQuoteList) {

                for (stockAlert in stockAlertList) {
                    if (stockAlert.symbol == stockQuote.symbol) {
                        // On a single-quote screen, the received quote takes that quote's
                        // lastTradeTime.
                        this.stockQuote?.let { stockQuote.lastTradeTime = it.lastTradeTime }

                        // Null when no bound cell shows this alert; the safe call then skips the
                        // update.
                        val stockAlertCell = stockAlertCellDictionary[stockAlert.userStockAlertId]

                        stockAlertCell?.updateByStockAlert(stockAlert)
                    }
                }

            }
        }
    }

    fun availableStockQuoteList() : MutableList<StockQuote> {
        val stockQuoteList : MutableList<StockQuote> = ArrayList()

        for (stockAlert in  stockAlertList) {
            if (stockAlert.stockQuote != null) {
                stockQuoteList.add(stockAlert.stockQuote!!)
            }
        }

        return stockQuoteList
    }



    // MARK: - Sorting

    fun showSortActions() {

        // Toggles the menu: if none exists, creates it and fades it in over 300 ms; otherwise
        // calls hidePopupMenuView.
        if (popupMenuViewSorting == null) {
            createPopupMenuViewSorting()

            UiUtil.showAnimatedView(popupMenuViewSorting, 300L)

            popupMenuViewSorting?.bringToFront()
        } else {
            hidePopupMenuView()
        }
    }

    fun createPopupMenuViewSorting() {

        val v = PopupMenuView()
        v.alpha = 0f

        contentView.subviews(v)

        // Uses the Stevia layout DSL to place the menu flush with the top and bottom and between
        // the side edges of contentView.
        layout(
                0,
                I - v - I,
                0)

        v.actionItemList = buildSortingActionItemList()
        v.buttonCloseClicked = {
            hidePopupMenuViewSorting()
        }

        popupMenuViewSorting = v
    }

    fun hidePopupMenuViewSorting() {

        // The view is removed and the field cleared only after the fade ends, so the next
        // showSortActions builds a new menu.
        UiUtil.hideAnimatedView(popupMenuViewSorting, 300L) {
            contentView.removeView(popupMenuViewSorting)
            popupMenuViewSorting = null
        }

    }

    fun sortActionMenuClicked(selectedIndex: Int) {

            // Tapping the active field flips the direction; a new field starts descending. Field 2
            // descending, tap 2 gives ascending, then tap 4 gives descending.
            if (selectedIndex == currentSortFieldId) {
                currentSortAsending = !currentSortAsending
            } else {
                currentSortAsending = false
            }
            currentSortFieldId = selectedIndex

            // apply to data array
            if (selectedIndex == 0) {
                // Index 0 restores the creation-ordered list itself, not a copy.
                stockAlertList = originalStockAlertList
            } else {
                val sortPropertyName = sortFieldname(selectedIndex)

                // Sorts a copy of the loaded list by the property named by sortFieldname, so the
                // same property name must exist on StockAlert.
                stockAlertList = originalStockAlertList.toMutableList()
                Util.sortList(stockAlertList as MutableList<Any>, sortPropertyName, currentSortAsending)
            }


            // save settings
            Setting.instance.alertSortAscending = currentSortAsending
            Setting.instance.alertSortFieldId = currentSortFieldId

            // update navigation title
            updateNavigationTitle()

            // reload table view data
            buildReloadTable()

    }

    fun buildSortingActionItemList(): MutableList<ActionItem> {
        val actionItemList = mutableListOf<ActionItem>()

        // Six entries, ids 0 to 5; each item's id comes back as it and is used as the sort index.
        for(i in 0..5) {
            actionItemList.add(ActionItem.create(i, sortFieldText(i), R.drawable.icon_gray_sort) {
                sortActionMenuClicked(it)
            })
        }

        return actionItemList
    }

    fun sortFieldname(index: Int) : String {
        // Indexes 0 and values outside 1 to 5 fall back to "symbol".
        var sortFieldname = "symbol"

        when (index) {
            1 -> sortFieldname = "symbol"
            2 -> sortFieldname = "fieldTypeId"
            3 -> sortFieldname = "status"
            4 -> sortFieldname = "created"
            5 -> sortFieldname = "updated"
        }

        return sortFieldname
    }


    fun sortFieldText(index: Int): String {
        // Values outside 0 to 5 also show "No Sort".
        var sortTitle = "No Sort"

        when (index) {
            0 -> sortTitle = "No Sort"
            1 -> sortTitle = Language.stockSortBySymbol
            2 -> sortTitle = "By Alert Type"
            3 -> sortTitle = "By Status"
            4 -> sortTitle = "By Created Date"
            5 -> sortTitle = "By Triggered Date"
        }
        return sortTitle
    }

    fun applyAlertListSortOrder() {
        // Called during each load; with a saved field of 0, the list stays in creation order.
        if (Setting.instance.alertSortFieldId > 0) {
            val sortAscending = Setting.instance.alertSortAscending
            val sortFieldId = Setting.instance.alertSortFieldId

            var sortFieldname = sortFieldname(sortFieldId)

            stockAlertList = originalStockAlertList.toMutableList()
            Util.sortList(stockAlertList as MutableList<Any>, sortFieldname, sortAscending)
            currentSortFieldId = sortFieldId
            currentSortAsending = sortAscending
            updateNavigationTitle()
        }
    }

    // Remove All Alert

    fun showRemoveAllStockAlertsAlertView() {

        showConfirmAlertMessage(Language.stockMessageDeleteAllAlerts) {
            removeAllStockAlerts()
        }
    }

    fun showRemoveTriggeredStockAlertsAlertView() {

        showConfirmAlertMessage(Language.stockMessageDeleteAllTriggeredAlerts) {
            removeTriggeredStockAlerts()
        }
    }

    // Remove All StockAlerts

    fun removeAllStockAlerts() {

        showLoadingView()
        // A scoped screen removes only the alerts for its own quote.
        if (stockQuote != null) {

            StockAlert.removeStockQuoteAllStockAlerts(stockQuote!!) {
                // The order is: notify the owner, reload the list, then hide the loading view.
                stockAlertListUpdated()
                reloadData()
                hideLoadingView()
            }

        } else {

            StockAlert.removeAllStockAlerts {
                stockAlertListUpdated()
                reloadData()
                hideLoadingView()
            }
        }
    }

    fun removeTriggeredStockAlerts() {

        showLoadingView()
        if (stockQuote != null) {

            StockAlert.removeStockQuoteTriggeredStockAlerts(stockQuote!!) {
                stockAlertListUpdated()
                reloadData()
                hideLoadingView()
            }
        } else {
            StockAlert.removeTriggeredStockAlerts {
                stockAlertListUpdated()
                reloadData()
                hideLoadingView()
            }
        }

    }

    // Remove StockAlerts

    fun removeStockAlert(stockAlert : StockAlert) {

        showLoadingView()
        StockAlert.removeStockAlert(stockAlert, {
            stockAlertListUpdated()
            reloadData()

            hideLoadingView()
        })
    }



    // Add Alert
    fun addAlert() {

        val vc = AlertAddViewController()
        // After the add screen saves, the owner is notified and the list reloads.
        vc.alertUpdatedBlock = {
            stockAlertListUpdated()
            reloadData()
        }

        if (stockQuote != null) {
            // On a scoped screen, the new alert is pre-filled with that quote's symbol.
            vc.symbol = stockQuote?.symbol ?: stringEmpty
        }


        pushViewController(vc)
    }

    // Edit Alert
    fun eidtAlert(stockAlert: StockAlert) {

        val vc = AlertAddViewController()
        vc.stockAlert = stockAlert
        vc.alertUpdatedBlock = {
            stockAlertListUpdated()
            reloadData()
        }

        if (stockQuote != null) {
            vc.symbol = stockQuote!!.symbol
        }

        pushViewController(vc)
    }

    override fun buildActionItemList() : MutableList<ActionItem> {
        return arrayListOf(
            ActionItem.create(Language.stockAddAlert, R.drawable.icon_gray_add) {
                addAlert()
            },
            ActionItem.create(Language.stockEditAlerts, R.drawable.icon_gray_remove) {
                toggleTableEditing()
            },
            ActionItem.create(Language.stockRemoveAllAlerts, R.drawable.icon_gray_recycle_bin) {
                showRemoveAllStockAlertsAlertView()
            },
            ActionItem.create(Language.stockRemoveTriggeredAlerts, R.drawable.icon_gray_recycle_bin) {
                showRemoveTriggeredStockAlertsAlertView()
            }

        )
    }

    override fun initBottomToolbar() {
        val toolbarItemList = arrayListOf(
            ToolbarItem(R.drawable.icon_gray_add) {
                addAlert()
            },
            ToolbarItem(R.drawable.icon_gray_remove) {
                toggleTableEditing()
            }
        )

        buildBottomToolbar(toolbarItemList)
    }

    // Handle Events
    fun toggleShowSearchBar() {
    }

    fun showNotificationListViewController() {

        val vc = NotificationListViewController()
        pushViewController(vc)
    }

    // Switch StockQuote

    fun showStockQuoteDetailViewController(stockAlert: StockAlert) {

        // Taps are ignored while the table is in editing mode.
        if (isTableEditing()) {
            return
        }

        if (stockAlert.stockQuote != null) {


            // replace duplicate coin to switch stockQuote
            val stockQuoteDictionary = mutableMapOf<String?, StockQuote>()
            for (alert in stockAlertList) {

                val alertStockQuote = alert.stockQuote ?: continue
                if (!stockQuoteDictionary.containsKey(alertStockQuote.symbol)) {
                    stockQuoteDictionary.put(alertStockQuote.symbol, alertStockQuote)
                }
            }
            val stockQuoteSwitchList = stockQuoteDictionary.values.toMutableList()

            val stockQuote = stockAlert.stockQuote ?: return

            val vc = StockQuoteDetailViewController()
            vc.stockQuote = stockQuote
            vc.stockQuoteSwitchList = stockQuoteSwitchList

            pushViewController(vc)
        }
    }

    // TableView Delegate
    override fun viewForItemInSection(section: TableSection): View {

        return CellStockAlert()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val cell = viewHolder.view as CellStockAlert
        // The alert is read from section.list at row, not from item.
        val stockAlert = section.list[row] as? StockAlert ?: return

        cell.updateByStockAlert(stockAlert)
        // A recycled cell is first unmapped from any earlier alert, so realtime updates never
        // reach a cell that now shows a different alert.
        stockAlertCellDictionary.values.remove(cell)
        // Alerts without an id get no mapping and so receive no realtime updates.
        stockAlert.userStockAlertId?.let { stockAlertCellDictionary[it] = cell }
        cell.cellSelectedBlock = {
            eidtAlert(stockAlert)
        }
        cell.stockQuoteSelectedBlock = {
            showStockQuoteDetailViewController(stockAlert)
        }
    }

    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        val stockAlert = item as? StockAlert ?: return

        // Removes the alert through StockAlert, then notifies the owner and reloads.
        removeStockAlert(stockAlert)
    }

    /**
     * All rows can be deleted.
     */
    override fun canEditRow(section: TableSection, row: Int): Boolean {
        return true
    }

    fun filterChanged(filterText : String) {
    }
}
