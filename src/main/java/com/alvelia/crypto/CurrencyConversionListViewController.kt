/*
 * Shows the user's currency conversions as a single-section table and keeps their prices live.
 * Loading takes the conversions from CurrencyConversion.instanceAll and fetches snapshot quotes.
 * Each quote is attached to the conversions whose stock symbol matches, then the real-time
 * observer starts and the table is rebuilt. Real-time quotes reach visible cells through
 * cellDictionary, which maps a "symbol-amount" key to the cell bound to that row. A cloud
 * notification for the conversions setting, or a return from the add/edit screen, repeats the
 * whole load.
 */
package com.alvelia.crypto

import android.view.View

class CurrencyConversionListViewController : TableViewController() {
    /**
     * Owned by this screen; viewDidUnload frees it.
     */
    val stockRealtimeUtil = StockRealtimeUtil()
    var currencyConversionList: List<CurrencyConversion> = arrayListOf<CurrencyConversion>()
    /**
     * Emptied on every reload and refilled as rows bind, so it holds only cells for the current
     * list.
     */
    var cellDictionary: MutableMap<String, CellCurrencyConversion> = mutableMapOf<String, CellCurrencyConversion>()
    /**
     * Registered in viewDidLoad and removed in viewDidUnload under the same name, so the callback
     * stops once the view unloads.
     */
    var notificationObserver = NotificationObserver(::listSettingChangedInCloud)

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()

