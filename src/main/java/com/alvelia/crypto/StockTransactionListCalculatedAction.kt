/*
 * No-argument callback that calls portfolioListCalculated on the held transaction-list view
 * controller.
 */
package com.alvelia.crypto

internal class StockTransactionListCalculatedAction(private val stockTransactionListViewController: StockTransactionListViewController) : () -> Unit {
    override fun invoke() = stockTransactionListViewController.portfolioListCalculated()
}
