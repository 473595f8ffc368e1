/*
 * Decodes the JSON string under the response's "data" key into earnings-date quote groups and
 * delivers them to the completion block. The work runs in a coroutine, so invoke returns before
 * the block is called.
 */
package com.alvelia.crypto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class EarningCalendarProcessingBlock(private val completionBlock: (List<StockQuoteGroup>) -> Unit) :
    (Map<String, Any?>) -> Unit {
  override fun invoke(responseDictionary: Map<String, Any?>) {
    CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
      // async inherits the main dispatcher, so decoding also runs on the main thread; await simply
      // hands its result on.
      val stockQuoteGroupList = async {
        val data = Util.dictionaryString(responseDictionary, "data")
        val jsonObject = Util.jsonDecode(data)
        StockUtil.buildEarningDateStockQuoteGroupList(jsonObject)
      }
      completionBlock(stockQuoteGroupList.await())
    }
  }
}
