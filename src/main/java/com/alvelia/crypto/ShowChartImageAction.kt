/*
 * Turns the controller's showChartImage method into a plain no-argument function value.
 */
package com.alvelia.crypto

class ShowChartImageAction(private val receiver: StockChartViewController) : () -> Unit {
    override fun invoke() {
        receiver.showChartImage()
    }
}
