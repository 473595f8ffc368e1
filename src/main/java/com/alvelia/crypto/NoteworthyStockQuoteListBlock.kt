/*
 * Decodes the JSON text under "data" in a response map with jsonDecode and builds stock quote
 * groups from the result. It then passes the groups to the completion callback from a coroutine on
 * the main dispatcher.
 */
package com.alvelia.crypto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class NoteworthyStockQuoteListBlock(
  private val completionBlock: (List<StockQuoteGroup>) -> Unit
): Function1<Map<String, Any>, Unit> {

  override operator fun invoke(responseDictionary: Map<String, Any>) {
    CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
      // With no dispatcher given, this async block also runs on Main.
      val stockQuoteGroupList = async {
        var stockQuoteGroupList: List<StockQuoteGroup> = mutableListOf<StockQuoteGroup>()
        val data = Util.dictionaryString(responseDictionary, "data")
        // Empty "data" text leaves the list empty rather than decoding.
        if (data.length > 0) {
          val dataDictionary = Util.jsonDecode(data)
          stockQuoteGroupList = StockUtil.buildStockQuoteGroupList(dataDictionary)
        }
        stockQuoteGroupList
      }.await()

      completionBlock( stockQuoteGroupList )
    }
  }

}
