/*
 * Reads the "rankingList" entry, the same key the coin volume ranking uses, and passes its maps to
 * the completion block.
 */
package com.alvelia.crypto

internal class ExchangeVolumeRankingProcessingBlock(
    private val completionBlock: (List<Map<String, Any?>>) -> Unit
) : (Map<String, Any?>) -> Unit {

    override fun invoke(responseDictionary: Map<String, Any?>) {
        val rankingList = Util.dictionaryDictionaryList(responseDictionary, "rankingList")
        completionBlock(rankingList)
    }
}
