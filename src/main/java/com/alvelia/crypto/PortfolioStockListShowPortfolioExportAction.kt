/*
 * Zero-argument callback that calls showPortfolioExportViewController on the held list controller.
 */
package com.alvelia.crypto

class PortfolioStockListShowPortfolioExportAction(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.showPortfolioExportViewController()
    }
}
