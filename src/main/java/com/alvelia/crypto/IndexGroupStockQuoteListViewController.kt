/*
 * Shows one table section per stored MarketStock, whose rows are quotes for that entry's
 * symbolList, loaded from MarketStock.toStockQuoteGroupList. The bottom toolbar toggles editing,
 * opens IndexGroupListViewController to manage the entries, and switches the list view mode. Each
 * section header's accessory opens an IndexStockQuoteListViewController for that section's
 * MarketStock. Both screens are pushed only for premium users; others see an upgrade alert. Row
 * deletes and moves edit the section's symbolList and then persist every entry with
 * saveInstanceAll.
 */
package com.alvelia.crypto

import android.view.View

class IndexGroupStockQuoteListViewController : StockGroupListViewController() {
    // ============================================================
    // bottom toolbar //
    // ============================================================
    override fun initBottomToolbar() {
        val toolbarItemList : ArrayList<ToolbarItem> = arrayListOf(
            ToolbarItem(R.drawable.icon_gray_remove, {
                toggleTableEditing()
            }),
            ToolbarItem(R.drawable.icon_gray_add, {
                showIndexGroupListViewController()
            }),
            ToolbarItem(R.drawable.icon_gray_column, {
                changeListViewMode()
            }),
        )
        buildBottomToolbar(toolbarItemList)
    }
    // ============================================================
    // IndexGroupListViewController //
    // ============================================================
    fun showIndexGroupListViewController() {
        // Non-premium users get the upgrade alert, and no screen is pushed.
        if (!InApp.isPremiumApp()) {
            showUpgradeAlert()
            return
        }

        val indexGroupListViewController = IndexGroupListViewController()
        pushViewController(indexGroupListViewController)
    }
    // ============================================================
    // update navigationTitle //
    // ============================================================
    override fun updateNavigationTitle() {
        setTitle(Language.stockMarketIndices)
        setSubtitle(Language.stockMarket)
        // The title and subtitle are set before the superclass runs its own update.
        super.updateNavigationTitle()
    }
    // ============================================================
    // loadStockQuoteGroup //
    // ============================================================
    override fun loadStockQuoteGroupList(completionBlock : () -> Unit) {
        // completionBlock runs synchronously, right after the groups are set.
        val quoteGroupList = MarketStock.toStockQuoteGroupList()
        setStockQuoteGroupList(quoteGroupList)
        completionBlock()
    }
    // ============================================================
    // sync : stockQuoteList <--> symbolList //
    // ============================================================
    fun saveStockQuoteGroup(selectedStockQuoteGroup : StockQuoteGroup) {
        // The group is matched to storage by taking its groupName as a MarketStock title, and if
        // no entry has that title nothing is saved. Otherwise, its symbolList is replaced with the
        // symbols of the group's current quotes.
        val marketStock : MarketStock = MarketStock.marketStockInStorageWithTitle(selectedStockQuoteGroup.groupName) ?: return
        marketStock.symbolList = StockUtil.stockQuoteListToSymbolList(selectedStockQuoteGroup.stockQuoteList)
        MarketStock.save(marketStock)
    }
    // ============================================================
    // view for header //
    // ============================================================
    override fun viewForHeaderInSection(section: TableSection): View {
        val cellSection = CellSection()
        cellSection.accessoryViewType = AccessoryViewType.More
        // The labelled lambda lets each failed cast exit only this click handler. The section must
        // carry a StockQuoteGroup whose item is a MarketStock.
        cellSection.accessoryClickedBlock = accessoryClickedBlock@{
            val stockQuoteGroup : StockQuoteGroup = section.item as? StockQuoteGroup ?: return@accessoryClickedBlock
            val marketStock : MarketStock = stockQuoteGroup.item as? MarketStock ?: return@accessoryClickedBlock
            showIndexStockListViewController(marketStock)
        }
        return cellSection
    }
    // ============================================================
    // IndexStockQuoteListViewController //
    // ============================================================
    fun showIndexStockListViewController(marketStock : MarketStock) {
        if (!InApp.isPremiumApp()) {
            showUpgradeAlert()
            return
        }

        val indexStockQuoteListViewController = IndexStockQuoteListViewController()
        indexStockQuoteListViewController.marketStock = marketStock
        pushViewController(indexStockQuoteListViewController)
    }
    // ============================================================
    // row editing //
    // ============================================================
    override fun canEditRow(section: TableSection, row: Int) : Boolean {
        return true
    }
    override fun rowDeleted(section: TableSection, row: Int, item : Any) {
        val stockQuoteGroup : StockQuoteGroup = section.item as? StockQuoteGroup ?: return
        val marketStock : MarketStock = stockQuoteGroup.item as? MarketStock ?: return

        // The row is used as an index into symbolList, so rows are expected in symbolList order.
        val symbol : String = marketStock.symbolList[row]
        // The cached cell for this symbol and section, if any, is dropped from cellDictionary and
        // detached from its parent.
        val cellDictionaryKey : String = cellDictionaryKey(symbol, section.id)
        val baseCellStockQuote : BaseCellStockQuote? = cellDictionary[cellDictionaryKey] as? BaseCellStockQuote
        cellDictionary.remove(cellDictionaryKey)
        if (baseCellStockQuote != null) {
            baseCellStockQuote.removeFromParent()
        }

        // Removal is by value, so with a repeated symbol the first equal entry is the one removed.
        marketStock.symbolList.remove(symbol)
        MarketStock.saveInstanceAll()
    }
    override fun canMoveRow(section: TableSection, row: Int) : Boolean {
        return true
    }
    override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) : Boolean {
        // Rows move only within their own section, so a symbol never changes MarketStock.
        return sectionFrom == sectionTo
    }
    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        val stockQuoteGroup : StockQuoteGroup = sectionFrom.item as? StockQuoteGroup ?: return
        val marketStock : MarketStock = stockQuoteGroup.item as? MarketStock ?: return

        val symbolList : MutableList<String> = marketStock.symbolList

        // Out-of-range positions return early, leaving the list unchanged and unsaved. For
        // example, with [A, B, C], rowFrom 0 and rowTo 2 remove A to give [B, C], then insert at 2
        // to give [B, C, A]. A rowTo at the last index therefore appends.
        if (rowFrom < 0 || rowFrom >= symbolList.size) { return }
        if (rowTo < 0 || rowTo >= symbolList.size) { return }

        val removeAtIndex : String = symbolList.removeAt(rowFrom)
        symbolList.add(rowTo, removeAtIndex)

        MarketStock.saveInstanceAll()
    }
}
