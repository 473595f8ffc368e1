/*
 * Pulls the "currencyRateList" entries from a response as a list of maps and forwards them to the
 * completion block.
 */
package com.alvelia.crypto

internal class CurrencyRateListProcessingBlock(
        private val completionBlock: (List<Map<String, Any?>>) -> Unit
) : (Map<String, Any?>) -> Unit {

    override fun invoke(responseDictionary: Map<String, Any?>) {
        val currencyRateList = Util.dictionaryDictionaryList(responseDictionary, "currencyRateList")
        completionBlock(currencyRateList)
    }
}
