/*
 * Extracts the "exchangeNameMapping" map from a response and hands it, without changes, to the
 * completion block.
 */
package com.alvelia.crypto

internal class ExchangeNameMappingProcessingBlock(
        private val completionBlock: (Map<String, Any?>) -> Unit
) : (Map<String, Any?>) -> Unit {

    override fun invoke(responseDictionary: Map<String, Any?>) {
        val exchangeNameMapping = Util.dictionaryDictionary(responseDictionary, "exchangeNameMapping")
        completionBlock(exchangeNameMapping)
    }
}
