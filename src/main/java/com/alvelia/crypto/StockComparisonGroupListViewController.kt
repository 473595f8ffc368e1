/*
 * Lists the saved stock comparison groups in a single table section and lets the user add, delete
 * and reorder them. reloadData takes StockComparison.instanceAll as the model, and the add dialog,
 * the row delete and the row move each end with StockComparison.saveInstanceAll so the stored set
 * follows the table. Adding and deleting also call actionCompletionBlock so the owner can refresh;
 * moving does not.
 */
package com.alvelia.crypto

import android.view.View

class StockComparisonGroupListViewController : TableViewController() {

    // Model
    var stockComparisonList: MutableList<StockComparison> = mutableListOf()

    /**
     * Set by the owner; run after a group is added or a row is deleted, never after a move.
     */
    var actionCompletionBlock: (() -> Unit)? = null

    // Events

    override fun viewDidLoad() {
        super.viewDidLoad()
        setNavigationTitle(Language.stockComparison, Language.settings)
        reloadData()
        // Every load of this screen prompts for a new group name, 100 ms after the table is first
        // built.
        UiUtil.delay(100) {
            showAddStockComparisonAlert()
        }
    }

    // Model Functions

    fun reloadData() {
        stockComparisonList = StockComparison.instanceAll
        buildReloadTable()
    }

    // TableViewController

    override fun buildSectionList() {
        super.buildSectionList()
        // The cast keeps the same list object rather than a copy, so the table's delete and move
        // work on the controller's list.
        buildSingleSection(stockComparisonList as MutableList<Any>)
    }

    override fun buildActionItemList(): List<ActionItem> {
        return arrayListOf(
                ActionItem.create(Language.addFavoriteAction, R.drawable.icon_gray_add) {showAddStockComparisonAlert()},
                ActionItem.create(Language.editFavoriteActions, R.drawable.icon_gray_remove) {toggleTableEditing()},
                ActionItem.create(Language.editFavoriteActions, R.drawable.icon_gray_refresh) {buildReloadTable()})
    }

    // Bottom Toolbar

    override fun initBottomToolbar() {
        val toolbarItemList = arrayListOf(
                ToolbarItem(R.drawable.icon_gray_remove) {toggleTableEditing()},
                ToolbarItem(R.drawable.icon_gray_add) {showAddStockComparisonAlert()})
        buildBottomToolbar(toolbarItemList)
    }

    // Actions

    fun showAddStockComparisonAlert() {
        showAddStockComparisonAlert(Language.stockNewComparisonGroup)
    }

    fun showAddStockComparisonAlert(message: String) {
        showTextFieldAlertMessage("", message, title, Language.stockComparison) {newTitle ->
            when {
                // A name that is empty after trimming, such as "  ", reopens the alert with the
                // empty-name message instead of saving; this repeats until a non-blank name is
                // given.
                newTitle.trim().isEmpty() -> {
                    val errorMessage = Language.stockMessageNameEmpty
                    showAddStockComparisonAlert(errorMessage)
                }
                else -> {
                    // The new group starts with an empty symbol list and is appended at the end,
                    // after the existing groups.
                    val stockComparison = StockComparison()
                    stockComparison.title = newTitle.trim()
                    stockComparison.symbolList = mutableListOf()
                    stockComparisonList.add(stockComparison)

                    // The whole set is saved before the table is rebuilt and the owner is
                    // notified.
                    StockComparison.saveInstanceAll()
                    buildReloadTable()
                    actionCompletionBlock?.invoke()
                }
            }
        }
    }

    // TableViewCell

    override fun viewForItemInSection(section: TableSection): View {
        // Each call creates a fresh CellLabel; its text is filled later in cellViewBindItem.
        val cell: CellLabel = CellLabel()
        return cell
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val cell = viewHolder.view as CellLabel
        // A row whose item is not a StockComparison keeps the cell as created, with no title set.
        val myItem = section.list[row] as? StockComparison ?: return
        cell.label.txt = myItem.title
    }

    // Events: TableViewController: Edit/Delete

    override fun canEditRow(section: TableSection, row: Int): Boolean {
        return true
    }

    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        // The swipe has already taken the row out of the section's list, which is
        // StockComparison.instanceAll itself, so what is left is to store the list; any other row
        // type is ignored.
        if (item !is StockComparison) return
        StockComparison.saveInstanceAll()
        actionCompletionBlock?.invoke()
    }

    override fun rowDeleteMessage(section: TableSection, row: Int): String {
        return Language.confirmRemoveRecord
    }

    // Events: TableViewController: Move

    override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int): Boolean {
        return true
    }

    override fun canMoveRow(section: TableSection, row: Int): Boolean {
        return true
    }

    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        // Only saves the order now held by the list.
        StockComparison.saveInstanceAll()
    }

    override fun canDrag(): Boolean {
        return true
    }
}
