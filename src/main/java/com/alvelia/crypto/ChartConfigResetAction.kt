/*
 * Zero-argument callable bound to a ChartConfigViewController; invoking it calls
 * resetChartConfigAlert on that controller, passing no arguments.
 */
package com.alvelia.crypto

import kotlin.jvm.internal.FunctionReferenceImpl

private class ChartConfigResetAction(receiver: Any?) : FunctionReferenceImpl(0, receiver, ChartConfigViewController::class.java, "resetChartConfigAlert", "resetChartConfigAlert()V", 0), () -> Any? {
    override operator fun invoke() {
        (receiver as ChartConfigViewController).resetChartConfigAlert()
    }
}
