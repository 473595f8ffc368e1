package com.alvelia.crypto

/**
 * Summary callback that opens the currency selection screen on the controller.
 */
class PortfolioStockListViewControllerCreateCellPortfolioSummary1(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() = controller.showCurrencySelectViewController()
}
