/*
 * Shows a portfolio's cash transactions as a one-section table and, unless isReadOnly, lets the
 * user add, edit, delete and reorder them. Every change goes through savePortfolio, which saves
 * all portfolios and fires cashTransactionListUpdatedBlock; add and edit screens get a callback
 * that reloads the table and fires the same block. From viewDidLoad until viewDidUnload it listens
 * for cloud list-setting changes and closes itself when the portfolio list changes. When cash is
 * negative it can add a deposit worked out from a portfolio value the user types in.
 */
package com.alvelia.crypto

import android.view.View

class CashTransactionListViewController : TableViewController() {
    /**
     * Called after each save and after each add or edit screen reports a change, so the presenting
     * screen can refresh; when null, nobody is told.
     */
    var cashTransactionListUpdatedBlock: (() -> Unit)? = null
    /**
     * Must be set before viewDidLoad, which reads it to decide on the footer button; the action
     * list and the toolbar also read it.
     */
    var isReadOnly = false
    var portfolio = Portfolio()
    var notificationObserver: NotificationObserver? = NotificationObserver { notification ->
        listSettingChangedInCloud(notification)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        setNavigationTitle(Language.stockActionCashTransactions, portfolio.name)

        // The same observer instance and key are removed in viewDidUnload, so the two calls must
        // stay in step.
        NotificationCenter.addObserver("listSettingCloudChanged", notificationObserver)
        if (!isReadOnly) {
            createButtonInTableFooterView()
        }

        reloadData()
    }

    fun createButtonInTableFooterView() {
    }

    override fun viewDidUnload() {
        super.viewDidUnload()
        NotificationCenter.removeObserver("listSettingCloudChanged", notificationObserver)
        notificationObserver = null
    }

    fun listSettingChangedInCloud(notification: Notification) {
        // Notifications whose item is not a String are ignored.
        val name = (notification.item as? String) ?: return
        if (name == "portfolioList") {
            popViewController()
        }
    }

    fun reloadData() {
        reloadTable()
    }

    fun cashTransactionListUpdated() {
        cashTransactionListUpdatedBlock?.invoke()
    }

    fun savePortfolio() {
        // Saves every portfolio, not only this one, and then notifies the owner.
        Portfolio.saveInstanceAll()
        cashTransactionListUpdated()
    }

    fun showCashTransactionAddViewController() {
        val viewController = CashTransactionAddViewController()
        viewController.portfolio = portfolio
        // This is the same callback as in cellCashTransactionSelected: reload the table first,
        // then tell the owner.
        viewController.cashTransactionUpdatedBlock = {
            reloadData()
            cashTransactionListUpdated()
        }
        pushViewController(viewController)
    }

    fun calculatedCashByPortfolioValue() {
        val alertTitle = Language.portfolioInputCurrentPortfolioValue
        // The text must be non-empty, numeric and above zero; any other input does nothing.
        showTextFieldAlertMessage(stringEmpty, alertTitle) { newText ->
            if (newText.isNotEmpty()
                && TextUtil.isNumberText(newText)
                && TextUtil.doubleValue(newText) > 0.0
            ) {
                // Deposit the difference between the entered portfolio value and the value held in positions
                var newCashValue = TextUtil.doubleValue(newText) - portfolio.marketValue - portfolio.realizedGain + portfolio.cost
                // Example: entering 10000 with market value 9000, realized gain 500 and cost 8000
                // gives 10000 - 9000 - 500 + 8000 = 8500; positive cash of 300 then leaves 8200,
                // while negative cash is not subtracted.
                if (portfolio.cash > 0) {
                    newCashValue -= portfolio.cash
                }
                val cashTransaction = CashTransaction()
                // The transaction is appended before its fields are set, and the list holds this
                // same object, so the save sees the filled values.
                portfolio.cashTransactionList.add(cashTransaction)
                cashTransaction.currency = portfolio.currency
                cashTransaction.transactionTypeId = CashTransactionType.Deposit
                cashTransaction.amount = newCashValue
                savePortfolio()
                reloadData()
            }
        }
    }

    override fun buildActionItemList(): MutableList<ActionItem> {
        val actionItemList = mutableListOf<ActionItem>()
        if (isReadOnly) {
            actionItemList += ActionItem.create(Language.actionRefreshData, R.drawable.icon_gray_refresh) {
                reloadData()
            }
        } else {
            actionItemList += ActionItem.create(TextUtil.textPrefixAdd(Language.stockActionCashTransaction), R.drawable.icon_gray_add) {
                showCashTransactionAddViewController()
            }
            actionItemList += ActionItem.create(TextUtil.textPrefixEdit(Language.stockActionCashTransaction), R.drawable.icon_gray_remove) {
                toggleTableEditing()
            }
            // Auto-calculation is offered only when cash is below -1, so a small shortfall such as
            // -0.5 does not show it.
            if (portfolio.cash < 0 && Math.abs(portfolio.cash) > 1) {
                actionItemList += ActionItem.create(Language.portfolioAutoCalculatedCash, R.drawable.icon_gray_calculator) {
                    calculatedCashByPortfolioValue()
                }
            }
        }
        return actionItemList
    }

    override fun initBottomToolbar() {
        val toolbarItemList = mutableListOf<ToolbarItem>()

        if (isReadOnly) {
            toolbarItemList += ToolbarItem(R.drawable.icon_gray_refresh) {
                reloadData()
            }
        } else {
            toolbarItemList += ToolbarItem(R.drawable.icon_gray_add) {
                showCashTransactionAddViewController()
            }
            toolbarItemList += ToolbarItem(R.drawable.icon_gray_remove) {
                toggleTableEditing()
            }
        }
        buildBottomToolbar(toolbarItemList)
    }

    fun cellCashTransactionSelected(selectedCashTransaction: CashTransaction) {
        val viewController = CashTransactionAddViewController()
        viewController.portfolio = portfolio
        viewController.cashTransaction = selectedCashTransaction
        viewController.cashTransactionUpdatedBlock = {
            reloadData()
            cashTransactionListUpdated()
        }
        pushViewController(viewController)
    }

    override fun buildSectionList() {
        super.buildSectionList()
        // The portfolio's own list is handed to the table, so rows appear in stored order.
        buildSingleSection(portfolio.cashTransactionList as MutableList<Any>)
    }

    override fun viewForItemInSection(section: TableSection): View {
        return CellTopLeftRightBottomLeftRight()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val cashTransaction = item as? CashTransaction ?: return
        val cell = viewHolder.view as CellTopLeftRightBottomLeftRight
        cell.labelTopLeft.text = cashTransaction.cashTransactionTypeText
        cell.labelTopRight.text = Util.groupingNumberFormat(cashTransaction.amount)
        // A transaction without a date shows "N/A" instead of a formatted date.
        if (Util.isDateEmpty(cashTransaction.transactionDate)) {
            cell.labelBottomLeft.text = "N/A"
        } else {
            cell.labelBottomLeft.text = Util.smartDateText(cashTransaction.transactionDate)
        }
        cell.labelBottomRight.text = cashTransaction.currency
        cell.cellSelectedBlock = {
            cellCashTransactionSelected(cashTransaction)
        }
    }

    override fun canEditRow(section: TableSection, row: Int): Boolean {
        return true
    }

    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        // This only saves; the row is not removed from the list here.
        savePortfolio()
    }

    override fun canMoveRow(section: TableSection, row: Int): Boolean {
        return true
    }

    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        // As with deletion, this only persists and does not reorder the list itself.
        savePortfolio()
    }

    override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int): Boolean {
        return true
    }
}
