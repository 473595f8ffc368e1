/*
 * Shows every stored backtesting as a table of two-line cells and lets the user add, delete,
 * reorder and open them. New entries come from a name prompt that repeats until the trimmed name
 * is non-empty and unique in storage, then gets default settings. Each add, delete or move is
 * followed by Backtesting.saveInstanceAll(). A cloud notification naming "backtestingList" reloads
 * the table. Setting backtestingSelectedBlock turns the screen into a picker that returns the
 * tapped item and pops.
 */
package com.alvelia.crypto

import android.view.View

class BacktestingListViewController : TableViewController() {
    var selectedBacktesting: Backtesting? = null
    /**
     * Rows are built from this list, and the append in the name alert is followed by
     * Backtesting.saveInstanceAll() and a reload.
     */
    val backtestingList = Backtesting.instanceAll
    /**
     * A non-null block puts the controller in selection mode: a row tap passes the item here and
     * pops, instead of pushing the editor.
     */
    var backtestingSelectedBlock: ((Backtesting) -> Unit)? = null
    /**
     * Registered in viewDidLoad, then removed and set to null in viewDidUnload.
     */
    var notificationObserver: NotificationObserver? = NotificationObserver(::listSettingChangedInCloud)

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        if (isSelectionMode) {
            setNavigationTitle(Language.stockBacktesting, Language.stockBacktesting)
        } else {
            setNavigationTitle(Language.stockBacktesting, Language.stockBacktesting)
        }
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        // The notification name alone does not trigger a reload; listSettingChangedInCloud also
        // checks the item.
        NotificationCenter.addObserver("listSettingCloudChanged", notificationObserver)
        // The footer button is only created outside selection mode.
        if (!isSelectionMode) createButtonInTableFooterView()
        reloadTable()
    }

    override fun viewDidUnload() {
        super.viewDidUnload()

        NotificationCenter.removeObserver("listSettingCloudChanged", notificationObserver)
        notificationObserver = null
    }

    // MARK: - Notification Handling

    fun listSettingChangedInCloud(notification: Notification) {
        // This only reloads when the notification item is "backtestingList"; any other item, or a
        // non-String item, leaves the table as it is.
        if (notification.item as? String == "backtestingList") reloadTable()
    }

    // MARK: - Name Alert

    fun createButtonInTableFooterView() {
    }

    fun showNewBacktestingNameAlert() {
        showNewBacktestingNameAlert(Language.stockBacktestingName)
    }

    /**
     * Invalid input reopens this alert with an error as its message, so the prompt repeats until a
     * name passes both checks. For example, "  Alpha " is trimmed to "Alpha" before it is checked.
     */
    fun showNewBacktestingNameAlert(message: String) {
        showTextFieldAlertMessage(String(),
            message,
            title,
            Language.stockBacktestingName) { name ->
            val validName = name.trim()
            if (validName.isEmpty()) {
                showNewBacktestingNameAlert(Language.stockMessageNameEmpty)
                return@showTextFieldAlertMessage
            }
            // Uniqueness is checked against identifiers in storage, not just the names shown in
            // the table.
            if (!Backtesting.isIdentifierUniqueInStorage(validName)) {
                showNewBacktestingNameAlert(Language.stockMessageNameUsed)
                return@showTextFieldAlertMessage
            }
            // New entries use the symbol from settings, long-only trading, close-position
            // transactions and a one-year chart range.
            val backtesting = Backtesting.create()
            backtesting.name = validName
            backtesting.symbol = Setting.instance.backtestingStrategySymbol
            backtesting.actionType = BacktestingActionType.LongOnly
            backtesting.transactionType = BacktestingTransactionType.ClosePosition
            backtesting.chartRange = StockChartRangeType.OneYear
            // The new entry is saved before the table reloads, so the reload shows what was
            // stored.
            backtestingList += backtesting
            Backtesting.saveInstanceAll()
            reloadTable()
        }
    }

    val isSelectionMode: Boolean get() =
        backtestingSelectedBlock != null

    // MARK: - Table View

    override fun buildActionItemList(): List<ActionItem> = arrayListOf(
        ActionItem.create(Language.addFavoriteAction, R.drawable.icon_gray_add) { showNewBacktestingNameAlert() },
        ActionItem.create(Language.editFavoriteActions, R.drawable.icon_gray_remove) { toggleTableEditing() }
    )

    override fun initBottomToolbar() {
        val toolbarList = arrayListOf(
            ToolbarItem(R.drawable.icon_gray_remove) { toggleTableEditing() },
            ToolbarItem(R.drawable.icon_gray_add) { showNewBacktestingNameAlert() }
        )
        buildBottomToolbar(toolbarList)
    }

    override fun buildSectionList() {
        super.buildSectionList()

        // buildSingleSection expects MutableList<Any>, so the typed list is cast without a runtime
        // check.
        @Suppress("UNCHECKED_CAST")
        buildSingleSection(
            backtestingList as MutableList<Any>
        )
    }

    override fun viewForItemInSection(section: TableSection): View = CellTopBottom().also {
        it.accessoryViewType = AccessoryViewType.Disclosure
    }

    /**
     * Items that are not Backtesting leave the cell as it was.
     */
    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        if (item !is Backtesting) return

        val cell = viewHolder.view as CellTopBottom
        cell.labelTop.text = item.name
        cell.labelBottom.text = item.summaryText

        // The click listener is set again on each bind, so a reused cell always acts on its
        // current item.
        if (isSelectionMode) {
            cell.setOnClickListener {
                backtestingSelectedBlock?.invoke(item)
                popViewController()
            }
        } else {
            cell.setOnClickListener {
                val controller = BacktestingViewController()
                controller.backtesting = item
                // The editor calls this block to trigger a reload, so edited names and summaries
                // show on return.
                controller.backtestingChangedBlock = { reloadTable() }
                pushViewController(controller)
            }
        }
    }

    /**
     * Deletes only persist here; moves at 141 use the same save.
     */
    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        Backtesting.saveInstanceAll()
    }

    /**
     * Every row can be edited and moved to any position.
     */
    override fun canEditRow(section: TableSection, row: Int) = true

    override fun canMoveRow(section: TableSection, row: Int) = true

    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        Backtesting.saveInstanceAll()
    }

    override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) = true
}
