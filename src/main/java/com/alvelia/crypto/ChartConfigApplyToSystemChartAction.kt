/*
 * Wraps a ChartConfigViewController as a zero-argument callable that calls its
 * applyToSystemChartConfigAlert when invoked, so the call can be passed as a callback.
 */
package com.alvelia.crypto

import kotlin.jvm.internal.FunctionReferenceImpl

private class ChartConfigApplyToSystemChartAction(receiver: Any?) : FunctionReferenceImpl(0, receiver, ChartConfigViewController::class.java, "applyToSystemChartConfigAlert", "applyToSystemChartConfigAlert()V", 0), () -> Any? {
    override operator fun invoke() {
        (receiver as ChartConfigViewController).applyToSystemChartConfigAlert()
    }
}
