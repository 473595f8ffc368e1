/*
 * Pulls the "rankingList" list of maps out of a response and forwards it to the completion block.
 */
package com.alvelia.crypto

internal class CryptoVolumeRankingProcessingBlock(
        private val completionBlock: (List<Map<String, Any?>>) -> Unit
) : (Map<String, Any?>) -> Unit {

    override fun invoke(responseDictionary: Map<String, Any?>) {
        val rankingList = Util.dictionaryDictionaryList(responseDictionary, "rankingList")
        completionBlock(rankingList)
    }
}
