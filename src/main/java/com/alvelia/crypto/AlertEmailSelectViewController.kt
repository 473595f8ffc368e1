/*
 * Keeps a user-edited list of alert email addresses, stored in Setting as JSON, and shows it as
 * one table section with a fixed "No Email Notification" entry in front. In selection mode,
 * tapping a row passes its text to alertEmailSelectedBlock and pops the screen. Otherwise rows can
 * be added, deleted and reordered, and each change rewrites the stored list without the leading
 * entry. A new address is trimmed, rejected if empty or if StockWatchlist reports it as not
 * unique, then appended, saved and the table rebuilt.
 */
package com.alvelia.crypto

import android.view.View

class AlertEmailSelectViewController : TableViewController() {
    /**
     * Built once when the controller is created and passed as-is to buildSingleSection;
     * saveAlertEmailList reads this same list, so it must match the rows shown when rowDeleted and
     * rowMoved call it.
     */
    val alertEmailList = loadAlertEmailList()
    public var isSelectionMode = false
    public var selectedAlertEmail: String? = null

    /**
     * In selection mode, receives the tapped row's text, which can be the literal "No Email
     * Notification" entry.
     */
    public var alertEmailSelectedBlock: ((email: String) -> Unit)? = null

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        if (isSelectionMode) {
            val email = "${Language.select} ${Language.email}"
            setNavigationTitle(email, Language.stockAlerts)
        } else {
            val email = "${Language.edit} ${Language.email}"
            setNavigationTitle(email, Language.stockAlerts)
        }
    }

    fun loadAlertEmailList(): MutableList<String> {
        var result = Util.jsonStringListDecode(Setting.instance.alertEmailList).toMutableList()
        // Leading entry for "no notification"; it is never saved
        result.add(0, "No Email Notification")
        return result
    }

    override fun buildSectionList() {
        super.buildSectionList()
        @Suppress("UNCHECKED_CAST")
        buildSingleSection(alertEmailList as MutableList<Any>)
    }

    override fun buildActionItemList(): List<ActionItem> {
        return arrayListOf(
                ActionItem.create(Language.stockAlertEmailAddress.textPrefixAdd(), R.drawable.icon_gray_add, ::showNewAlertEmailAlert),
                ActionItem.create(Language.stockAlertEmailAddress.textPrefixEdit(), R.drawable.icon_gray_remove, ::toggleTableEditing)
        )
    }

    override fun initBottomToolbar() {
        val bottomToolbarItems = arrayListOf(
                ToolbarItem(R.drawable.icon_gray_remove, ::toggleTableEditing),
                ToolbarItem(R.drawable.icon_gray_add, ::showNewAlertEmailAlert)
        )
        buildBottomToolbar(bottomToolbarItems)
    }

    fun showNewAlertEmailAlert() {
        showTextFieldAlertMessage(
                stringEmpty,
                Language.stockAlertEmailAddress.textPrefixAdd(),
                this@AlertEmailSelectViewController::createNewAlertEmailAlert
        )
    }

    fun createNewAlertEmailAlert(email: String) {
        val address = email.trim()
        if (address.isEmpty()) {
            showSimpleAlertMessage(Language.stockMessageNameEmpty)
            return
        }

        // Uniqueness is checked against StockWatchlist storage, not against alertEmailList.
        if (!StockWatchlist.isIdentifierUniqueInStorage(address)) {
            showSimpleAlertMessage(Language.stockMessageNameUsed)
            return
        }

        alertEmailList.add(address)

        saveAlertEmailList()
        buildReloadTable()
    }

    fun saveAlertEmailList() {
        // Drops every entry equal to the leading literal, so ["No Email Notification", "a", "b"]
        // is saved as ["a", "b"].
        val saveAlertEmailList = alertEmailList.filter {
            it != "No Email Notification"
        }.toMutableList()

        Setting.instance.alertEmailList = Util.stringListToJson(saveAlertEmailList)
    }

    override fun viewForItemInSection(section: TableSection): View {
        return CellLabel()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val email = item as? String ?: return
        val holder: CellLabel = viewHolder.view as CellLabel

        holder.label.text = email
        if (isSelectionMode) {
            // Only the row equal to selectedAlertEmail gets the checkbox; when it is null, no row
            // is checked.
            if (selectedAlertEmail != null && selectedAlertEmail!! == email) {
                holder.accessoryViewType = AccessoryViewType.CheckBox
            } else {
                holder.accessoryViewType = AccessoryViewType.None
            }
            holder.updateAccessoryView()
            // The click handler is attached only in selection mode.
            holder.setOnClickListener {
                alertEmailSelectedBlock?.let { it(email) }
                popViewController()
            }
        }
    }

    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        saveAlertEmailList()
    }

    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        saveAlertEmailList()
    }

    /**
     * All rows report as deletable and movable.
     */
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
