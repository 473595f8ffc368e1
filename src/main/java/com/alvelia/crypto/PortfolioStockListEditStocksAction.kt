/*
 * Edit callback that calls toggleTableEditing, so repeated taps alternate the state.
 */
package com.alvelia.crypto

class PortfolioStockListEditStocksAction(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.toggleTableEditing()
    }
}
