/*
 * When invoked with a response map, decodes the map's "data" JSON string, builds StockQuoteGroup
 * objects from it with StockUtil, and delivers the list to the completion block from a coroutine
 * on the main dispatcher.
 */
package com.alvelia.crypto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class FutureQuoteGroupProcessingBlock(private val completionBlock: (List<StockQuoteGroup>) -> Unit) : Function1<Map<String, Any>, Unit> {

    override operator fun invoke(responseDictionary: Map<String, Any>): Unit {

        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {

            // async inherits the Main context, so both decoding and the callback run on the main
            // thread.
            val stockQuoteGroupList:List<StockQuoteGroup> = async {

                var stockQuoteGroupList:List<StockQuoteGroup> = ArrayList()

                val quoteJson: String = Util.dictionaryString(responseDictionary, "data")
                // An empty "data" string skips decoding, and the empty list is delivered instead.
                if (quoteJson.length > 0) {

                    val quoteMap: Map<String, Any?> = Util.jsonDecode(quoteJson)
                    stockQuoteGroupList = StockUtil.buildStockQuoteGroupList(quoteMap)
                }

                stockQuoteGroupList
            }.await()

            completionBlock(stockQuoteGroupList)
        }
    }
}
