/*
 * Adapts the API's map callback to the (Any) -> Unit processing block by passing the response
 * dictionary through unchanged.
 */
package com.alvelia.crypto

class TradingWindowListServerBlock(private val processingBlock: (Any) -> Unit) : (Map<String, Any?>) -> Unit {
    override fun invoke(responseDictionary: Map<String, Any?>) {
        processingBlock(responseDictionary)
    }
}
