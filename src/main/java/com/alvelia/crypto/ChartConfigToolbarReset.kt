/*
 * Zero-argument callable bound to a ChartConfigViewController; invoking it calls
 * resetChartConfigAlert, the same target as ChartConfigResetAction.
 */
package com.alvelia.crypto

import kotlin.jvm.internal.FunctionReferenceImpl

private class ChartConfigToolbarReset(receiver: Any?) : FunctionReferenceImpl(0, receiver, ChartConfigViewController::class.java, "resetChartConfigAlert", "resetChartConfigAlert()V", 0), () -> Any? {
    override operator fun invoke() {
        (receiver as ChartConfigViewController).resetChartConfigAlert()
    }
}
