/*
 * Lists the user's unlisted crypto symbols in one table section and lets the user add or edit them
 * through a four-field dialog. The list starts as the shared UnlistedSymbol.instanceAll. The
 * dialog's OK handler changes or appends to that shared list, saves it with saveInstanceAll,
 * reassigns the field, reloads the table and then runs unlistedSymbolChangedBlock. The table also
 * reloads on resume, and when a "deviceAlertUpdated" notification arrives while the observer
 * registered in viewDidLoad is still attached.
 */
package com.alvelia.crypto

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

class UnlistedSymbolListViewController : TableViewController() {
    /**
     * Starts as the shared list, so entries appended to instanceAll appear here; it is reassigned
     * to instanceAll again after each save.
     */
    var unlistedSymbolList: MutableList<UnlistedSymbol> = UnlistedSymbol.instanceAll
    /**
     * Optional callback, run only after a successful add or edit has been saved and the table
     * reloaded.
     */
    var unlistedSymbolChangedBlock: (() -> Unit)? = null
    /**
     * Nullable so viewDidUnload can drop it after unregistering; the same instance must reach both
     * addObserver and removeObserver.
     */
    var notificationObserver: NotificationObserver? = NotificationObserver { listSettingChangedInCloud(it) }

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle(getUnlistedSymbolDisplayName(), Language.settings)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        updateNavigationTitle()

