/*
 * Lists the stored MarketStock entries by title in a single section and lets the user add, delete
 * and reorder them. Adding goes through a text-field alert, which also opens as soon as the view
 * loads. Each delete or move ends with MarketStock.saveInstanceAll. While loaded, the view
 * observes "listSettingCloudChanged" and rebuilds the table when the changed item is
 * "marketStockList".
 */
package com.alvelia.crypto

import android.view.View

class IndexGroupListViewController : TableViewController() {
    // ============================================================
    fun listSettingChangedInCloud(notification: Notification) {
        // Notifications whose item is not a String are ignored, and any id other than
        // "marketStockList" leaves the table as it is.
        val id : String = notification.item as? String ?: return
        if (id == "marketStockList") {
            buildReloadTable()
        }
    }
    // ============================================================
    // lifecycle //
    // ============================================================
    val notificationObserver : NotificationObserver = NotificationObserver(::listSettingChangedInCloud)
    override fun viewDidLoad() {
        super.viewDidLoad()
        setNavigationTitle(Language.stockMarketIndices, Language.settings)
        // The observer is the single instance held in notificationObserver, so the removal in
        // viewDidUnload can match what is added here under the same name.
        NotificationCenter.addObserver("listSettingCloudChanged", notificationObserver)
        showAddMarketStockAlert()
    }
    override fun viewDidUnload() {
        super.viewDidUnload()
        NotificationCenter.removeObserver("listSettingCloudChanged", notificationObserver)
    }
    // ============================================================
    // sections //
    // ============================================================
    override fun buildSectionList() {
        super.buildSectionList()
        // All stored entries go to buildSingleSection, giving one section for the whole list.
        val instanceAll : List<MarketStock> = MarketStock.getInstanceAll()
        buildSingleSection(instanceAll as MutableList<Any>)
    }
    // ============================================================
    // action items //
    // ============================================================
    var marketStockUpdatedBlock : ((String) -> Unit)? = null
    override fun buildActionItemList(): List<ActionItem> {
        // These actions match the toolbar buttons: add opens the same name alert, and remove
        // toggles table editing.
        return arrayListOf(
            ActionItem.create(Language.addFavoriteAction, R.drawable.icon_gray_add, {
                showAddMarketStockAlert()
            }),
            ActionItem.create(Language.editFavoriteActions, R.drawable.icon_gray_remove, {
                toggleTableEditing()
            }),
        )
    }
    // ============================================================
    // bottom toolbar //
    // ============================================================
    override fun initBottomToolbar() {
        val toolbarItemList : ArrayList<ToolbarItem> = arrayListOf(
            ToolbarItem(R.drawable.icon_gray_remove, {
                toggleTableEditing()
            }),
            ToolbarItem(R.drawable.icon_gray_add, {
                showAddMarketStockAlert()
            }),
        )
        buildBottomToolbar(toolbarItemList)
    }
    // ============================================================
    // show alert //
    // ============================================================
    fun showAddMarketStockAlert() {
        // Without a message, the alert uses Language.titleName as its prompt.
        showAddMarketStockAlert(Language.titleName)
    }
    fun showAddMarketStockAlert(message : String) {
        showTextFieldAlertMessage("", message, { text ->
            if (text.isEmpty()) { return@showTextFieldAlertMessage }
            val marketStockName : String = text.trim()
            if (marketStockName.isEmpty()) {
                showAddMarketStockAlert(Language.stockMessageNameEmpty)
            } else {
                val marketStock : MarketStock = MarketStock()
                marketStock.title = marketStockName
                // Saving happens before buildReloadTable, so the rebuild runs after the new entry
                // is stored.
                MarketStock.save(marketStock)
                buildReloadTable()
            }
        })
    }
    // ============================================================
    // view for item //
    // ============================================================
    override fun viewForItemInSection(section: TableSection): View {
        return CellLabel()
    }
    override fun cellViewBindItem(viewHolder: ItemViewHolder, item : Any, section : TableSection, row: Int) {
        // Items that are not a MarketStock leave the cell unchanged, and the view is treated as
        // the CellLabel made in viewForItemInSection.
        val marketStock = item as? MarketStock ?: return
        val cellLabel = viewHolder.view as CellLabel
        cellLabel.label.text = marketStock.title
    }
    // ============================================================
    // row editing //
    // ============================================================
    override fun canEditRow(section: TableSection, row: Int) : Boolean {
        // Every row can be deleted and moved to any position.
        return true
    }
    override fun rowDeleted(section: TableSection, row: Int, item : Any) {
        // This only persists the current list and does not remove the item itself.
        MarketStock.saveInstanceAll()
    }
    override fun canMoveRow(section: TableSection, row: Int) : Boolean {
        return true
    }
    override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) : Boolean {
        return true
    }
    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        // As with deletion, the reordered list is persisted whole.
        MarketStock.saveInstanceAll()
    }
}
