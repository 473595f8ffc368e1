/*
 * Function object that calls timerReloadData on the MarketOverviewViewController it holds.
 */
package com.alvelia.crypto

internal class TimerReloadCallback(
    val receiver: MarketOverviewViewController
) : () -> Unit {
    override fun invoke() {
        receiver.timerReloadData()
    }
}
