package com.alvelia.crypto

/**
 * Callback that toggles expand mode (the Expand all symbols menu item), identical in effect to PortfolioStockListCollapseAllSymbolsAction.
 */
class PortfolioStockListExpandAllSymbolsAction(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    /**
     * A toggle, not a set: invoking it twice returns to the starting mode.
     */
    override fun invoke() {
        controller.toggleExpandMode()
    }
}
