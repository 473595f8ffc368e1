/*
 * Zero-argument callback returning whatever showCurrencySelectViewController returns on the
 * controller.
 */
package com.alvelia.crypto

class PortfolioStockListShowCurrencySelectAction(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() = controller.showCurrencySelectViewController()
}
