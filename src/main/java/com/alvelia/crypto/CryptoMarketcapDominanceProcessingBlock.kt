/*
 * Decodes the JSON held in a response's "text" entry and passes the resulting map to the
 * completion block.
 */
package com.alvelia.crypto

internal class CryptoMarketcapDominanceProcessingBlock(
        private val completionBlock: (Map<String, Any?>) -> Unit
) : (Map<String, Any?>) -> Unit {

    override fun invoke(responseDictionary: Map<String, Any?>) {
        val text = Util.dictionaryString(responseDictionary, "text")
        val marketCapChartMap = Util.jsonDecode(text)
        completionBlock(marketCapChartMap)
    }
}
