/*
 * Represents one symbol in a comparison chart, with its line color and an enabled flag. It
 * converts to and from a dictionary. The color is stored as a string through `colorToString` and
 * restored with `stringToColor`. The companion object also converts whole lists and builds a
 * `ChartDrawing`.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

////////////////////////////////////////////////////////
//             ComparisonStock
////////////////////////////////////////////////////////

class ComparisonStock
{

    ////////////////////////////////////////////////////////
    //              publicVariables
    ////////////////////////////////////////////////////////
    var symbol = stringEmpty
    // Held as an int here, but written to dictionaries as a string.
    var color = 0
    var enabled = true

    ////////////////////////////////////////////////////////
    //              serialization
    ////////////////////////////////////////////////////////
    fun toDictionary() : JsonObject
    {
        val dictionary = JsonObject()
        dictionary["symbol"] = symbol
        dictionary["enabled"] = enabled
        // Converted to text so that `fromDictionary` can turn it back with `stringToColor`.
        dictionary["color"] = colorToString(color)

        return dictionary
    }

    ////////////////////////////////////////////////////////
    //              staticLifeCycle
    ////////////////////////////////////////////////////////
    companion object
    {
        fun fromDictionary(dictionary : Map<String, Any?>) : ComparisonStock
        {
            val item = ComparisonStock()
            item.symbol = Util.dictionaryString(dictionary, "symbol")
            // Read as a boolean under the same "enabled" key that `toDictionary` writes.
            item.enabled = Util.dictionaryBoolean(dictionary, "enabled")
            item.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return item
        }

        fun fromDictionaryList(dictionaryList : List<Map<String, Any?>>) : List<ComparisonStock>
        {
            val itemList = mutableListOf<ComparisonStock>()
            for (dictionary in dictionaryList)
                // One item per dictionary, in input order.
                itemList.add(ComparisonStock.fromDictionary(dictionary))
            return itemList
        }

        fun toDictionaryList(comparisonStockList : List<ComparisonStock>) : JsonArray<JsonObject>
        {
            val list = JsonArray<JsonObject>()
            // An empty input yields an empty `JsonArray`, the same result the loop alone would
            // give.
            if (comparisonStockList.isNotEmpty())
                for (item in comparisonStockList)
                    list.add(item.toDictionary())

            return list
        }

        fun stockQuoteListComparisonChartDrawing(title : String,
                stockQuoteList : List<StockQuote>,
                chartRange : StockChartRangeType) : ChartDrawing
        {
            val drawing = ChartDrawing()

            return drawing
        }

    }
}
