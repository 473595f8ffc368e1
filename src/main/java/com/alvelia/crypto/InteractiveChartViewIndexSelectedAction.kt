/*
 * Function value that passes a selected index straight to the controller's
 * interactiveChartViewIndexSelected.
 */
package com.alvelia.crypto

class InteractiveChartViewIndexSelectedAction(private val receiver: StockChartViewController) : (Int) -> Unit {
    override fun invoke(index: Int) {
        receiver.interactiveChartViewIndexSelected(index)
    }
}
