/*
 * Function value that takes a swipe direction as an Int and passes it unchanged to the
 * controller's swipe handler.
 */
package com.alvelia.crypto

class InteractiveChartViewSwipeGestureRecognizedAction(private val receiver: StockChartViewController) : (Int) -> Unit {
    override fun invoke(gestureRecognizerDirection: Int) {
        receiver.interactiveChartViewSwipeGestureRecognized(gestureRecognizerDirection)
    }
}
