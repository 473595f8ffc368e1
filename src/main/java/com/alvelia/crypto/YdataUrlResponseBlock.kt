/*
 * Forwards each response map unchanged to the wrapped processing block, adding no handling of its
 * own.
 */
package com.alvelia.crypto

internal class YdataUrlResponseBlock(
    private val processingBlock: (responseDictionary: Map<String, Any?>) -> Unit
) : (Map<String, Any?>) -> Unit {

    override fun invoke(responseDictionary: Map<String, Any?>) {

        processingBlock(responseDictionary)
    }
}
