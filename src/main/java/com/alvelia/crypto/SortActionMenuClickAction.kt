/*
 * Forwards the clicked sort menu index unchanged to controller.sortActionMenuClicked as a
 * callback.
 */
package com.alvelia.crypto

internal class SortActionMenuClickAction(private val controller: PortfolioListViewController) : (Int) -> Unit {

    override fun invoke(index: Int) {
        controller.sortActionMenuClicked(index)
    }
}
