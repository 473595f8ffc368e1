/*
 * Stateless singleton action that calls AppUtil.invokeStockApp every time it is invoked.
 */
package com.alvelia.crypto

internal object ShowDownloadStockAppAlertAction : () -> Unit {
    override fun invoke() {
        AppUtil.invokeStockApp()
    }
}
