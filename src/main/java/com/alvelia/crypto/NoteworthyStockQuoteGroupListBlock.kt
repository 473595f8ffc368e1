/*
 * Turns the JSON text under "data" in a response map into a list of stock quote groups and passes
 * it to the completion callback from a coroutine on the main dispatcher.
 */
package com.alvelia.crypto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class NoteworthyStockQuoteGroupListBlock(
  private val completionBlock: (List<StockQuoteGroup>) -> Unit
): Function1<Map<String, Any>, Unit> {

  override operator fun invoke(responseDictionary: Map<String, Any>) {
    CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
      // async gets no dispatcher of its own, so decoding runs on the Main context inherited from
      // launch.
      val stockQuoteGroupList = async {
        var stockQuoteGroupList: List<StockQuoteGroup> = mutableListOf<StockQuoteGroup>()
        val data = Util.dictionaryString(responseDictionary, "data")
        // An empty "data" string skips decoding, so the callback receives an empty list.
        if (data.length > 0) {
          val dataList = Util.jsonListDecode(data)
          stockQuoteGroupList = StockUtil.buildStockGroupList(dataList)
        }
        stockQuoteGroupList
      }.await()

      completionBlock( stockQuoteGroupList )
    }
  }

}
