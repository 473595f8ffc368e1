/*
 * Callable wrapper that forwards each invocation to StockScanViewController.loadData.
 */
package com.alvelia.crypto

internal class LoadDataAction(val controller: StockScanViewController): () -> Unit {
    override fun invoke() {
        controller.loadData()
    }
}
