/*
 * Row tap handler: rows below 3 always open the portfolio's stock list; later rows open it only in
 * the premium app and otherwise show an upgrade alert.
 */
package com.alvelia.crypto

private class PortfolioBindItemTap(
    val row: Int,
    val controller: MarketOverviewViewController,
    val selectedPortfolio: Portfolio,
) : () -> Unit {
    override fun invoke() {
        when (row < 3 || InApp.isPremiumApp()) {
            false -> {
                controller.showUpgradeAlert()
            }
            true -> {
                controller.showPortfolioStockListViewController(selectedPortfolio)
            }
        }
    }
}
