/*
 * Turns the controller's chartRangeButtonClicked method into a plain no-argument function value.
 */
package com.alvelia.crypto

class ChartRangeButtonClickedAction(private val receiver: StockChartViewController) : () -> Unit {
    override fun invoke() {
        receiver.chartRangeButtonClicked()
    }
}
