/*
 * Wraps a ChartConfigViewController as a zero-argument callable that calls its
 * showChartPercentageListViewController when invoked, so the call can serve as a row-selection
 * callback.
 */
package com.alvelia.crypto

import kotlin.jvm.internal.FunctionReferenceImpl

private class ChartConfigOrdinateAxisRowSelected(receiver: Any?) : FunctionReferenceImpl(0, receiver, ChartConfigViewController::class.java, "showChartPercentageListViewController", "showChartPercentageListViewController()V", 0), () -> Any? {
    override operator fun invoke() {
        (receiver as ChartConfigViewController).showChartPercentageListViewController()
    }
}
