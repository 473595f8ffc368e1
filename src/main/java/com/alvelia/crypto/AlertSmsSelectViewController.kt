/*
 * Shows the saved SMS alert addresses as a single-section table where the user can add, delete and
 * reorder them, or, in selection mode, pick one and return it to the caller. The list is decoded
 * from a JSON string setting, with a placeholder row put in front. Adding, deleting or moving a
 * row rewrites the setting from the in-memory list with the placeholder removed. In selection
 * mode, tapping a row passes its text to alertSmsSelectedBlock and closes the screen, and
 * selectedAlertSms decides which row shows the checkbox.
 */
package com.alvelia.crypto

import android.view.View

class AlertSmsSelectViewController : TableViewController() {

    var isSelectionMode : Boolean = false
    var alertSmsSelectedBlock : ((alertSms : String) -> Unit)? = null
    var selectedAlertSms : String? = null
    /**
     * Loaded once when the controller is created. buildSectionList hands this same list object to
     * the table, and saveAlertSmsList reads it back after adds, deletes and moves.
     */
    val alertSmsList = loadAlertSmsList()

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        if (isSelectionMode) {
            setNavigationTitle("${Language.select} ${Language.sms}", Language.stockAlerts)
        }
        else {
            setNavigationTitle("${Language.edit} ${Language.sms}", Language.stockAlerts)
        }
    }

    fun loadAlertSmsList() : MutableList<String> {
        // For a stored list of "a" and "b", the result is the placeholder followed by "a" and "b".
        val smsList = Util.jsonStringListDecode(Setting.instance.alertSmsList).toMutableList()
        smsList.add(0, "No Sms Notification")
        return smsList
    }

    override fun buildSectionList() {
        super.buildSectionList()
        buildSingleSection(alertSmsList as MutableList<Any>)
    }

    override fun buildActionItemList(): List<ActionItem> {
        return arrayListOf(
            ActionItem.create(TextUtil.textPrefixAdd(Language.stockAlertSmsAddress), R.drawable.icon_gray_add) { showNewAlertSmsAlert() },
            ActionItem.create(TextUtil.textPrefixEdit(Language.stockAlertSmsAddress), R.drawable.icon_gray_remove) { toggleTableEditing() },
        )
    }

    override fun initBottomToolbar() {
        val items = arrayListOf(
            ToolbarItem(R.drawable.icon_gray_remove) { toggleTableEditing() },
            ToolbarItem(R.drawable.icon_gray_add) { showNewAlertSmsAlert() },
        )
        buildBottomToolbar(items)
    }

    fun showNewAlertSmsAlert() {
        showTextFieldAlertMessage(stringEmpty, TextUtil.textPrefixAdd(Language.stockAlertSmsAddress)) { inputTextFieldValue ->
            createNewAlertSmsAlert(inputTextFieldValue)
        }
    }

    fun createNewAlertSmsAlert(sms : String) {
        // Blank or whitespace-only input is rejected before the uniqueness check.
        val inputSms = sms.trim()
        if (inputSms.length == 0) {
            showSimpleAlertMessage(Language.stockMessageNameEmpty)
            return
        }

        val unique = StockWatchlist.isIdentifierUniqueInStorage(inputSms)
        if (!unique) {
            showSimpleAlertMessage(Language.stockMessageNameUsed)
            return
        }
        // The new entry is appended at the end, persisted, and then the table is rebuilt to show
        // it.
        alertSmsList.add(sms)
        saveAlertSmsList()
        buildReloadTable()
    }

    fun saveAlertSmsList() {
        // the "no notification" placeholder row is not persisted
        val newList = mutableListOf<String>()
        // The placeholder is filtered by its text rather than by index, because rows can be moved
        // away from position 0.
        alertSmsList.forEach { alertSms ->
            if (alertSms != "No Sms Notification") {
                newList.add(alertSms)
            }
        }
        Setting.instance.alertSmsList = Util.stringListToJson(newList)
    }

    override fun viewForItemInSection(section: TableSection): View {
        return CellLabel()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        // Items that are not strings are left unbound.
        val alertAddress = item as? String ?: return
        val cell = viewHolder.view as CellLabel
        cell.label.text = alertAddress

        if (isSelectionMode) {
            val alertAddressSelected = selectedAlertSms
            // Only an exact text match gets the checkbox. With no selection, every row shows no
            // accessory.
            if (alertAddressSelected != null && (alertAddressSelected == alertAddress)) {
                cell.accessoryViewType = AccessoryViewType.CheckBox
            }
            else {
                cell.accessoryViewType = AccessoryViewType.None
            }
            cell.updateAccessoryView()
            // The tap handler is set only in selection mode, so in edit mode tapping a row does
            // nothing here.
            cell.setOnClickListener {
                alertSmsSelectedBlock?.invoke(alertAddress)
                popViewController()
            }
        }
    }

    /**
     * Persists the list after a delete.
     */
    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        saveAlertSmsList()
    }

    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        // Persists the list after a move, so the new order is stored.
        saveAlertSmsList()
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
