/*
 * Turns the controller's toggleAutoZoomChart method into a plain no-argument function value.
 */
package com.alvelia.crypto

class ToggleAutoZoomChartAction(private val receiver: StockChartViewController) : () -> Unit {
    override fun invoke() {
        receiver.toggleAutoZoomChart()
    }
}
