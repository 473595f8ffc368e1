/*
 * Callable that pulls the list of dictionaries stored under "cpiHistoricData" out of a response
 * and hands it to the completion block.
 */
package com.alvelia.crypto

class CpiHistoricDataProcessor(
    private val completionBlock: (List<Map<String, Any?>>) -> Unit) : (Map<String, Any?>) -> Unit {
  override operator fun invoke(responseDictionary: Map<String, Any?>) {
    val cpiHistoricData = Util.dictionaryDictionaryList(responseDictionary, "cpiHistoricData")
    completionBlock(cpiHistoricData)
  }
}
