/*
 * Builds a list of stock quote groups from a JSON string under "data" and delivers it to the
 * completion callback on the main dispatcher.
 */
package com.alvelia.crypto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal class CommodityFutureStockQuoteGroupListProcessingBlock(
    private val completionBlock: (List<StockQuoteGroup>) -> Unit
) : (Map<String, Any?>) -> Unit {
    override fun invoke(responseDictionary: Map<String, Any?>) {
        CoroutineScope(Dispatchers.Main).launch(context = Dispatchers.Main) {
            // This block inherits Dispatchers.Main, so decoding and building also run on the main
            // thread before the result is awaited.
            val stockQuoteGroupList = async {
                val responseString = Util.dictionaryString(responseDictionary, "data")
                // An empty "data" string skips decoding and yields an empty mutable list, so
                // completion is still called.
                if (
                    responseString.isNotEmpty()
                ) {
                    val decodedResponse =
                        Util.jsonDecode(responseString)
                    StockUtil.buildStockQuoteGroupList(decodedResponse)
                } else mutableListOf<StockQuoteGroup>()
            }.await()
            completionBlock(stockQuoteGroupList)
        }
    }
}
