/*
 * Zero-argument callable bound to a ChartConfigViewController; invoking it calls
 * toggleTableEditing on that controller, passing no arguments.
 */
package com.alvelia.crypto

import kotlin.jvm.internal.FunctionReferenceImpl

private class ChartConfigRemoveIndicatorAction(receiver: Any?) : FunctionReferenceImpl(0, receiver, ChartConfigViewController::class.java, "toggleTableEditing", "toggleTableEditing()V", 0), () -> Any? {
    override operator fun invoke() {
        (receiver as ChartConfigViewController).toggleTableEditing()
    }
}
