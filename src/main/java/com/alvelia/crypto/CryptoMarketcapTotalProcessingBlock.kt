/*
 * Decodes the response's "text" entry as JSON and gives the map to the completion block; its keys
 * are not checked here.
 */
package com.alvelia.crypto

internal class CryptoMarketcapTotalProcessingBlock(
        private val completionBlock: (Map<String, Any?>) -> Unit
) : (Map<String, Any?>) -> Unit {

    override fun invoke(responseDictionary: Map<String, Any?>) {
        val text = Util.dictionaryString(responseDictionary, "text")
        val marketCapChartMap = Util.jsonDecode(text)
        completionBlock(marketCapChartMap)
    }
}
