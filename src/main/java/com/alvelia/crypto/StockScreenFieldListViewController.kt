/*
 * Lists stock-screen criteria as grouped table rows and shows a checkbox on each one `stockScreen`
 * already holds. Tapping a criterion hands its string to `screenFieldSelected` and closes the
 * screen.
 */
package com.alvelia.crypto

import android.view.View

class StockScreenFieldListViewController : TableViewController() {
    // MARK: - Control

    var screenFieldSelected: ((String) -> Unit)? = null

    // MARK: - Data

    var stockScreen = StockScreen()
    /**
     * Each group becomes one table section, in order.
     */
    var tableGroupList: List<TableGroup> = mutableListOf()

    // MARK: - Control

    override fun updateNavigationTitle() {
        setNavigationTitle(TextUtil.textPrefixSelect(Language.stockScreenCriteria), Language.stockScreener)
    }

    // MARK: - Lifecycle

    override fun viewDidLoad() {
        super.viewDidLoad()
        reloadTable()
    }

    // MARK: - List

    override fun buildSectionList() {
        super.buildSectionList()
        tableGroupList.forEach { addListSection(0, it.title, it.itemList as MutableList<Any>) }
    }

    override fun viewForItemInSection(section: TableSection): View {
        return CellLabel()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val tableItem = item as? TableItem ?: return
        val cell = viewHolder.view as CellLabel

        cell.label.text = tableItem.title

        var isItemSelected = false
        val cellDataItem = tableItem.item
        // Only rows whose item is a criteria string are selectable.
        if (cellDataItem is String) {
            isItemSelected = stockScreen.isCriteriaSelected(cellDataItem)
            cell.accessoryViewType = if (isItemSelected) AccessoryViewType.CheckBox else AccessoryViewType.None
            cell.updateAccessoryView()

            cell.setOnClickListener {
                screenFieldSelected?.invoke(cellDataItem)
                // The callback runs before the pop, so the caller receives the criterion first.
                popViewController()
            }
        } else {
            cell.accessoryViewType = AccessoryViewType.None
            cell.updateAccessoryView()
            // Clears any click handler set when this view was bound before.
            cell.setOnClickListener(null)
        }
    }
}
