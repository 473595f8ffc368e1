/*
 * Zero-argument callable bound to a ChartConfigViewController; invoking it calls that controller's
 * changeChartConfigName, passing no arguments.
 */
package com.alvelia.crypto

import kotlin.jvm.internal.FunctionReferenceImpl

private class ChartConfigNameRowSelected(receiver: Any?) : FunctionReferenceImpl(0, receiver, ChartConfigViewController::class.java, "changeChartConfigName", "changeChartConfigName()V", 0), () -> Any? {
    override operator fun invoke() {
        (receiver as ChartConfigViewController).changeChartConfigName()
    }
}
