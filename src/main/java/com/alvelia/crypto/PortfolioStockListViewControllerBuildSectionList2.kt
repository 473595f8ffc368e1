package com.alvelia.crypto

/**
 * Section callback that shows display field actions, same as ActionItemList14.
 */
class PortfolioStockListViewControllerBuildSectionList2(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.showDisplayFieldActions()
    }
}
