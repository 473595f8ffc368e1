package com.alvelia.crypto

/**
 * Forwards the swipe value to the controller unchanged.
 */
class InteractiveChartViewSwipeGestureRecognizedAction(private val receiver: StockChartViewController) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        receiver.interactiveChartViewSwipeGestureRecognized(p1)
    }
}
