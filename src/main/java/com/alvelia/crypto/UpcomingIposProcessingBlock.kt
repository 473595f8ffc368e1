/*
 * Decodes the JSON string under the response's data key into a list of maps and hands it to
 * completionBlock on the main dispatcher.
 */
package com.alvelia.crypto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal class UpcomingIposProcessingBlock(
    private val completionBlock: (ipoList: List<Map<String, Any?>>) -> Unit
) : (Map<String, Any?>) -> Unit {

    override fun invoke(responseDictionary: Map<String, Any?>) {

        // invoke returns before completionBlock runs, because the IPO list is delivered later.
        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {

            val ipoList = async {
                Util.dictionaryString(responseDictionary, "data")
                    .let { Util.jsonListDecode(it) }
            }.await()

            completionBlock(ipoList)
        }
    }
}
