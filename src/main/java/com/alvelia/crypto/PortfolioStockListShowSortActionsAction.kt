/*
 * Callback asking the stock list controller to show its sort actions.
 */
package com.alvelia.crypto

internal class PortfolioStockListShowSortActionsAction(private val controller: PortfolioStockListViewController) : () -> Unit {
    override fun invoke() = controller.showSortActions()
}
