/*
 * Takes the "gainerLosers" map out of a response and hands it straight to the completion block.
 */
package com.alvelia.crypto

internal class CryptoGainersLosersProcessingBlock(
        private val completionBlock: (Map<String, Any?>) -> Unit
) : (Map<String, Any?>) -> Unit {

    override fun invoke(responseDictionary: Map<String, Any?>) {
        val gainerLosersMap = Util.dictionaryDictionary(responseDictionary, "gainerLosers")
        completionBlock(gainerLosersMap)
    }
}
