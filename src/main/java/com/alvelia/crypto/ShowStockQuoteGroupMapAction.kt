/*
 * Wraps controller.showStockQuoteGroupMapViewController as a no-argument callback, keeping only
 * the controller reference.
 */
package com.alvelia.crypto

internal class ShowStockQuoteGroupMapAction(private val controller: PortfolioListViewController) : () -> Unit {

    override fun invoke() {
        controller.showStockQuoteGroupMapViewController()
    }
}
