/*
 * Callable wrapper that opens the controller's watchlist or portfolio picker on each invocation.
 */
package com.alvelia.crypto

internal class ShowWatchlistPortfolioSelectAction(val controller: StockScanViewController): () -> Unit {
    override fun invoke() {
        controller.showWatchlistPortfolioSelectViewController()
    }
}
