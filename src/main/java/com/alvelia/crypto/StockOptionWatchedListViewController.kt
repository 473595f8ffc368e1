/*
 * Shows a table of watched stock options, either all of them or only those for one stock symbol,
 * taken from the shared StockOption.instanceAll collection. Loading filters and sorts that
 * collection into stockOptionList, asks StockSnapshotUtil to load data for it, then rebuilds the
 * table in the callback, where buildSectionList puts the list into one section. A cloud
 * notification for the "stockOptionList" key repeats the load, with the observer added in
 * viewDidLoad and removed in viewDidUnload. Deleting rows or removing all options edits
 * instanceAll and then saves it with StockOption.saveInstanceAll.
 */
package com.alvelia.crypto

import android.view.View

class StockOptionWatchedListViewController: TableViewController() {

    var stockSymbol: String = stringEmpty
    var stockOptionList: MutableList<StockOption> = mutableListOf<StockOption>()
    var notificationObserver: NotificationObserver? = NotificationObserver { listSettingChangedInCloud(it) }

    override fun updateNavigationTitle() {
        // An empty stockSymbol means the screen covers every option, so the generic title is shown
        // instead of a symbol.
        if (stockSymbol.length == 0) {
            setNavigationTitle(Language.stockStockOptions, Language.stockOptions)
        } else {
            setNavigationTitle(stockSymbol, Language.stockOptions)
        }
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        NotificationCenter.addObserver("listSettingCloudChanged", notificationObserver)
        startLoadDelayedOptionData()
    }

    override fun viewDidUnload() {
        super.viewDidUnload()
        NotificationCenter.removeObserver("listSettingCloudChanged", notificationObserver)
        // The observer's lambda calls back into this controller, so dropping it after removal
        // releases that reference.
        notificationObserver = null
    }

    fun listSettingChangedInCloud(notification: Notification) {
        val collectionKey = notification.item as? String
        // Only changes to the option list collection reload the screen; other keys or a non-String
        // item are ignored.
        if (collectionKey != null && collectionKey == "stockOptionList") {
            startLoadDelayedOptionData()
        }
    }

    fun startLoadDelayedOptionData() {
        val allItems = StockOption.instanceAll
        if (stockSymbol.length == 0) {
            // toMutableList makes a new list, so the sort below does not reorder the shared
            // collection.
            stockOptionList = allItems.toMutableList()
        } else {
            stockOptionList = mutableListOf<StockOption>()
            allItems.forEach {
                if (it.stockSymbol == stockSymbol) {
                    stockOptionList.add(it)
                }
            }
        }
        // Orders by symbol, then by option type; for symbols "B", "A", "A" the result is A, A, B,
        // with the two A entries ordered by stockOptionType.
        stockOptionList.sortWith(compareBy({ it.stockSymbol }, { it.stockOptionType }))
        // The table is rebuilt only once the snapshot load calls back.
        StockSnapshotUtil.loadStockOptionList(stockOptionList) {
            buildReloadTable()
        }
    }

    fun removeAllSymbols() {
        // With a symbol set, only the options shown here are removed from the shared collection,
        // and each is matched by optionSymbol.
        if (stockSymbol.length > 0) {
            /* collect matches first so allItems is not modified while iterating it */
            val removeItems = mutableListOf<StockOption>()
            val allItems = StockOption.instanceAll
            stockOptionList.forEach {
                val currentItem = it
                allItems.forEach {
                    if (it.optionSymbol == currentItem.optionSymbol) {
                        removeItems.add(currentItem)
                    }
                }
            }
            removeItems.forEach {
                allItems.remove(it)
            }
            stockOptionList.removeAll(removeItems)
            // Persists the shrunken collection before the table is rebuilt below.
            StockOption.saveInstanceAll()
        } else {
            // Without a symbol this screen lists every option, so the whole shared collection is
            // emptied.
            StockOption.instanceAll.clear()
            stockOptionList.clear()
            StockOption.saveInstanceAll()
        }
        buildReloadTable()
    }

    fun copyToClipboard() {
    }

    fun deleteStockOptionsAlert() {
    }

    fun addStockOption() {
        val viewController = SymbolLookupViewController()
        viewController.restrainPopViewController = true
        // Choosing a quote in the lookup opens an option list for that quote.
        viewController.stockQuoteSelected = {
            val viewController = StockOptionListViewController()
            viewController.stockQuote = it
            pushViewController(viewController)
        }
        pushViewController(viewController)
    }

    override fun buildSectionList() {
        super.buildSectionList()
        val rows = stockOptionList
        // buildSingleSection takes MutableList<Any>, so the option list is cast rather than
        // copied.
        @Suppress("UNCHECKED_CAST")
        buildSingleSection(rows as MutableList<Any>)
    }

    override fun buildActionItemList(): List<ActionItem> = arrayListOf(
        ActionItem.create(Language.stockActionEditOptions, R.drawable.icon_gray_add) {
            toggleTableEditing()
        },
        ActionItem.create(Language.stockActionRemoveAllOptions, R.drawable.icon_gray_recycle_bin) {
            deleteStockOptionsAlert()
        },
        ActionItem.create("Copy to Clipboard", R.drawable.icon_gray_news) {
            copyToClipboard()
        }
    )

    override fun initBottomToolbar() {
        val items = arrayListOf(
            ToolbarItem(R.drawable.icon_gray_remove) {
                toggleTableEditing()
            },
            ToolbarItem(R.drawable.icon_gray_add) {
                addStockOption()
            },
            ToolbarItem(R.drawable.icon_gray_refresh) {
                buildReloadTable()
            }
        )
        buildBottomToolbar(items)
    }

    override fun viewForItemInSection(section: TableSection): View = CellStockOption()

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        // Items that are not a StockOption leave the cell unbound.
        val stockOption = item as? StockOption ?: return
        val cellStockOption = viewHolder.view as CellStockOption
        cellStockOption.updateByStockOption(stockOption)
        cellStockOption.cellSelectedBlock = {
            val viewController = StockOptionDetailViewController()
            viewController.stockOption = stockOption
            pushViewController(viewController)
        }
    }

    /**
     * Removes the deleted option from the shared collection and saves it; stockOptionList is not
     * changed in this method.
     */
    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        val stockOption = item as? StockOption ?: return
        val allItems = StockOption.instanceAll
        allItems.remove(stockOption)
        StockOption.saveInstanceAll()
    }

    /**
     * Every row in the section can be edited or deleted.
     */
    override fun canEditRow(section: TableSection, row: Int) = true

    fun toggleStockOption(stockOption: StockOption) {
    }
}
