/*
 * Decodes the "data" JSON text of a response map into a map, returning a new empty map when that
 * text is empty.
 */
package com.alvelia.crypto

suspend fun recentEarningsDoInBackground(responseDictionary: Map<String, Any>): Map<String, Any> {
  val emptyDictionary = mutableMapOf<String, Any>()
  val data = Util.dictionaryString(responseDictionary, "data")
  return when (data.length) {
    0 -> emptyDictionary
    else -> Util.jsonDecode(data) as Map<String, Any>
  }
}
