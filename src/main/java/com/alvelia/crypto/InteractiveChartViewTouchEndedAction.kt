/*
 * Turns the controller's interactiveChartViewTouchEnded method into a plain no-argument function
 * value.
 */
package com.alvelia.crypto

class InteractiveChartViewTouchEndedAction(private val receiver: StockChartViewController) : () -> Unit {
    override fun invoke() {
        receiver.interactiveChartViewTouchEnded()
    }
}
