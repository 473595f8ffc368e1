/*
 * Zero-argument callable bound to a ChartConfigViewController; invoking it runs that controller's
 * changeBackgroundColor without passing arguments.
 */
package com.alvelia.crypto

import kotlin.jvm.internal.FunctionReferenceImpl

private class ChartConfigBackgroundColorRowSelected(receiver: Any?) : FunctionReferenceImpl(0, receiver, ChartConfigViewController::class.java, "changeBackgroundColor", "changeBackgroundColor()V", 0), () -> Any? {
    override operator fun invoke() {
        (receiver as ChartConfigViewController).changeBackgroundColor()
    }
}
