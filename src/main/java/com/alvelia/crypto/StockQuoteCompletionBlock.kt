/*
 * Wraps a no-argument block, so invoking this object runs that block once.
 */
package com.alvelia.crypto

class StockQuoteCompletionBlock(private val completionBlock: () -> Unit) : () -> Unit {
    override fun invoke() {
        completionBlock()
    }
}
