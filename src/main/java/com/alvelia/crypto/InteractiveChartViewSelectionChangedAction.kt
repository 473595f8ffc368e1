package com.alvelia.crypto

/**
 * Forwards both selection indices to the controller in the same order.
 */
class InteractiveChartViewSelectionChangedAction(private val receiver: StockChartViewController) : (Int, Int) -> Unit {
    override fun invoke(p1: Int, p2: Int) {
        receiver.interactiveChartViewSelectionChanged(p1, p2)
    }
}
