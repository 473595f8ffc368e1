/*
 * Holds one SEC filing record and converts it to and from a string-keyed map or JSON text using
 * Klaxon. fromDictionary reads five keys through Util helpers, and toDictionary writes the same
 * five keys back, so a record can be passed through toJson and then fromJson. filingHref picks
 * which link to open.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import java.util.Date

class SecFiling {
  var date: Date = dateEmpty
  var type: String = stringEmpty
  var title: String = stringEmpty
  var url: String = stringEmpty
  var edgarUrl: String = stringEmpty

  /** The filing document: the EDGAR page when given, else the summary page. */
  val filingHref: String get() = if (edgarUrl.isNotEmpty()) edgarUrl else url

  companion object {
    fun fromDictionary(dictionary: Map<String, Any?>): SecFiling {
      return SecFiling().also {
        // The date is carried as a long timestamp under "date" and becomes a Date only through
        // Util.dateFromTimestamp; toDictionary reverses this with Util.dateToTimestamp.
        it.date = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "date"))
        it.type = Util.dictionaryString(dictionary, "type")
        it.title = Util.dictionaryString(dictionary, "title")
        it.url = Util.dictionaryString(dictionary, "url")
        it.edgarUrl = Util.dictionaryString(dictionary, "edgarUrl")
      }
    }

    /**
     * Output keeps input order, one SecFiling per map, so an empty input gives an empty list.
     */
    fun fromDictionaryList(dictionaryList: List<Map<String, Any?>>): List<SecFiling> {
      val objList = mutableListOf<SecFiling>()
      dictionaryList.forEach { dictionary ->
        objList.add(SecFiling.fromDictionary(dictionary))
      }
      return objList
    }

    fun toDictionaryList(secFilingList: List<SecFiling>): JsonArray<JsonObject> {
      val dictionaryList = JsonArray<JsonObject>()
      secFilingList.forEach { secFiling ->
        dictionaryList.add(secFiling.toDictionary())
      }
      return dictionaryList
    }

    fun fromJson(json: String): SecFiling {
      return SecFiling.fromDictionary(Util.jsonDecode(json))
    }
  }

  fun toDictionary(): JsonObject {
    return JsonObject().also {
      it["date"] = Util.dateToTimestamp(date)
      it["type"] = type
      it["title"] = title
      it["url"] = url
      it["edgarUrl"] = edgarUrl
    }
  }

  fun toJson(): String {
    return toDictionary().toJsonString()
  }
}
