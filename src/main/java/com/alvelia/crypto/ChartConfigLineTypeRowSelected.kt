/*
 * Wraps a ChartConfigViewController as a zero-argument callable that calls its
 * showLineTypeListViewController when invoked, so the call can serve as a callback.
 */
package com.alvelia.crypto

import kotlin.jvm.internal.FunctionReferenceImpl

private class ChartConfigLineTypeRowSelected(receiver: Any?) : FunctionReferenceImpl(0, receiver, ChartConfigViewController::class.java, "showLineTypeListViewController", "showLineTypeListViewController()V", 0), () -> Any? {
    override operator fun invoke() {
        (receiver as ChartConfigViewController).showLineTypeListViewController()
    }
}
