/*
 * Callable that simply forwards each invocation to the wrapped completion block.
 */
package com.alvelia.crypto

class CompleteStockQuoteListCallback(private val completionBlock: () -> Unit) : () -> Unit {
  override operator fun invoke() {
    completionBlock()
  }
}