        NotificationCenter.addObserver("deviceAlertUpdated", notificationObserver)
    }

    override fun viewDidUnload() {
        super.viewDidUnload()

        NotificationCenter.removeObserver("deviceAlertUpdated", notificationObserver)
        notificationObserver = null
    }

    override fun viewDidResume() {
        super.viewDidResume()

        reloadData()
    }

    fun listSettingChangedInCloud(notification: Notification) {
        // Reloads only when the notification's item is the string "deviceAlertUpdated"; a
        // non-String or any other item is ignored.
        if ((notification.item as? String) == "deviceAlertUpdated") {
            reloadData()
        }
    }

    fun getUnlistedSymbolDisplayName(): String {
        return Language.stockUnlistedCryptos
    }

    fun reloadData() {
        buildReloadTable()
    }

    override fun buildSectionList() {
        super.buildSectionList()

        // Every symbol goes into the single section, in list order.
        buildSingleSection(unlistedSymbolList as MutableList<Any>)
    }

    override fun buildActionItemList(): List<ActionItem> {
        // The same add and edit-mode actions are offered here and in the bottom toolbar.
        return arrayListOf(
                ActionItem.create(Language.stockAddAlert, R.drawable.icon_gray_add) {
                    addUnlistedSymbol()
                },
                ActionItem.create(Language.stockEditAlerts, R.drawable.icon_gray_remove) {
                    toggleTableEditing()
                }
        )
    }

    override fun initBottomToolbar() {
        val items = arrayListOf(
                ToolbarItem(R.drawable.icon_gray_add) {
                    addUnlistedSymbol()
                },
                ToolbarItem(R.drawable.icon_gray_remove) {
                    toggleTableEditing()
                }
        )
        buildBottomToolbar(items)
    }

    fun addUnlistedSymbol() {
        // Add and edit share one dialog; add passes no symbol, so the text fields start empty and
        // last trade starts at zero.
        showUnlistedSymbolNameAlert(TextUtil.textPrefixAdd(getUnlistedSymbolDisplayName()))
    }

    fun changeUnlistedSymbol(unlistedSymbol: UnlistedSymbol) {
        showUnlistedSymbolNameAlert(TextUtil.textPrefixEdit(getUnlistedSymbolDisplayName()), unlistedSymbol)
    }

    fun showUnlistedSymbolNameAlert(message: String, unlistedSymbol: UnlistedSymbol? = null) {

        val txtSymbol = EditText(ctx).apply {
            textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            txt = unlistedSymbol?.symbol ?: ""
            hint = Language.stockLabelSymbol
        }

        val txtName = EditText(ctx).apply {
            textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            txt = unlistedSymbol?.name ?: ""
            hint = Language.stockLabelName
        }

        val txtCurrency = EditText(ctx).apply {
            textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            txt = unlistedSymbol?.currency ?: ""
            hint = Language.stockCurrency
        }

        val txtLastTrade = EditText(ctx).apply {
            textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            val buy = unlistedSymbol?.lastTrade ?: 0.0
            // Two decimals in the default locale, e.g. 12.5 shows as "12.50" or "12,50" depending
            // on the device.
            txt = String.format("%.2f", buy)
            hint = Language.stockLabelLastTrade
        }

        val layout = LinearLayout(UiUtil.ctx).apply {
            orientation = LinearLayout.VERTICAL

            addView(txtSymbol)
            addView(txtName)
            addView(txtCurrency)
            addView(txtLastTrade)
        }

        // The dialog shows four stacked fields; OK validates, saves and refreshes, while Cancel
        // just closes.
        val dialog = AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setView(layout)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    var symbol = txtSymbol.txt.uppercase().trim()
                    // Symbol and currency are upper-cased, while the name keeps its case; all
                    // three are trimmed.
                    var name = txtName.txt.trim()
                    var currency = txtCurrency.txt.uppercase().trim()
                    // The field is formatted in the default locale, which may use a decimal comma
                    var lastTrade = txtLastTrade.txt.replace(',', '.').toDoubleOrNull() ?: 0.0

                    // Text that still fails to parse leaves lastTrade at 0.0. An empty symbol
                    // reopens the dialog with an error message and saves nothing; the new dialog
                    // is filled from unlistedSymbol, not from what was typed.
                    if (symbol.isEmpty()) {
                        showUnlistedSymbolNameAlert(Language.stockMessageNameEmpty, unlistedSymbol)
                        return@setPositiveButton
                    }

                    // A new entry is appended to the shared list before its fields are set, so
                    // both paths then update one object in place before saving.
                    var unlistedSymbolToUpdate = unlistedSymbol
                    if (unlistedSymbolToUpdate == null) {
                        unlistedSymbolToUpdate = UnlistedSymbol()
                        UnlistedSymbol.instanceAll.add(unlistedSymbolToUpdate)
                    }

                    unlistedSymbolToUpdate.symbol = symbol
                    unlistedSymbolToUpdate.name = name
                    unlistedSymbolToUpdate.currency = currency
                    unlistedSymbolToUpdate.lastTrade = lastTrade
                    UnlistedSymbol.saveInstanceAll()

                    // Points the table at the shared list again so the rebuilt section reflects
                    // the saved change.
                    unlistedSymbolList = UnlistedSymbol.instanceAll
                    reloadTable()

                    unlistedSymbolChangedBlock?.invoke()
                }
                .setNegativeButton(android.R.string.cancel, null)

        dialog.show()
        // Puts the keyboard on the symbol field, the only field that is required.
        txtSymbol.showKeyboard()
    }

    override fun viewForItemInSection(section: TableSection): View {
        // Every row uses the same four-label cell.
        return CellTopLeftRightBottomLeftRight()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {

        // Items that are not UnlistedSymbol are left unbound.
        val unlistedSymbol = item as? UnlistedSymbol ?: return

        (viewHolder.view as CellTopLeftRightBottomLeftRight).run {

            accessoryViewType = AccessoryViewType.None
            labelTopLeft.text = unlistedSymbol.symbol
            // Uses trimmedNumberFormat rather than the dialog's two-decimal format.
            labelTopRight.text = Util.trimmedNumberFormat(unlistedSymbol.lastTrade)
            labelBottomLeft.text = unlistedSymbol.name
            labelBottomRight.text = unlistedSymbol.currency

            // Tapping a row opens the edit dialog for that symbol.
            cellSelectedBlock = {
                changeUnlistedSymbol(unlistedSymbol)
            }
        }
    }

    /**
     * Every row is editable and movable to any position once edit mode is toggled on.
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

    override fun rowDeleted(section: TableSection, row: Int, item: Any) {

    }

    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {

    }
}
