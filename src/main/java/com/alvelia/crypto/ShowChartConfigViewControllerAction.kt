/*
 * Turns the controller's showChartConfigViewController method into a plain no-argument function
 * value.
 */
package com.alvelia.crypto

class ShowChartConfigViewControllerAction(private val receiver: StockChartViewController) : () -> Unit {
    override fun invoke() {
        receiver.showChartConfigViewController()
    }
}
