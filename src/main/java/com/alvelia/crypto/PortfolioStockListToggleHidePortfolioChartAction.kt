/*
 * Zero-argument callback that calls toggleHidePortfolioChart on the held list controller.
 */
package com.alvelia.crypto

class PortfolioStockListToggleHidePortfolioChartAction(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.toggleHidePortfolioChart()
    }
}
