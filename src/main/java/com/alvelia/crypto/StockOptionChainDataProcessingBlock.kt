/*
 * Passes the "optionChain" map nested in a response straight to completionBlock, synchronously on
 * the caller's thread.
 */
package com.alvelia.crypto

internal class StockOptionChainDataProcessingBlock(
    private val completionBlock: Function1<Map<String, Any?>, Unit>,
) : Function1<Map<String, Any>, Unit> {

    override fun invoke(responseDictionary: Map<String, Any>) {
        val data = Util.dictionaryDictionary(responseDictionary, "optionChain")
        completionBlock.invoke(data)
    }


}
