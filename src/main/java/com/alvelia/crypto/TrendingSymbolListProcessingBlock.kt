/*
 * Gets trending symbols from a response via TrendingUtil and hands them to completionBlock on the
 * main dispatcher.
 */
package com.alvelia.crypto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal class TrendingSymbolListProcessingBlock(
    private val completionBlock: (stockSymbolList: List<String>) -> Unit
) : (Map<String, Any?>) -> Unit {

    override fun invoke(responseDictionary: Map<String, Any?>) {

        // invoke returns at once, and the symbol list arrives later on the main thread.
        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {

            // await suspends this coroutine until the list is built, so completionBlock only ever
            // gets the finished list.
            val stockSymbolList = async {
                TrendingUtil.trendingSymbolListDoInBackground(
                    dataDictionary = responseDictionary
                )
            }.await()

            completionBlock(stockSymbolList)
        }
    }
}
