/*
 * Passes each response dictionary unchanged to the wrapped processing block, adding no handling of
 * its own.
 */
package com.alvelia.crypto

internal class ChartReferenceLinkResponseHandler(
    private val processingBlock: (Map<String, Any?>) -> Unit
) : (Map<String, Any?>) -> Unit {
    override fun invoke(responseDictionary: Map<String, Any?>) {
        processingBlock(responseDictionary)
    }
}
