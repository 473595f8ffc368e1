/*
 * Menu callback that passes the clicked integer unchanged to displayFieldActionMenuClicked.
 */
package com.alvelia.crypto

class PortfolioStockListDisplayFieldMenuClickAction(
    private val controller: PortfolioStockListViewController
) : (Int) -> Unit {

    override fun invoke(it: Int) {
        controller.displayFieldActionMenuClicked(it)
    }
}
