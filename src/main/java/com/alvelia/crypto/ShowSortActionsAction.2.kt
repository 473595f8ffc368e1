package com.alvelia.crypto

/**
 * No-argument callback that shows the sort actions of the held controller.
 */
internal class ShowSortActionsAction(private val controller: PortfolioStockListViewController) : () -> Unit {
    override fun invoke() = controller.showSortActions()
}
