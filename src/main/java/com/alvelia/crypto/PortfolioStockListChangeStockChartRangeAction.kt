/*
 * Zero-argument callback that calls changeStockChartRange on the held list controller.
 */
package com.alvelia.crypto

class PortfolioStockListChangeStockChartRangeAction(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.changeStockChartRange()
    }
}
