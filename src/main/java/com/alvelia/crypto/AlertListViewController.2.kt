/*
 * Shows the saved stock alert watchlist as an editable table and sends add and edit actions to a
 * shared detail screen. On load and on pull-to-refresh it reads the watchlist from
 * StockDataManager.shared, then rebuilds the table. Any row delete or move writes the whole
 * watchlist back through the same manager. Adding an alert and tapping a row both reuse
 * AlertDetailViewController.shared, giving it the current watchlist and either a null alert or the
 * tapped one before pushing it.
 */
package com.alvelia.crypto

import android.view.View

public const val tableViewCellHeight = 82

class AlertListViewController : TableViewController() {
    companion object {
        public val shared = AlertListViewController()
    }

    /**
     * Stays null until a load succeeds; while it is null, onUpdateFinished does nothing and
     * changes are not saved.
     */
    public var alertWatchlist: AlertWatchlist? = null

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle(Language.alert, Language.stockAlerts)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        // Cleared first so that, if updateAlertWatchlist returns early, the screen does not keep a
        // list from an earlier load.
        alertWatchlist = null

        updateAlertWatchlist()
    }

    override fun buildActionItemList(): List<ActionItem> {
        return arrayListOf(
                ActionItem.new(Language.stockAlertNew.textPrefixAdd(), R.drawable.icon_gray_add, ::showAddAlertDetailScreen),
                ActionItem.new(Language.delete.textPrefixEdit(), R.drawable.icon_gray_remove, ::toggleTableEditing)
        )
    }

    override fun viewForItemInSection(section: TableSection): View {
        return CellAlertListItem()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        // Rows holding anything other than a StockAlert are left unbound.
        if (item !is StockAlert) {
            return
        }

        val holder = viewHolder.view as CellAlertListItem
        holder.setupView(item)
    }

    override fun onRefresh() {
        super.onRefresh()
        updateAlertWatchlist()
        buildReloadTable()
    }

    override fun initBottomToolbar() {
        val bottomToolbarItems = arrayListOf(
                ToolbarItem(R.drawable.icon_gray_remove, this::toggleTableEditing),
                ToolbarItem(R.drawable.icon_gray_add, this::showAddAlertDetailScreen)
        )
        this.buildBottomToolbar(bottomToolbarItems)
    }

    private fun updateAlertWatchlist() {
        // Loading only runs when isParentViewController is true; otherwise the watchlist keeps its
        // current value and the table is not rebuilt here.
        if (!isParentViewController) {
            return
        }

        alertWatchlist = StockDataManager.shared.loadAlertWatchlist()
        onUpdateFinished()
    }

    private fun onUpdateFinished() {
        if (alertWatchlist != null) {
            clearPullToRefresh()

            enableActionButtons()

            // An empty list shows alertListNoItems with the watchlist's email address filled in,
            // or an empty string when there is no address.
            if (alertWatchlist!!.alertList.count() <= 0) {
                val message = String.format(Language.alertListNoItems, alertWatchlist!!.emailAddress ?: "")
                setEmptyTableText(message)
            }

            buildReloadTable()
        }
    }

    private fun showAddAlertDetailScreen() {
        val viewController = AlertDetailViewController.shared

        viewController.alertWatchlist = alertWatchlist
        // A null alert marks the add case, unlike didSelectRow, which passes the tapped alert.
        // Setting it explicitly matters because the shared detail instance keeps the values from
        // its previous use.
        viewController.alert = null

        navigationController?.pushViewController(viewController)
    }

    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        // Deletes and moves both save the entire watchlist rather than a single change, and
        // nothing is saved while it is null.
        onAlertChanged()
    }

    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        onAlertChanged()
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

    private fun onAlertChanged() {
        alertWatchlist?.let {
            StockDataManager.shared.saveAlertWatchlist(it)
        }
    }

    override fun didSelectRow(section: TableSection, row: Int, item: Any) {
        if (item !is StockAlert) {
            return
        }

        val viewController = AlertDetailViewController.shared

        viewController.alert = item
        viewController.alertWatchlist = alertWatchlist

        navigationController?.pushViewController(viewController)
    }

    /**
     * Falls back to the generic email label when no watchlist or address is loaded.
     */
    override fun getSubTitle(): String = alertWatchlist?.emailAddress ?: Language.emailAddress
}
