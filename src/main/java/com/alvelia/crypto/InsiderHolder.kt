/*
 * Holds one insider holder's name, relation, link, transaction text, two dates and direct
 * position, and converts it to and from Klaxon JSON. toDictionary writes each field under a key
 * equal to its property name, with both dates turned into timestamps by Util. fromDictionary reads
 * the same keys back through the Util helpers, so the key strings in the two methods must be kept
 * in step. The list helpers map these single-item conversions over a list and keep its order.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import com.beust.klaxon.json

class InsiderHolder {
	var name = stringEmpty
	var relation = stringEmpty
	var url = stringEmpty
	var transactionDescription = stringEmpty
	var latestTransDate = dateEmpty
	var positionDirect = 0.0
	var positionDirectDate = dateEmpty

	/**
	 * Dates are written as timestamps rather than date objects, and fromDictionary expects them in
	 * that form.
	 */
	fun toDictionary(): JsonObject {
		return json {
			obj(
					"name" to name,
					"relation" to relation,
					"url" to url,
					"transactionDescription" to transactionDescription,
					"latestTransDate" to Util.dateToTimestamp(latestTransDate),
					"positionDirectDate" to Util.dateToTimestamp(positionDirectDate),
					"positionDirect" to positionDirect
			)
		}
	}

	fun toJson(): String {
		return (toDictionary().toJsonString())
	}

	companion object {
		/**
		 * Builds a new holder on every call, and the Util dictionary helpers decide what a missing
		 * or mistyped key turns into.
		 */
		fun fromDictionary(dictionary: Map<String, Any?>): InsiderHolder {
			return InsiderHolder().apply {
				name = Util.dictionaryString(dictionary,"name")
				relation = Util.dictionaryString(dictionary,"relation")
				url = Util.dictionaryString(dictionary,"url")
				transactionDescription = Util.dictionaryString(dictionary,"transactionDescription")
				latestTransDate = Util.dateFromTimestamp(Util.dictionaryLong(dictionary,"latestTransDate"))
				positionDirectDate = Util.dateFromTimestamp(Util.dictionaryLong(dictionary,"positionDirectDate"))
				positionDirect = Util.dictionaryDouble(dictionary,"positionDirect")
			}
		}

		fun fromJson(json: String): InsiderHolder {
			// Goes through the same path as fromDictionary, so the JSON must decode to a map with
			// the keys that toDictionary writes.
			return InsiderHolder.fromDictionary(Util.jsonDecode(json))
		}

		fun fromDictionaryList(
			dictionaryList: List<Map<String, Any?>>
				 ): List<InsiderHolder> {
			return dictionaryList.map { fromDictionary(it) }
		}

		fun toDictionaryList(insiderHolderList: List<InsiderHolder>): JsonArray<JsonObject> {
			return JsonArray<JsonObject>().apply {
				insiderHolderList.forEach { this.add(it.toDictionary()) }
			}
		}
	}
}
