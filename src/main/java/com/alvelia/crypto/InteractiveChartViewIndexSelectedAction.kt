package com.alvelia.crypto

/**
 * Forwards the selected index to the controller unchanged.
 */
class InteractiveChartViewIndexSelectedAction(private val receiver: StockChartViewController) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        receiver.interactiveChartViewIndexSelected(p1)
    }
}
