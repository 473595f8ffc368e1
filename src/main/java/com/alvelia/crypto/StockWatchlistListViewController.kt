/*
 * Shows every stored stock watchlist as rows of a single table section and acts on a tapped row in
 * one of two ways. When watchlistSelectedBlock is set, the tapped watchlist goes to that callback
 * and the screen closes. Otherwise the tap opens the stock list for that watchlist. New watchlists
 * are named through a text alert, checked, appended to the shared StockWatchlist.instanceAll list
 * and saved. Deletes and reorders also end in a save of that same shared list.
 */
package com.alvelia.crypto

import android.view.View

class StockWatchlistListViewController : TableViewController() {
    /**
     * Setting this callback before the screen is shown turns on selection mode, which changes both
     * the title and what a row tap does.
     */
    var watchlistSelectedBlock: ((StockWatchlist) -> Unit)? = null

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()

        if (isSelectionMode) {
            setNavigationTitle(Language.selectStockWatchlist, Language.stockMenuStockWatchlists)
        } else {
            setNavigationTitle(Language.stockAllWatchlist, Language.stockMenuStockWatchlists)
        }
    }

    val isSelectionMode: Boolean
        get() {
            return watchlistSelectedBlock != null
        }

    override fun buildSectionList() {
        super.buildSectionList()

        val instanceAll = StockWatchlist.instanceAll
        // The cast passes the shared list itself rather than a copy, so changes the table makes to
        // its items also change StockWatchlist.instanceAll; that is why rowDeleted and rowMoved
        // only need to save.
        buildSingleSection(instanceAll as MutableList<Any>)
    }

    fun showStockGroupListViewController(watchlist: StockWatchlist) {
        val controller = StockWatchlistStockListViewController()
        controller.stockWatchlist = watchlist
        pushViewController(controller)
    }

    override fun buildActionItemList(): List<ActionItem> {
        return arrayListOf(
                ActionItem.create(Language.addFavoriteAction, R.drawable.icon_gray_add) { showNewWatchlistNameAlert() },
                ActionItem.create(Language.editFavoriteActions, R.drawable.icon_gray_remove) { toggleTableEditing() }
        )
    }

    override fun initBottomToolbar() {
        val items = arrayListOf(
                ToolbarItem(R.drawable.icon_gray_remove) { toggleTableEditing() },
                ToolbarItem(R.drawable.icon_gray_add) { showNewWatchlistNameAlert() }
        )
        // Items are listed remove first, then add, which is the reverse of the action menu order.
        buildBottomToolbar(items)
    }

    fun showNewWatchlistNameAlert() {
        showTextFieldAlertMessage(title, Language.stockNewWatchlistName) { text ->
            createNewWatchlist(text)
        }
    }

    fun createNewWatchlist(name: String) {
        // The trimmed text is used both for the checks and as the stored name, so "  Tech " is
        // saved as "Tech" and a blank entry is rejected.
        val trimmedName = name.trim()
        if (trimmedName.isEmpty()) {
            showSimpleAlertMessage(Language.stockMessageNameEmpty)
            return
        }

        // This check runs on the trimmed name, so "Tech " counts as a duplicate of an existing
        // "Tech".
        if (!StockWatchlist.isIdentifierUniqueInStorage(trimmedName)) {
            showSimpleAlertMessage(Language.stockMessageNameUsed)
            return
        }

        val watchlist = StockWatchlist()
        watchlist.symbolList = mutableListOf()
        watchlist.name = trimmedName
        // The watchlist is appended to the end, saved, and then the table is rebuilt, so the new
        // row appears last.
        StockWatchlist.instanceAll.add(watchlist)
        StockWatchlist.saveInstanceAll()
        buildReloadTable()
    }

    override fun viewForItemInSection(section: TableSection): View {
        val cell = CellLabel()
        return cell
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val watchlist = item as? StockWatchlist ?: return
        val cell = viewHolder.view as CellLabel
        cell.accessoryViewType = AccessoryViewType.Disclosure
        cell.label.text = watchlist.name
        cell.setOnClickListener {
            // Only the first three watchlists are usable without premium
            if (row >= 3 && !InApp.isPremiumApp) {
                // The row index is zero-based, so rows 0 to 2 stay usable; row 3, the fourth
                // watchlist, shows the upgrade alert instead.
                showUpgradeAlert()
                return@setOnClickListener
            }

            if (isSelectionMode) {
                watchlistSelectedBlock?.invoke(watchlist)
                // The controller removes itself after handing back the choice, which returns the
                // user to the screen that set the callback.
                popViewController()
            } else {
                showStockGroupListViewController(watchlist)
            }
        }
    }

    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        StockWatchlist.saveInstanceAll()
    }

    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        StockWatchlist.saveInstanceAll()
    }

    override fun canEditRow(section: TableSection, row: Int): Boolean {
        // Every row can be deleted and moved; since there is only one section, any move stays
        // within it.
        return true
    }

    override fun canMoveRow(section: TableSection, row: Int): Boolean {
        return true
    }

    override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int): Boolean {
        return true
    }


}
