/*
 * Menu callback that passes the clicked integer unchanged to sortActionMenuClicked.
 */
package com.alvelia.crypto

class PortfolioStockListSortActionMenuClickAction(
    private val controller: PortfolioStockListViewController
) : (Int) -> Unit {

    override fun invoke(it: Int) {
        controller.sortActionMenuClicked(it)
    }
}
