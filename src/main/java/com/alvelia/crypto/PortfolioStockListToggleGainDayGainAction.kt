/*
 * Zero-argument callback that calls toggleGainDayGain on the held controller.
 */
package com.alvelia.crypto

class PortfolioStockListToggleGainDayGainAction(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.toggleGainDayGain()
    }
}
