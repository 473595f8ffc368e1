/*
 * Reads the "symbolList" entry of a response map as a list of strings and passes it to the
 * completion callback.
 */
package com.alvelia.crypto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class PremarketTrendingSymbolListBlock(
  private val completionBlock: (List<String>) -> Unit
): Function1<Map<String, Any>, Unit> {

  override operator fun invoke(responseDictionary: Map<String, Any>) {
    CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
      // The async block inherits Main from launch, so the lookup and the callback both run there.
      val symbolList = async {
        Util.dictionaryStringList(responseDictionary, "symbolList")
      }.await()

      completionBlock(symbolList)
    }
  }

}
