package com.alvelia.crypto

/**
 * Section callback that shows display field actions, same as PortfolioStockListShowDisplayFieldActionsAction.
 */
class PortfolioStockListHeaderShowDisplayFieldActionsAction(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    /**
     * Holds the controller strongly while the header keeps this callback.
     */
    override fun invoke() {
        controller.showDisplayFieldActions()
    }
}
