/*
 * Shows the user's stock detail sections as a table that is always in editing mode, with one table
 * section per category. Summary rows are fixed labels, and every other row has a switch that sets
 * the section's hidden flag. The list is loaded from saved user settings when the controller is
 * created. Reordering saves right away. Switch changes only change the sections in memory, and
 * they are saved, with the listener told, when the screen is popped. Reset, after a confirmation
 * alert, replaces everything with the defaults.
 */
package com.alvelia.crypto

import android.view.View
import android.widget.Switch

class StockDetailCategorySectionController : TableViewController {
    constructor() : super()

    ///MARK: - Data
    var stockDetailSectionCategoryList = StockDetailSectionCategory.userStockDetailSectionCategoryList()
    /**
     * Optional listener called after the list is saved on reset and on leaving the screen; if it
     * is null, nothing is notified.
     */
    var sectionListChangedBlock: (() -> Unit?)? = null

    ///MARK: - Lifecycle
    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle(Language.stockActionCustomizeSections, Language.stockSectionConfig)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        // Editing is turned on at load so rows can be moved without a separate edit action.
        isTableEditing = true
    }

    // MARK: - Table Data
    override fun buildSectionList() {
        super.buildSectionList()

        for (category in stockDetailSectionCategoryList) {
            // The category type's value becomes the section's typeId, which viewForItemInSection
            // and cellViewBindItem turn back into a type with fromInt to choose the cell kind.
            addListSection(category.categoryType.value, category.title, category.sectionList as MutableList<Any>)
        }
    }

    override fun buildActionItemList(): List<ActionItem> {
        val items = arrayListOf(
            ActionItem.create(Language.resetToDefault, R.drawable.icon_gray_add,
                ::resetToDefaultAlert)
        )
        return items
    }

    override fun initBottomToolbar() {

        val list = arrayListOf(
            ToolbarItem(R.drawable.icon_gray_reset, ::resetToDefaultAlert)
        )
        buildBottomToolbar(list)
    }

    fun resetToDefaultAlert() {
        showConfirmAlertMessage(Language.confirmResetToDefault, ::resetToDefault)
    }

    fun resetToDefault() {
        // Replaces the list with fresh defaults, saves them, rebuilds the table and notifies the
        // listener, so custom order and hidden flags are lost.
        stockDetailSectionCategoryList = StockDetailSectionCategory.defaultDetailSectionCategoryList()
        StockDetailSectionCategory.saveUserStockDetailSectionCategoryList(stockDetailSectionCategoryList)
        buildReloadTable()
        sectionListChangedBlock?.invoke()
    }

    // MARK: - EVENT
    fun changeSectionHidden(enabled: Boolean, stockDetailSection: StockDetailSection) {

        // A checked switch means visible, so hidden is its inverse; nothing is saved here, only
        // later in updateSectionSetting.
        stockDetailSection.hidden = !enabled
    }

    /// MARK: - CRUD
    fun updateSectionSetting() {
        StockDetailSectionCategory.saveUserStockDetailSectionCategoryList(stockDetailSectionCategoryList)
        sectionListChangedBlock?.invoke()
    }

    override fun popViewController() {
        // Saving and notifying before the base pop is what keeps switch changes made on this
        // screen.
        updateSectionSetting()
        super.popViewController()
    }

    ///MARK: - Cell
    override
    fun viewForItemInSection(section: TableSection): View {
        // Summary sections get plain label cells and all other categories get switch cells;
        // cellViewBindItem casts to these same types, so the two methods must stay in step.
        if (StockDetailSectionCategoryType.fromInt(section.typeId) == StockDetailSectionCategoryType.Summary) {
            return CellLabel()
        } else {
            return CellLabelSwitch()
        }
    }

    override
    fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val categoryType = StockDetailSectionCategoryType.fromInt(section.typeId)
        val stockDetailSection = item as? StockDetailSection

        if (categoryType == StockDetailSectionCategoryType.Summary) {
            stockDetailSection ?: return
            val cell = viewHolder.view as CellLabel
            // Summary rows cannot be clicked and have no switch, so they cannot be hidden here.
            cell.isClickable = false
            cell.setAccessoryViewType(AccessoryViewType.None)
            cell.label.text = stockDetailSection.name
        } else {
            stockDetailSection ?: return
            val cell = viewHolder.view as CellLabelSwitch
            cell.label.text = stockDetailSection.name
            cell.switchField.isChecked = !stockDetailSection.hidden
            // The block is set again on each bind, so a reused cell toggles the section it now
            // shows.
            cell.switchFieldChangedBlock = { switchField: Switch -> changeSectionHidden(switchField.isChecked, stockDetailSection) }
        }
    }

    // MARK: - Table Edit
    override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int): Boolean {
        // Any row may move to any position, even into another category.
        return true
    }

    override fun canMoveRow(section: TableSection, row: Int): Boolean {
        return true
    }

    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        // Only saves the current list; the listener is not called until the screen is popped.
        StockDetailSectionCategory.saveUserStockDetailSectionCategoryList(stockDetailSectionCategoryList)
    }
}
