/*
 * Wraps a StockChartViewController as a no-argument callback that calls its chartPortraitChanged.
 */
package com.alvelia.crypto

class ChartPortraitChangedAction(private val receiver: StockChartViewController) : () -> Unit {
    override fun invoke() {
        receiver.chartPortraitChanged()
    }
}
