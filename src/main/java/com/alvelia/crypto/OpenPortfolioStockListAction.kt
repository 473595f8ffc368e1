package com.alvelia.crypto

/**
 * Opens one portfolio's stock list, gated by row position and premium status.
 */
internal class OpenPortfolioStockListAction(
    private val row: Int,
    private val controller: PortfolioListViewController,
    private val selectedPortfolio: Portfolio
) : () -> Unit {

    override fun invoke() {
        // Portfolios past the first three are only available in the premium app
        if (row >= 3 && !InApp.isPremiumApp()) {
            controller.showUpgradeAlert()
            return
        }

        controller.showPortfolioStockListViewController(selectedPortfolio)
    }
}
