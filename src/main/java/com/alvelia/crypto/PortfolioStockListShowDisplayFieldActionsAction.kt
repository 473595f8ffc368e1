/*
 * Zero-argument callback that calls showDisplayFieldActions on the held list controller.
 */
package com.alvelia.crypto

class PortfolioStockListShowDisplayFieldActionsAction(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.showDisplayFieldActions()
    }
}
