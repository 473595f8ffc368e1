package com.alvelia.crypto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Adapts a response map into a callback that hands the parsed peer quotes to completionBlock.
 */
class StockQuotePeerListProcessingBlock (
    private val completionBlock: ((List<StockQuote>) -> Unit)
) : ((Map<String, Any>) -> Unit) {

    /**
     * Invokes the handler for getStockQuotePeerList web api.
     * @param [responseDictionary] The dictionary returned from web api.
     */
    override fun invoke(responseDictionary: Map<String, Any>) {

        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {

            // async inherits Dispatchers.Main here, so the fetch and the callback both run on the
            // main thread, in that order.
            val deferredStockQuoteList = async { stockQuotePeerListDoInBackground(responseDictionary) }
            val stockQuoteList = deferredStockQuoteList.await()

            completionBlock(stockQuoteList)
        }
    }


}
