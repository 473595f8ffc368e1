/*
 * When invoked with a response map, decodes its "data" JSON string into a map, turns it into a
 * TableGroup list via StockUtil.builddMarketMoverTableGroupList, and passes that list to the
 * completion block.
 */
package com.alvelia.crypto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MarketMoversProcessingBlock(private val completionBlock: (List<TableGroup>) -> Unit) : Function1<Map<String, Any>, Unit> {

    override operator fun invoke(responseDictionary: Map<String, Any>): Unit {

        // The work is queued on the main dispatcher, so invoke returns before the callback fires.
        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {

            val marketMoverList:List<TableGroup> = async {

                val quoteJson: String = Util.dictionaryString(responseDictionary, "data")
                val quoteMap: Map<String, Any?> = Util.jsonDecode(quoteJson)
                StockUtil.builddMarketMoverTableGroupList(quoteMap)

            }.await()

            completionBlock(marketMoverList)
        }
    }
}
