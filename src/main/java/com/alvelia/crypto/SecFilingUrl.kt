/*
 * Pairs a display title with one link URL, with the same map and JSON conversion pattern as
 * SecFiling but with only the two keys "title" and "url". fromDictionaryList keeps input order,
 * and toDictionary writes back exactly the keys that fromDictionary reads.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class SecFilingUrl {

  var title: String = stringEmpty
  var url: String = stringEmpty

  companion object {

    fun fromDictionary(dictionary: Map<String, Any?>): SecFilingUrl {
      return SecFilingUrl().also {
        it.title = Util.dictionaryString(dictionary, "title")
        it.url = Util.dictionaryString(dictionary, "url")
      }
    }

    fun fromDictionaryList(dictionaryList: List<Map<String, Any?>>): List<SecFilingUrl> {
      val objList = mutableListOf<SecFilingUrl>()
      dictionaryList.forEach { dictionary ->
        objList.add(fromDictionary(dictionary))
      }
      return objList
    }

    fun toDictionaryList(secFilingUrlList: List<SecFilingUrl>): JsonArray<JsonObject> {
      val dictionaryList = JsonArray<JsonObject>()
      secFilingUrlList.forEach { secFilingUrl ->
        dictionaryList.add(secFilingUrl.toDictionary())
      }
      return dictionaryList
    }

    fun fromJson(json: String): SecFilingUrl {
      return fromDictionary(Util.jsonDecode(json))
    }
  }

  fun toDictionary(): JsonObject {
    return JsonObject().also {
      it["title"] = title
      it["url"] = url
    }
  }

  fun toJson(): String {
    return toDictionary().toJsonString()
  }
}
