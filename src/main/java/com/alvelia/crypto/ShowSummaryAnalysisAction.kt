/*
 * Wraps controller.showSummaryPortfolioAnalysisViewController as a no-argument callback, keeping
 * only the controller reference.
 */
package com.alvelia.crypto

internal class ShowSummaryAnalysisAction(private val controller: PortfolioListViewController) : () -> Unit {

    override fun invoke() {
        controller.showSummaryPortfolioAnalysisViewController()
    }
}
