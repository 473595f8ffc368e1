/*
 * Zero-argument callback that calls togglePortfolioOpenPosition on the held list controller.
 */
package com.alvelia.crypto

class PortfolioStockListTogglePortfolioOpenPositionAction(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.togglePortfolioOpenPosition()
    }
}
