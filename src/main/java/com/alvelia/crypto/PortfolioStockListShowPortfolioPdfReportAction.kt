/*
 * Zero-argument callback that calls showPortfolioPdfReport on the held list controller.
 */
package com.alvelia.crypto

class PortfolioStockListShowPortfolioPdfReportAction(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.showPortfolioPdfReport()
    }
}
