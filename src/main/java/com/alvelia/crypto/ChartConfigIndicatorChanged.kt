/*
 * Zero-argument callable bound to a ChartConfigViewController; invoking it calls
 * chartConfigChanged on that controller, with no arguments.
 */
package com.alvelia.crypto

import kotlin.jvm.internal.FunctionReferenceImpl

private class ChartConfigIndicatorChanged(receiver: Any?) : FunctionReferenceImpl(0, receiver, ChartConfigViewController::class.java, "chartConfigChanged", "chartConfigChanged()V", 0), () -> Any? {
    override operator fun invoke() {
        (receiver as ChartConfigViewController).chartConfigChanged()
    }
}
