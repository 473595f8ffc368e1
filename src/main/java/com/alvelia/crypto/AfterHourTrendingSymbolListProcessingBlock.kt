/*
 * Turns a response dictionary into its "symbolList" string list and hands it to the completion
 * callback on the main dispatcher.
 */
package com.alvelia.crypto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal class AfterHourTrendingSymbolListProcessingBlock(
    private val completionBlock: (List<String>) -> Unit
) : (Map<String, Any?>) -> Unit {
    override fun invoke(responseDictionary: Map<String, Any?>) {
        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
            // The async block inherits Dispatchers.Main from the enclosing launch, so the lookup
            // also runs on the main thread and is awaited immediately.
            val afterHourTrendingSymbolList = async {
                Util.dictionaryStringList(responseDictionary, "symbolList")
            }.await()
            completionBlock(afterHourTrendingSymbolList)
        }
    }
}
