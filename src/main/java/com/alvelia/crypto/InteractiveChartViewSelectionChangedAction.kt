/*
 * Function value that forwards a start and end index pair to the controller's
 * interactiveChartViewSelectionChanged handler.
 */
package com.alvelia.crypto

class InteractiveChartViewSelectionChangedAction(private val receiver: StockChartViewController) : (Int, Int) -> Unit {
    override fun invoke(startIndex: Int, endIndex: Int) {
        receiver.interactiveChartViewSelectionChanged(startIndex, endIndex)
    }
}
