/*
 * Wraps controller.showCurrencySelectViewController as a no-argument callback holding only the
 * controller.
 */
package com.alvelia.crypto

internal class ShowCurrencySelectAction(private val controller: PortfolioListViewController) : () -> Unit {

    override fun invoke() {
        controller.showCurrencySelectViewController()
    }
}
