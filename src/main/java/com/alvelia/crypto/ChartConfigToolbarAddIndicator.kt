/*
 * Wraps a ChartConfigViewController as a zero-argument callable that calls its
 * showChartSelectViewController when invoked, the same target as ChartConfigAddIndicatorAction.
 */
package com.alvelia.crypto

import kotlin.jvm.internal.FunctionReferenceImpl

private class ChartConfigToolbarAddIndicator(receiver: Any?) : FunctionReferenceImpl(0, receiver, ChartConfigViewController::class.java, "showChartSelectViewController", "showChartSelectViewController()V", 0), () -> Any? {
    override operator fun invoke() {
        (receiver as ChartConfigViewController).showChartSelectViewController()
    }
}
