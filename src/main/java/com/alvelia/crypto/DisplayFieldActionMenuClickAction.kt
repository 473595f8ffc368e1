/*
 * Forwards the clicked display-field menu index unchanged to
 * controller.displayFieldActionMenuClicked as a callback.
 */
package com.alvelia.crypto

internal class DisplayFieldActionMenuClickAction(private val controller: PortfolioListViewController) : (Int) -> Unit {

    override fun invoke(index: Int) {
        controller.displayFieldActionMenuClicked(index)
    }
}
