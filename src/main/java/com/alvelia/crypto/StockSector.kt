/*
 * Holds one sector's up and down values, up and down counts, and member symbols, and converts them
 * to and from Klaxon JSON objects. fromDictionary reads each field through Util helpers except
 * name, which it takes from StockMapping by sectorSymbol. Because toDictionary writes name but
 * fromDictionary ignores it, a round trip replaces a stored name with the mapped one. The list
 * helpers convert each element in order.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class StockSector {

    var sectorSymbol = stringEmpty
    var name = stringEmpty
    var up = 0.0
    var down = 0.0
    var upCount = 0
    var downCount = 0
    var symbolList: List<String> = mutableListOf()

    fun toDictionary(): JsonObject {
        val dictionary = JsonObject()
        dictionary["sectorSymbol"] = sectorSymbol
        dictionary["name"] = name
        dictionary["up"] = up
        dictionary["down"] = down
        dictionary["upCount"] = upCount
        dictionary["downCount"] = downCount
        dictionary["symbolList"] = symbolList
        return dictionary
    }

    fun toJson(): String {
        return toDictionary().toJsonString()
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): StockSector {
            val stockSector = StockSector()
            stockSector.sectorSymbol = Util.dictionaryString(dictionary, "sectorSymbol")
            // A symbol missing from the mapping leaves name empty.
            stockSector.name = StockMapping.stockSectorNameMapping[stockSector.sectorSymbol] ?: ""
            stockSector.up = Util.dictionaryDouble(dictionary, "up")
            stockSector.down = Util.dictionaryDouble(dictionary, "down")
            stockSector.upCount = Util.dictionaryInt(dictionary, "upCount")
            stockSector.downCount = Util.dictionaryInt(dictionary, "downCount")
            stockSector.symbolList = Util.dictionaryStringList(dictionary, "symbolList")
            return stockSector
        }

        /**
         * An empty input list gives an empty result.
         */
        fun fromDictionaryList(dictionaryList: List<Map<String, Any?>>): List<StockSector> {
            val list = mutableListOf<StockSector>()
            for (dictionary in dictionaryList) {
                list.add(fromDictionary(dictionary))
            }
            return list
        }

        /**
         * Each sector becomes one JSON object, in the same order as the input list.
         */
        fun toDictionaryList(stockSectorList: List<StockSector>): JsonArray<JsonObject> {
            val dictionaryList = JsonArray<JsonObject>()
            for (stockSector in stockSectorList) {
                dictionaryList.add(stockSector.toDictionary())
            }
            return dictionaryList
        }

        fun fromJson(json: String): StockSector {
            // The JSON is decoded to a dictionary and then read by fromDictionary, so the same
            // name lookup applies.
            return fromDictionary(Util.jsonDecode(json))
        }
    }

}
