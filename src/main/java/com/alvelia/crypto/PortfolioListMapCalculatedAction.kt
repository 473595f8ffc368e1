/*
 * No-argument callback that forwards each invocation to the map controller's
 * portfolioListCalculated.
 */
package com.alvelia.crypto

internal class PortfolioListMapCalculatedAction(private val portfolioListMapViewController: PorfolioListMapViewController) : () -> Unit {
    override fun invoke() = portfolioListMapViewController.portfolioListCalculated()
}
