/*
 * Wraps a ChartConfigViewController as a zero-argument callable that calls its
 * showChartCompareListViewController when invoked, so the call can serve as a row-selection
 * callback.
 */
package com.alvelia.crypto

import kotlin.jvm.internal.FunctionReferenceImpl

private class ChartConfigComparisonRowSelected(receiver: Any?) : FunctionReferenceImpl(0, receiver, ChartConfigViewController::class.java, "showChartCompareListViewController", "showChartCompareListViewController()V", 0), () -> Any? {
    override operator fun invoke() {
        (receiver as ChartConfigViewController).showChartCompareListViewController()
    }
}
