/*
 * Wraps controller.toggleGainDayGain as a no-argument callback holding only the controller.
 */
package com.alvelia.crypto

internal class ToggleGainDayGainAction(private val controller: PortfolioListViewController) : () -> Unit {

    override fun invoke() {
        controller.toggleGainDayGain()
    }
}
