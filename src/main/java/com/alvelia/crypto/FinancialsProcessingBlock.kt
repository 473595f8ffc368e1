/*
 * When invoked with a response map, pulls its "financials" entry out as a list of maps and passes
 * that list to the completion block.
 */
package com.alvelia.crypto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class FinancialsProcessingBlock(private val completionBlock: (List<Map<String, Any>>) -> Unit) : Function1<Map<String, Any>, Unit> {

    override operator fun invoke(responseDictionary: Map<String,Any>): Unit {

        // invoke returns at once, and the completion block runs later when the main dispatcher
        // executes this coroutine.
        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {

            val financialValuesMap: List<Map<String,Any>> = async { Util.dictionaryDictionaryList(responseDictionary, "financials") as List<Map<String, Any>> }.await()

            completionBlock(financialValuesMap)
        }
    }
}
