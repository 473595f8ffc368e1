/*
 * Shows a user's trading transactions, read-only unless that user is the current one. It opens an
 * order screen for new or closing trades, and that screen refreshes the list whenever an order
 * changes.
 */
package com.alvelia.crypto

class TradingTransactionListViewController : StockTransactionListViewController() {

    var user: User? = null

    override fun viewDidCreate() {
        super.viewDidCreate()

        // A null user counts as not current, so the list becomes read-only.
        isReadOnly = !(user?.isCurrentUser ?: false)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        isReadOnly
    }

    fun showStockTransactionAddViewController(isClosingPosition: Boolean) {

        exitEditModeIfNeeded()

        // The order screen gets this position's symbol and portfolio, and its update callback
        // reloads the transaction list.
        val stockTransactionAddViewController = TradingOrderAddViewController().apply {

            symbol = portfolioStock.stockQuote.symbol
            portfolio = this@TradingTransactionListViewController.portfolio
            this.isClosingPosition = isClosingPosition
            stockOrderUpdatedBlock = {
                stockTransactionListUpdated()
            }
        }

        pushViewController(stockTransactionAddViewController)
    }

    override fun showStockTransactionAddViewController() {
        exitEditModeIfNeeded()
        showStockTransactionAddViewController(false)
    }

    override fun canEdit(): Boolean {
        return false
    }
}
