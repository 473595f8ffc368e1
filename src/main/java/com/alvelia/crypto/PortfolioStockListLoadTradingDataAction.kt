/*
 * Zero-argument callback that calls loadTradingDataFromServer on the held list controller.
 */
package com.alvelia.crypto

class PortfolioStockListLoadTradingDataAction(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.loadTradingDataFromServer()
    }
}
