/*
 * Turns the controller's toggleReplayView method into a plain no-argument function value.
 */
package com.alvelia.crypto

class ToggleReplayViewAction(private val receiver: StockChartViewController) : () -> Unit {
    override fun invoke() {
        receiver.toggleReplayView()
    }
}
