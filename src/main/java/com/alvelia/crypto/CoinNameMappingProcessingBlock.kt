/*
 * Takes the "coinNameMapping" map out of a response and passes it on unchanged to the completion
 * block.
 */
package com.alvelia.crypto

internal class CoinNameMappingProcessingBlock(
        private val completionBlock: (Map<String, Any?>) -> Unit
) : (Map<String, Any?>) -> Unit {

    override fun invoke(responseDictionary: Map<String, Any?>) {
        val coinNameMapping = Util.dictionaryDictionary(responseDictionary, "coinNameMapping")
        completionBlock(coinNameMapping)
    }
}
