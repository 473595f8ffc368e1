/*
 * Zero-argument callback that calls showStockQuoteNewsListViewController on the held list
 * controller instance.
 */
package com.alvelia.crypto

class PortfolioStockListShowStockQuoteNewsListAction(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.showStockQuoteNewsListViewController()
    }
}
