/*
 * Pulls the "financials" list of maps out of a response and passes it to completionBlock from a
 * coroutine on the main dispatcher; the list type matches what StockFinancialCallback accepts.
 */
package com.alvelia.crypto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal class ServerFinancialsProcessingBlock(
    private val completionBlock: Function1<List<Map<String, Any?>>, Unit>,
) : Function1<Map<String, Any>, Unit> {

    override fun invoke(responseDictionary: Map<String, Any>) {
        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
            val financials = async {
                Util.dictionaryDictionaryList(responseDictionary, "financials")
            }.await()

            completionBlock.invoke(financials)
        }
    }
}
