package com.alvelia.crypto

/**
 * Callback that toggles expand mode (the Collapse all symbols menu item); PortfolioStockListExpandAllSymbolsAction performs the same toggle.
 */
class PortfolioStockListCollapseAllSymbolsAction(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    /**
     * This toggles rather than collapses, so the result depends on the current mode.
     */
    override fun invoke() {
        controller.toggleExpandMode()
    }
}
