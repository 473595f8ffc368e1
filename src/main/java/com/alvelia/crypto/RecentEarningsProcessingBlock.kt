/*
 * Turns a response map into a two-entry map of earnings and years, then hands it to
 * completionBlock from a coroutine launched on the main dispatcher.
 */
package com.alvelia.crypto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal class RecentEarningsProcessingBlock(
    private val completionBlock: Function1<Map<String, Any>, Unit>,
) : Function1<Map<String, Any>, Unit> {

    override fun invoke(responseDictionary: Map<String, Any>) {
        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
            // The async block inherits the launch's Main dispatcher, so the extraction and the
            // completion call both run on the main thread, one after the other.
            val valueList = async {
                doInBackground(responseDictionary = responseDictionary)
            }.await()

            completionBlock.invoke(valueList)
        }
    }

    private suspend fun doInBackground(responseDictionary: Map<String, Any>): Map<String, Any> {

        val earningList = Util.dictionaryDictionaryList(responseDictionary, "earings")
        val yearList = Util.dictionaryIntList(responseDictionary, "year")

        val valueList = mapOf(
            "earningList" to earningList,
            "yearList" to yearList
        )

        return valueList
    }
}
