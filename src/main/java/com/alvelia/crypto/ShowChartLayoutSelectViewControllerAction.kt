/*
 * Turns the controller's showChartLayoutSelectViewController method into a plain no-argument
 * function value.
 */
package com.alvelia.crypto

class ShowChartLayoutSelectViewControllerAction(private val receiver: StockChartViewController) : () -> Unit {
    override fun invoke() {
        receiver.showChartLayoutSelectViewController()
    }
}
