/*
 * Shows the saved stock notes as an editable list, newest first, and opens the note editor or the
 * quote detail screen from each row. On load, and again whenever a "listSettingCloudChanged"
 * notification arrives with item "portfolioList", reladData sorts the shared StockNote.instanceAll
 * list in place by its updated value and redraws the table. buildSectionList hands that same list
 * to the table as its section. Deleting or moving a row persists the notes with saveInstanceAll.
 * The observer is registered in viewDidLoad and removed in viewDidUnload.
 */
package com.alvelia.crypto

import android.view.View

class StockNoteListViewController: TableViewController() {
    /**
     * Held in a field so the same instance is passed to addObserver and removeObserver; it is set
     * to null once removed.
     */
    var notificationObserver: NotificationObserver? = NotificationObserver { notification ->
        listSettingChangedInCloud(notification)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        setNavigationTitle(Language.stockMenuCryptoNotes, Language.stockNotes)

        NotificationCenter.addObserver("listSettingCloudChanged", notificationObserver)

        reladData()
    }

    override fun viewDidUnload() {
        super.viewDidUnload()

        NotificationCenter.removeObserver("listSettingCloudChanged", notificationObserver)
        notificationObserver = null
    }

    /**
     * Only the "portfolioList" key reloads; any other key, or an item that is not a String, is
     * ignored.
     */
    fun listSettingChangedInCloud(notification: Notification) {
        (notification.item as? String)?.also { key ->
            if (key == "portfolioList") {
                reladData()
            }
        }
    }

    fun reladData() {
        StockNote.instanceAll.also { notes ->
            if (notes.size > 1) {
                // Sorts the shared list in place, so every user of StockNote.instanceAll sees the
                // new order; for example updated 100, 300, 200 becomes 300, 200, 100. Lists of
                // zero or one note are left as they are.
                notes.sortByDescending {
                    it.updated
                }
            }
        }
        reloadTable()
    }

    override fun buildActionItemList(): MutableList<ActionItem> {
        val actionList = arrayListOf(
                ActionItem.create(Language.stockEditNotes, R.drawable.icon_gray_remove) {
                    toggleTableEditing()
                },
                ActionItem.create(Language.actionRefreshData, R.drawable.icon_gray_refresh) {
                    reloadTable()
                }
        )

        return actionList
    }

    override fun initBottomToolbar() {
        val tools = arrayListOf(
                ToolbarItem(R.drawable.icon_gray_remove) {
                    this.toggleTableEditing()
                }
        )
        this.buildBottomToolbar(tools)
    }

    fun showStockNoteViewController(symbol: String) {
        val noteVc = StockNoteViewController()
        noteVc.stockQuote = StockQuote.create(symbol)
        // The editor invokes this block at the end of each successful save, so a new note or
        // changed text shows up here.
        noteVc.noteUpadatedBlock = {
            buildReloadTable()
        }

        pushViewController(noteVc)
    }

    fun showStockQuoteDetailViewController(symbol: String) {
        val detailVc = StockQuoteDetailViewController()
        detailVc.stockQuote = StockQuote.create(symbol)
        pushReplaceViewController(detailVc)
    }

    override fun buildSectionList() {
        super.buildSectionList()

        StockNote.instanceAll.also { list ->
            addListSection(list as MutableList<Any>)
        }
    }

    override fun viewForItemInSection(section: TableSection): View {
        return CellStockNote()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        // Items that are not a StockNote are left unbound.
        val note = item as? StockNote ?: return
        val cell = viewHolder.view as CellStockNote
        cell.updateCell(note)
        // Both the row and its stock button pass only the symbol; the editor looks the note up in
        // storage by that symbol.
        cell.setCellSelectedBlock { showStockNoteViewController(note.stockSymbol) }
        cell.buttonStockClickedBlock = { showStockQuoteDetailViewController(note.stockSymbol) }
    }

    override fun canEditRow(section: TableSection, row: Int): Boolean {
        return true
    }

    /**
     * Writes the notes back after the table removes a row, and likewise after a move.
     */
    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        StockNote.saveInstanceAll()
    }

    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        StockNote.saveInstanceAll()
    }
}
