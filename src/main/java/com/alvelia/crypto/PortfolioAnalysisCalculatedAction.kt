/*
 * No-argument callback that calls portfolioListCalculated on the held analysis view controller.
 */
package com.alvelia.crypto

internal class PortfolioAnalysisCalculatedAction(private val portfolioAnalysisViewController: PortfolioAnalysisViewController) : () -> Unit {
    override fun invoke() = portfolioAnalysisViewController.portfolioListCalculated()
}
