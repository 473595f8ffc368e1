/*
 * Shows the option chain of one stock quote as a table with one row per pair of call and put, for
 * a chosen expiry date. loadOption fetches the chain in one of two ways, either a server-side
 * chain limited by deltaCount or a plain option list, and stores the expiry dates it returns. It
 * then builds stockOptionPairList, marks pairs already saved to the watchlist, rebuilds the table
 * and scrolls to its middle. Picking another date from the calendar picker or another delta count
 * from the popup menu sets the state and calls loadOption again. A cloud settings notification
 * also triggers a reload while the view is loaded.
 */
package com.alvelia.crypto

import android.view.View
import java.util.Date
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class StockOptionListViewController : TableViewController() {

    /**
     * The quote needs a non-empty symbol before viewDidLoad runs, or loadOption returns without
     * loading anything.
     */
    var stockQuote = StockQuote()
    var stockOptionPairList: List<StockOptionPair> = ArrayList()
    var stockOptionListUpdated: (() -> Unit)? = null
    var stockOptionExpireDateChangedBlock: ((Date) -> Unit)? = null
    /**
     * An empty date means none has been chosen yet; the title then shows today, and the next load
     * adopts the first date returned.
     */
    var expireDate = dateEmpty
    var expireDateList: List<Date> = ArrayList()
    /**
     * Only the server-side chain request uses this value; the popup sets it through
     * deltalCountNumber.
     */
    var deltaCount = 5
    val stockOptionHeaderView = StockOptionHeaderView()
    var popupMenuViewDeltaCount: PopupMenuView? = null
    /**
     * Registered in viewDidLoad, then removed and set to null in viewDidUnload, so the observer
     * lives only while the view is loaded.
     */
    var notificationObserver: NotificationObserver? = NotificationObserver(::listSettingChangedInCloud)

    override fun viewDidCreate() {
        // The same 44 is later used by prepareHeader as the header height.
        topMargin = 44
        super.viewDidCreate()
    }

    override fun updateNavigationTitle() {
        val date = if (Util.isDateEmpty(expireDate)) Util.dateToday() else expireDate
        val expireDateText = String.format("Expire: %s", Util.dateFormat(date, "yyyy-MM-dd"))
        val subtitle = String.format("%s - %s", stockQuote.symbol, Language.stockActionOptionChains)
        setNavigationTitle(expireDateText, subtitle)
        // The right button opens the same expiry picker as the calendar toolbar item.
        setNavigationButtonRight(R.drawable.icon_gray_calendar, ::changeExpireDate)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        // The observer is registered before the first load, so a cloud change that arrives during
        // loading triggers another reload.
        NotificationCenter.addObserver("listSettingCloudChanged", notificationObserver)
        prepareHeader()
        loadOption()
    }

    override fun viewDidUnload() {
        super.viewDidUnload()
        NotificationCenter.removeObserver("listSettingCloudChanged", notificationObserver)
        notificationObserver = null
    }

    fun updateLabelDeltaCount() = stockOptionHeaderView.labelDeltaCount.setText(String.format("Delta: %d", deltaCount))

    fun prepareHeader() {
        contentView.subviews(stockOptionHeaderView)
        // Pins the header to the top with both sides flush and gives it the height of topMargin.
        layout(0, I - stockOptionHeaderView.height(topMargin) - I)
        updateLabelDeltaCount()
    }

    fun listSettingChangedInCloud(notification: Notification) {
        // Notifications whose item is not a String are ignored.
        val itemName = notification.item as? String ?: return
        if (itemName == "stockOptionList") {
            loadOption()
        }
    }

    fun loadOption() {

        if (stockQuote.symbol.isEmpty()) return
        updateLabelDeltaCount()
        showLoadingView()

        // Both branches do the same bookkeeping; the list path also fills in any missing expiry on
        // each option.
        if (Setting.instance.gateServerSideStockOption) {
            StockUtil.loadStockOptionChain(stockQuote, expireDate, deltaCount) { stockOptionList, expireDateList ->
                this.expireDateList = expireDateList
                // The first returned date is adopted only when no date was chosen, and the title
                // is refreshed because the expiry changed.
                if (Util.isDateEmpty(expireDate) && expireDateList.isNotEmpty()) {
                    expireDate = this.expireDateList[0]
                    updateNavigationTitle()
                }
                // An empty result keeps the previous pairs and table, but the loading view is
                // still hidden.
                if (stockOptionList.isNotEmpty()) {
                    this.stockOptionPairList = StockOptionPair.buildStockOptionPair(stockOptionList)
                    applyStockOptionPairListStatus()
                    buildReloadTable()
                    scrollToMiddle()
                    stockOptionExpireDateChangedBlock?.invoke(expireDate)
                }
                hideLoadingView()
            }
        }
        else {
            StockUtil.loadStockOptionList(stockQuote, expireDate) { stockOptionList, expireDateList ->
                this.expireDateList = expireDateList
                if (Util.isDateEmpty(expireDate) && expireDateList.isNotEmpty()) {
                    expireDate = this.expireDateList[0]
                    updateNavigationTitle()
                }
                if (stockOptionList.isNotEmpty()) {
                    // Options with an empty expiry take the current one, so an option later saved
                    // from this row carries the date that applyStockOptionPairListStatus compares.
                    stockOptionList.forEach {
                        if (Util.isDateEmpty(it.expireDate)) {
                            it.expireDate = expireDate
                        }
                    }
                    this.stockOptionPairList = StockOptionPair.buildStockOptionPair(stockOptionList)
                    applyStockOptionPairListStatus()
                    buildReloadTable()
                    scrollToMiddle()
                    stockOptionExpireDateChangedBlock?.invoke(expireDate)
                }
                hideLoadingView()
            }
        }
    }

    /**
     * Sets callSelected or putSelected on a pair when a saved option matches the stock symbol, the
     * strike, the current expiry and that side's option symbol. The cost is the number of saved
     * options times the number of pairs.
     */
    fun applyStockOptionPairListStatus() {
        StockOption.instanceAll.forEach { stockOption ->
            if (stockOption.stockSymbol == stockQuote.symbol) {
                stockOptionPairList.forEach { stockOptionPair ->
                    if (stockOptionPair.strikePrice == stockOption.strikePrice && stockOption.expireDate == expireDate) {
                        if (stockOption.stockOptionType == StockOptionType.Call && stockOption.optionSymbol == stockOptionPair.stockOptionCall.optionSymbol) {
                            stockOptionPair.callSelected = true
                        }
                        else if (stockOption.stockOptionType == StockOptionType.Put && stockOption.optionSymbol == stockOptionPair.stockOptionPut.optionSymbol) {
                            stockOptionPair.putSelected = true
                        }
                    }
                }
            }
        }
    }

    fun changeExpireDate() {
        val optionList = mutableListOf<KeyValuePair>()
        var selectedKey = stringEmpty
        // Keys are list indexes as strings; if expireDate is not in the list, selectedKey stays
        // empty and no entry is preselected.
        expireDateList.forEachIndexed { index, date ->
            ChartConfig.appendKeyValuePair(String.format("%d", index), Util.dateFormat(date, "yyyy-MM-dd"), optionList)
            if (date == expireDate) selectedKey = String.format("%d", index)
        }
        pushViewController(KeyValueSelectViewController().apply {
            this.optionList = optionList
            this.selectedKey = selectedKey
            title = Language.stockExpireDate
            // The chosen key is parsed back to an index into expireDateList.
            keySelectedBlock = { keySelected -> actionMenuClicked(keySelected.toInt()) }
        })
    }

    fun isInTheMoney(stockOption: StockOption): Boolean {
        return when (stockOption.stockOptionType) {
            // Equality counts as in the money for both sides. With strike 100 and last trade 105,
            // the call is in the money and the put is not.
            StockOptionType.Call -> stockOption.strikePrice <= stockQuote.lastTrade
            StockOptionType.Put -> stockOption.strikePrice >= stockQuote.lastTrade
            else -> false
        }
    }

    fun actionMenuClicked(actionId: Int) {
        // actionId must be a valid index into expireDateList; the picker only offers such indexes.
        expireDate = expireDateList[actionId]
        updateNavigationTitle()
        loadOption()
    }

    override fun initBottomToolbar() = buildBottomToolbar(arrayListOf(
            ToolbarItem(R.drawable.icon_gray_sort, ::showDeltaCountActions),
            ToolbarItem(R.drawable.icon_gray_calendar, ::changeExpireDate),
            ToolbarItem(R.drawable.icon_gray_refresh, ::loadOption)
            ))

    fun scrollToTop() {
        recyclerView.smoothScrollToPosition(0)
    }

    fun scrollToMiddle() {
        // The scroll centers the chain, where the strikes near the current price usually sit; with
        // 21 pairs it scrolls to position 10.
        if (stockOptionPairList.count() > 0) recyclerView.smoothScrollToPosition(stockOptionPairList.count() / 2)
    }

    fun scrollToBottom() {
        if (stockOptionPairList.count() > 0) recyclerView.smoothScrollToPosition(stockOptionPairList.count() - 1)
    }

    fun toggleStockOptionCall(stockOptionPair: StockOptionPair) {
        // The flag is read as the state after the toggle: true saves the option, false deletes it,
        // and the listener is notified either way.
        if (stockOptionPair.callSelected) {
            StockOption.save(stockOptionPair.stockOptionCall)
            showAnimatedMessage(Language.stockMessageAddedToOptionWatchlist)
        } else {
            StockOption.delete(stockOptionPair.stockOptionCall)
            showAnimatedMessage(Language.stockMessageRemovedFromOptionWatchlist)
        }
        stockOptionListUpdated?.invoke()
    }

    fun toggleStockOptionPut(stockOptionPair: StockOptionPair) {
        if (stockOptionPair.putSelected) {
            StockOption.save(stockOptionPair.stockOptionPut)
            showAnimatedMessage(Language.stockMessageAddedToOptionWatchlist)
        } else {
            StockOption.delete(stockOptionPair.stockOptionPut)
            showAnimatedMessage(Language.stockMessageRemovedFromOptionWatchlist)
        }
        stockOptionListUpdated?.invoke()
    }

    /**
     * Acts as a toggle: creates and shows the popup if none exists, otherwise hides it. Both
     * branches yield Unit so the expression is a function body.
     */
    fun showDeltaCountActions() = if (popupMenuViewDeltaCount == null) {
        createPopupMenuViewDeltaCount()
        UiUtil.showAnimatedView(popupMenuViewDeltaCount, 300)
        popupMenuViewDeltaCount?.bringToFront()
        Unit
    } else {
        hidePopupMenuViewDeltaCount()
        Unit
    }

    fun createPopupMenuViewDeltaCount() {
        popupMenuViewDeltaCount = PopupMenuView().apply {
            // Starts transparent so showAnimatedView can fade it in.
            alpha = 0f
            this@StockOptionListViewController.contentView.subviews(this)
            layout(0, I - this - I, 0)
            labelTitle.setText("Delta Count")
            actionItemList = buildDeltaCountActionItemList()
            buttonCloseClicked = ::hidePopupMenuViewDeltaCount
        }
    }

    /**
     * Removal and nulling run in the completion of the 300 ms animation, so until then
     * popupMenuViewDeltaCount is still non-null and a tap hides it again.
     */
    fun hidePopupMenuViewDeltaCount() = UiUtil.hideAnimatedView(popupMenuViewDeltaCount, 300) {
        contentView.removeView(popupMenuViewDeltaCount)
        popupMenuViewDeltaCount = null
    }

    fun deltaCountActionMenuClicked(selectedIndex: Int) {
        // selectedIndex is one of the values 1 to 5 used to build the menu items; for example, 3
        // gives a delta count of 20.
        deltaCount = deltalCountNumber(selectedIndex)
        loadOption()
    }

    fun buildDeltaCountActionItemList(): List<ActionItem> {
        // Builds one item for each value from 1 to 5; each value serves both as the label index
        // and as the index passed back on selection.
        val actionItemList = mutableListOf<ActionItem>()
        (1 until 6).forEach { value ->
            actionItemList.add(ActionItem.create(value, deletaCountText(value), R.drawable.icon_gray_sort, ::deltaCountActionMenuClicked))
        }
        return actionItemList
    }

    /**
     * The labels mirror deltalCountNumber; any index outside 2 to 5 falls back to 5.
     */
    fun deletaCountText(index: Int) = when (index) {
        2 -> "10"
        3 -> "20"
        4 -> "50"
        5 -> "All"
        else -> "5"
    }

    fun deltalCountNumber(index: Int) = when (index) {
        2 -> 10
        3 -> 20
        4 -> 50
        // Index 5, labeled All, requests 10000 entries.
        5 -> 10000
        else -> 5
    }

    override fun buildSectionList() {
        super.buildSectionList()
        // Each pair becomes one row of a single section.
        @Suppress("UNCHECKED_CAST")
        buildSingleSection(stockOptionPairList as MutableList<Any>)
    }

    override fun viewForItemInSection(section: TableSection): View = CellStockOptionPair()

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        // Items that are not pairs are left unbound.
        val stockOptionPair = item as? StockOptionPair ?: return
        val cellStockOptionPair = viewHolder.view as CellStockOptionPair
        cellStockOptionPair.updateByStockOptipnPair(stockOptionPair)
        // Callbacks are set again on each bind because cell views are reused across rows.
        cellStockOptionPair.toggleStockOptionCallSelected = ::toggleStockOptionCall
        cellStockOptionPair.toggleStockOptionPutSelected = ::toggleStockOptionPut
        // in-the-money options get a light green background
        if (isInTheMoney(stockOptionPair.stockOptionCall)) {
            // Both branches set a color, so a reused cell does not keep the tint of its previous
            // row.
            cellStockOptionPair.viewBackgroundLeft.backgroundColor = 0xFFEEFAEF.toInt()
        } else {
            cellStockOptionPair.viewBackgroundLeft.backgroundColor = Color.white
        }
        if (isInTheMoney(stockOptionPair.stockOptionPut)) {
            cellStockOptionPair.viewBackgroundRight.backgroundColor = 0xFFEEFAEF.toInt()
        } else {
            cellStockOptionPair.viewBackgroundRight.backgroundColor = Color.white
        }
    }
}
