/*
 * Turns the controller's toggleShapeDrawView method into a plain no-argument function value.
 */
package com.alvelia.crypto

class ToggleShapeDrawViewAction(private val receiver: StockChartViewController) : () -> Unit {
    override fun invoke() {
        receiver.toggleShapeDrawView()
    }
}
