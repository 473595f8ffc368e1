/*
 * No-argument callback that runs the controller's showStockQuoteGroupListViewController on each
 * call.
 */
package com.alvelia.crypto

internal class ShowStockQuoteGroupListAction(private val controller: PortfolioStockListViewController) : () -> Unit {
    override fun invoke() = controller.showStockQuoteGroupListViewController()
}
