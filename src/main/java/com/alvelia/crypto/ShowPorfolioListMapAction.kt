/*
 * Wraps controller.showPorfolioListMapViewController as a no-argument callback holding only the
 * controller.
 */
package com.alvelia.crypto

internal class ShowPorfolioListMapAction(private val controller: PortfolioListViewController) : () -> Unit {

    override fun invoke() {
        controller.showPorfolioListMapViewController()
    }
}
