/*
 * Extracts the "cryptoSymbolList" list of maps from a response and forwards it as is to the
 * completion block.
 */
package com.alvelia.crypto

internal class CryptoSymbolListProcessingBlock(
        private val completionBlock: (List<Map<String, Any?>>) -> Unit
) : (Map<String, Any?>) -> Unit {

    override fun invoke(responseDictionary: Map<String, Any?>) {
        val cryptoSymbolList = Util.dictionaryDictionaryList(responseDictionary, "cryptoSymbolList")
        completionBlock(cryptoSymbolList)
    }
}
