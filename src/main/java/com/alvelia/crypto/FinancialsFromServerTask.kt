/*
 * Suspending task that reads the nested "financials" dictionary from a response and returns its
 * "financials" list of dictionaries.
 */
package com.alvelia.crypto

class FinancialsFromServerTask(
    private val responseDictionary: Map<String, Any?>) {
  suspend operator fun invoke(): List<Map<String, Any?>> {
    val financials = Util.dictionaryDictionary(responseDictionary, "financials")
    return Util.dictionaryDictionaryList(financials, "financials")
  }
}
