/*
 * Shows the stored quick-action list as one editable table section built from
 * PopupItem.instanceAll, with table editing switched on at load. The action items and the bottom
 * toolbar both lead to the same three operations: add through a pushed PopupSelectViewController,
 * toggle editing, and reset to default. Every add, delete, move or reset writes the list
 * (saveInstanceAll or resetToDefault) and then calls buildReloadTable so the table matches it.
 */
package com.alvelia.crypto

class PopupListViewController : TableViewController() {
    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle(Language.customizeActions, Language.quickActions)
    }
    override fun viewDidLoad() {
        super.viewDidLoad()
        isTableEditing = true
    }
    override fun buildSectionList() {
        super.buildSectionList()
        // The cast passes the same list object, not a copy, so the section and the stored list are
        // one object.
        buildSingleSection(PopupItem.instanceAll as MutableList<Any>)
    }
    /**
     * Same targets as the toolbar below, which lists them in a different order: edit, add, reset.
     */
    override fun buildActionItemList() = arrayListOf(
        ActionItem.create(String.format("Add %s", Language.quickActions), R.drawable.icon_gray_add) { showPopupSelectViewController() },
        ActionItem.create(String.format("Edit %s", Language.quickActions), R.drawable.icon_gray_remove) { toggleTableEditing() },
        ActionItem.create(Language.resetToDefault, R.drawable.icon_gray_reset) { resetToDefault() }
    )
    override fun initBottomToolbar() {
        val list = arrayListOf(
            ToolbarItem(R.drawable.icon_gray_remove) { toggleTableEditing() },
            ToolbarItem(R.drawable.icon_gray_add) { showPopupSelectViewController() },
            ToolbarItem(R.drawable.icon_gray_reset) { resetToDefault() }
        )
        buildBottomToolbar(list)
    }
    /**
     * The callback first runs PopupItem.delete on the picked item and then checks its identifier
     * against storage. Only a unique identifier gets appended, saved and reloaded; otherwise the
     * table is left untouched.
     */
    fun showPopupSelectViewController() {
        val viewController = PopupSelectViewController()
        viewController.popupItemSelectedBlock = { it ->
            PopupItem.delete(it)
            val unique = PopupItem.isIdentifierUniqueInStorage(it.identifier)
            if (unique) {
                PopupItem.instanceAll.add(it)
                PopupItem.saveInstanceAll()
                buildReloadTable()
            }
        }
        // The callback is assigned before the push, so it is already set when the pushed
        // controller reports a pick.
        pushViewController(viewController)
    }
    fun resetToDefault() {
        PopupItem.resetToDefault()
        buildReloadTable()
    }
    override fun viewForItemInSection(section: TableSection) = CellLabel()
    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        // Items that are not PopupItem return early and leave the cell showing whatever it showed
        // before.
        val popupItem = item as? PopupItem ?: return
        // This hard cast relies on viewForItemInSection returning a CellLabel for every section.
        val cell = viewHolder.view as CellLabel
        cell.label.text = popupItem.name
    }
    /**
     * The row is already gone from the shared list when this runs; it is saved and the table rebuilt.
     */
    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        PopupItem.saveInstanceAll()
        // saving reloads PopupItem.instanceAll, so the table takes the new list
        buildReloadTable()
    }
    /**
     * The section and row arguments are unused; only the list is saved and the table rebuilt.
     */
    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        PopupItem.saveInstanceAll()
        // saving reloads PopupItem.instanceAll, so the table takes the new list
        buildReloadTable()
    }
    /**
     * Every row may be deleted, moved, and dropped at any position, with no per-row checks.
     */
    override fun canEditRow(section: TableSection, row: Int) = true
    override fun canMoveRow(section: TableSection, row: Int) = true
    override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) = true
}
