/*
 * Wraps controller.showPortfolioExportViewController as a no-argument callback holding only the
 * controller.
 */
package com.alvelia.crypto

internal class ShowPortfolioExportAction(private val controller: PortfolioListViewController) : () -> Unit {

    override fun invoke() {
        controller.showPortfolioExportViewController()
    }
}
