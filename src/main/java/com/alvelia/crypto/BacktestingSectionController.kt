/*
 * Lets the user reorder backtesting view sections and switch each one on or off, on a table put
 * into editing mode as soon as the view loads. One mutable list holds the sections: it is filled
 * from the user's saved list on load and handed to the table as a list section, so row moves and
 * switch changes change it in place. Leaving the screen saves the list and runs
 * sectionListChangedBlock. Resetting replaces the list with the defaults, saves, notifies and
 * reloads the table.
 */
package com.alvelia.crypto

import android.view.View

class BacktestingSectionController: TableViewController() {
    /**
     * Run after each save so the owner can react to the new list; when null, nobody is notified.
     */
    var sectionListChangedBlock: (() -> Unit)? = null
    val backtestingViewSectionList = mutableListOf<BacktestingViewSection>()

    override fun viewDidLoad() {
        super.viewDidLoad()

        setNavigationTitle(Language.stockActionCustomizeSections, "%s %s".format(Language.stockBacktesting, Language.sections))
        // Refilled in place, since the field is a val and the table section keeps this same list
        // instance.
        backtestingViewSectionList.replaceWith(BacktestingViewSection.userBacktestingViewSectionList())

        toggleTableEditing()
    }

    override fun buildSectionList() {
        super.buildSectionList()
        // The table moves and switches the rows of this same list, which the saves then write.
        addListSection(backtestingViewSectionList as MutableList<Any>)
    }

    fun resetSectionSettingAlert() {
        // The reset runs only when the user confirms; the reload then redraws the rows from the
        // default list.
        showConfirmAlertMessage(Language.stockSettingMessageResetToDefault) {
            resetSectionSetting()
            reloadTable()
        }
    }

    fun resetSectionSetting() {
        backtestingViewSectionList.replaceWith(BacktestingViewSection.defaultBacktestingViewSectionList())
        // Saved at once rather than waiting for popViewController.
        BacktestingViewSection.saveUserBacktestingViewSectionList(backtestingViewSectionList)
        sectionListChangedBlock?.invoke()
    }

    fun updateSectionSetting() {
        BacktestingViewSection.saveUserBacktestingViewSectionList(backtestingViewSectionList)
        sectionListChangedBlock?.invoke()
    }

    override fun popViewController() {
        // Edits made since the last save are written here, before the screen is removed.
        updateSectionSetting()
        super.popViewController()
    }

    override fun buildActionItemList(): List<ActionItem> {
        return arrayListOf(
            ActionItem.create(Language.actionRefreshData, R.drawable.icon_gray_refresh, ::reloadTable),
            ActionItem.create(Language.resetToDefault, R.drawable.icon_gray_reset, ::resetSectionSettingAlert),
        )
    }

    override fun initBottomToolbar() {
        val items = arrayListOf(
            ToolbarItem(R.drawable.icon_gray_reset) {
                resetSectionSettingAlert()
            },
            ToolbarItem(R.drawable.icon_gray_refresh) {
                reloadTable()
            },
        )
        buildBottomToolbar(items)
    }

    override fun viewForItemInSection(section: TableSection): View {
        return CellLabelSwitch()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        // Rows that are not BacktestingViewSection are left unbound.
        val archiveViewSection = item as? BacktestingViewSection ?: return
        val cell = viewHolder.view as CellLabelSwitch

        cell.label.text = archiveViewSection.name
        // A checked switch means visible, so it shows the inverse of hidden; turning it off sets
        // hidden to true on this same item.
        cell.switchField.isChecked = !archiveViewSection.hidden
        cell.switchFieldChangedBlock = { switchField -> archiveViewSection.hidden = !switchField.isChecked }
    }

    override fun canEditRow(section: TableSection, row: Int): Boolean {
        return true
    }

    override fun canMoveRow(section: TableSection, row: Int): Boolean {
        return true
    }

    override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int): Boolean {
        return true
    }
}