        setNavigationTitle(Language.stockMenuCurrencyConverter, Language.stockMenuTools)
    }

    override  fun viewDidLoad() {
        super.viewDidLoad()

        NotificationCenter.addObserver("listSettingCloudChanged", notificationObserver)

        loadCurrencyConversionList()
    }

    override  fun viewDidUnload() {
        super.viewDidUnload()

        NotificationCenter.removeObserver("listSettingCloudChanged", notificationObserver)
        stockRealtimeUtil.free()
    }

    fun listSettingChangedInCloud(notification: Notification) {
        val listSetting = notification.item as? String

        // Any other setting name, or an item that is not a String, is ignored.
        if (listSetting == "currencyConversions") {
            loadCurrencyConversionList()
        }
    }

    fun loadCurrencyConversionList() {
        currencyConversionList = CurrencyConversion.instanceAll
        // Cleared before the new data arrives, so real-time updates cannot reach cells bound under
        // the previous list.
        cellDictionary.clear()

        startLoadDelayedStockData()
    }

    override  fun buildSectionList() {
        super.buildSectionList()

        buildSingleSection(currencyConversionList as MutableList<Any>)
    }

    fun startLoadDelayedStockData() {
        // These same quote objects go to the loader and are then merged, so the real-time observer
        // starts only after the snapshot has finished.
        val stockQuoteList = availableStockQuoteList()

        StockSnapshotUtil.loadStockQuoteList(stockQuoteList){  ->
            mergeStockQuoteListToCurrencyConversion(stockQuoteList)
            startRealTimeStockQuoteObserver()

            buildReloadTable()
        }
    }

    fun startRealTimeStockQuoteObserver() {
        // The observer gets its own freshly built list; each quote it receives is wrapped as a
        // one-item list for the shared update path.
        stockRealtimeUtil.setStockQuoteList(availableStockQuoteList())
        stockRealtimeUtil.setStockQuoteReceviedBlock {receivedStockQuote ->
            updateViewByStockQuoteList(arrayListOf(receivedStockQuote))
        }
        stockRealtimeUtil.startRealTimeStockQuoteObserver()
    }

    fun updateViewByStockQuoteList(updatedStockQuoteList: List<StockQuote>) {
        // An empty batch leaves every cell unchanged.
        if (updatedStockQuoteList.isEmpty()) return

        val stockQuoteList = availableStockQuoteList()

        // For each received quote whose symbol is in the current list, lastTradeTime is copied
        // from that list's quote, and every cell keyed with that symbol is refreshed.
        updatedStockQuoteList.forEach {updatedStockQuote ->
            stockQuoteList.forEach {stockQuote ->
                if (stockQuote.symbol == updatedStockQuote.symbol) {
                    updatedStockQuote.lastTradeTime = stockQuote.lastTradeTime

                    cellDictionary.forEach { (dictionaryKey, cell) ->
                        // dictionary keys have the form "<symbol>-<amount>"
                        val symbol = TextUtil.extractString(dictionaryKey, "(.+)-.+")

                        if (symbol == updatedStockQuote.symbol) {
                            cell.updateByStockQuote(updatedStockQuote)
                        }
                    }
                }
            }
        }
    }

    fun mergeStockQuoteListToCurrencyConversion(stockQuoteList: List<StockQuote>) {
        // Several conversions with the same symbol all receive the same quote object.
        stockQuoteList.forEach {stockQuote ->
            currencyConversionList.forEach {currencyConversion ->
                if (stockQuote.symbol == currencyConversion.stockSymbol) {
                    currencyConversion.stockQuote = stockQuote
                }
            }
        }
    }

    fun availableStockQuoteList(): MutableList<StockQuote> {
        val list = mutableListOf<StockQuote>()

        currencyConversionList.forEach {item ->
            val stockQuote = StockQuote()
            stockQuote.symbol = item.stockSymbol
            list.add(stockQuote)
        }

        return list
    }

    override  fun buildActionItemList(): List<ActionItem> = arrayListOf(
        ActionItem.create(Language.stockActionAddCurrencyConversion, R.drawable.icon_gray_add) { showCurrencyConversionAddViewController() },
        ActionItem.create(Language.stockActionEditCurrencyConversion, R.drawable.icon_gray_remove) { toggleTableEditing() }
    )

    override  fun initBottomToolbar() {
        // Offers the same two actions as the action menu, in reverse order.
        val itemList = arrayListOf(
                ToolbarItem(R.drawable.icon_gray_remove) { toggleTableEditing() },
                ToolbarItem(R.drawable.icon_gray_add) { showCurrencyConversionAddViewController() }
        )

        buildBottomToolbar(itemList)
    }

    fun showCurrencyConversionAddViewController() {
        val viewController = CurrencyConversionAddViewController()
        // Add and edit use the same screen; edit also passes the conversion. Either one finishing
        // reloads the whole list.
        viewController.currencyConversionUpdatedBlock = {  ->  currencyConversionUpdated() }
        pushViewController(viewController)
    }

    fun showCurrencyConversionEditViewController(currencyConversion: CurrencyConversion) {
        val viewController = CurrencyConversionAddViewController()
        viewController.currencyConversion = currencyConversion
        viewController.currencyConversionUpdatedBlock = {  ->  currencyConversionUpdated() }
        pushViewController(viewController)
    }

    fun currencyConversionUpdated() {
        loadCurrencyConversionList()
    }

    fun cellDictionaryKey(item: CurrencyConversion?): String {
        // The amount is rounded to two places, so symbol USDJPY with amount 100 gives
        // "USDJPY-100.00". A null item gives "null-null". Two rows that share a key leave only the
        // later-bound cell in the map.
        return String.format("%s-%.2f", item?.stockSymbol, item?.amount)
    }

    override  fun viewForItemInSection(section: TableSection): View {
        return CellCurrencyConversion()
    }

    override  fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        // Items that are not CurrencyConversion are not bound.
        val currencyConversion = item as? CurrencyConversion ?: return
        val cellView = viewHolder.view as CellCurrencyConversion
        // Cells are recycled, so any old key still pointing to this view is dropped before it is
        // registered for this row; updates look up by symbol and reach every matching entry.
        cellDictionary.values.removeAll { it === cellView }
        cellDictionary[cellDictionaryKey(currencyConversion)] = cellView
        cellView.updateView(currencyConversion)
        // Shows the merged snapshot quote straight away, without waiting for the next real-time
        // update.
        cellView.updateByStockQuote(currencyConversion.stockQuote)

        cellView.setOnClickListener {
            showCurrencyConversionEditViewController(currencyConversion)
        }
    }

    override  fun rowDeleted(section: TableSection, row: Int, item: Any) {
        // Row deletes and moves are persisted with saveInstanceAll.
        CurrencyConversion.saveInstanceAll()
    }

    override  fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        CurrencyConversion.saveInstanceAll()
    }

    /**
     * Every row can be deleted or moved to any position.
     */
    override  fun canEditRow(section: TableSection, row: Int): Boolean {
        return true
    }

    override  fun canMoveRow(section: TableSection, row: Int): Boolean {
        return true
    }

    override  fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int): Boolean {
        return true
    }
}
