/*
 * Models the stock list display modes together with the user's chosen order and enabled flags, and
 * saves them as JSON in Setting. The companion keeps two shared collections: sharedStockViewMode
 * maps identifiers to freshly built default entries, and sharedStockViewModeList holds the user's
 * ordered list, read once from Setting or taken from the defaults. Only identifier and enabled are
 * stored, so loading matches each stored identifier against the map to recover name and
 * listViewMode. Saving writes the JSON, replaces the contents of the shared list in place and
 * rebuilds the map from the defaults.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class StockViewMode {
    var name = stringEmpty
    var identifier = stringEmpty
    /**
     * Entries whose stored identifier is not in sharedStockViewMode keep this default mode.
     */
    var listViewMode= StockListViewMode.SummaryChart
    var enabled = true

    /**
     * fromDictionary needs a separate instance so that setting enabled on the result leaves the
     * shared map entry unchanged.
     */
    fun shallowClone(): StockViewMode {
        val instance = StockViewMode()
        instance.identifier = identifier
        instance.name = name
        instance.listViewMode = listViewMode
        instance.enabled = enabled
        return instance
    }
    /**
     * name and listViewMode are left out, so on load they come from the map by identifier and are
     * lost for an identifier the map lacks.
     */
    fun toDictionary(): JsonObject {
        val result = JsonObject()
        result["identifier"] = identifier
        result["enabled"] = enabled
        return result
    }

    companion object {
        /**
         * This map must stay declared before sharedStockViewModeList, because companion
         * initializers run in order and loading the list calls fromDictionary, which reads this
         * map.
         */
        val sharedStockViewMode : MutableMap<String, StockViewMode> = buildSharedStockViewMode()
        val sharedStockViewModeList = userStockViewModeList()

        /**
         * Scans forward from the first entry with this mode, then wraps to the first enabled
         * entry. For example, with SummaryChart, FullChart (disabled) and CompactChart,
         * SummaryChart gives CompactChart, and CompactChart wraps back to SummaryChart. If no
         * other mode is enabled, the given mode itself can come back.
         */
        fun nextStockListViewMode(listViewMode: StockListViewMode): StockListViewMode {
            //find next enabled mode in current order
            sharedStockViewModeList.forEachIndexed { currentIndex, stockViewMode ->
                if (stockViewMode.listViewMode == listViewMode) {
                    // For the last entry this range is empty, so control falls through to the
                    // wrap-around search.
                    for (nextIndex in currentIndex + 1..sharedStockViewModeList.size - 1) {
                        val nextMode = sharedStockViewModeList[nextIndex]
                        if (nextMode.enabled) {
                            return nextMode.listViewMode
                        }
                    }
                }
            }
            //find enabled new mode from start
            sharedStockViewModeList.forEach { stockViewMode ->
                if (stockViewMode.enabled) {
                    return stockViewMode.listViewMode
                }
            }
            //all modes disabled, keep original
            return listViewMode
        }
        fun userStockViewModeList() : MutableList<StockViewMode> {
            val json = Setting.instance.stockViewModeList
            // An empty setting means nothing has been saved yet.
            if (json.isEmpty()) return defaultStockViewModeList()
            return jsonToList(json)
        }
        /**
         * Persists the new order and flags, then reloads both shared collections.
         */
        fun saveUserStockViewModeList(stockViewModeList: List<StockViewMode>) {
            val json = listToJson(stockViewModeList)
            Setting.instance.stockViewModeList = json
            // The copy is taken before the clear, so passing sharedStockViewModeList itself does
            // not empty the data being saved. The StockViewMode objects are shared and not cloned.
            val newList = stockViewModeList.toList()
            sharedStockViewModeList.clear()
            sharedStockViewModeList.addAll(newList)
            sharedStockViewMode.clear()
            // The map is rebuilt from the defaults, so its entries keep default names and enabled
            // = true whatever flags were saved.
            sharedStockViewMode.putAll(buildSharedStockViewMode())
        }
        /**
         * Keeps the order of identifierList, skips unknown identifiers and adds duplicates twice.
         * The entries come from the map, so they carry the default flags.
         */
        fun stockViewModeListByIdentifierList(identifierList: List<String>) : MutableList<StockViewMode> {
            val stockViewModeList = mutableListOf<StockViewMode>()
            identifierList.forEach{ identifier ->
                val stockViewMode = sharedStockViewMode[identifier]
                stockViewMode?.let {
                    stockViewModeList.add(it)
                }
            }
            return stockViewModeList
        }
        /**
         * Each call creates new instances. Identifiers are the stored keys, so changing any one,
         * "ComapctChart" included, leaves previously saved entries unmatched.
         */
        fun defaultStockViewModeList(): MutableList<StockViewMode> {
            val stockViewModeList = mutableListOf<StockViewMode>()
            var item = StockViewMode()
            item.listViewMode = StockListViewMode.SummaryChart
            item.name = Language.stockListViewModeSummaryChart
            item.identifier = "SummaryChart"
            item.enabled = true
            stockViewModeList.add(item)
            item = StockViewMode()
            item.listViewMode = StockListViewMode.FullChart
            item.name = Language.stockListViewModeLargeChart
            item.identifier = "LargeChart"
            item.enabled = true
            stockViewModeList.add(item)
            item = StockViewMode()
            item.listViewMode = StockListViewMode.CompactChart
            item.name = Language.stockListViewModeCompactChart
            item.identifier = "ComapctChart"
            item.enabled = true
            stockViewModeList.add(item)
            item = StockViewMode()
            item.listViewMode = StockListViewMode.Board
            item.name = Language.stockListViewModeLargeCard
            item.identifier = "LargeCard"
            item.enabled = true
            stockViewModeList.add(item)
            item = StockViewMode()
            item.listViewMode = StockListViewMode.CompactBoard
            item.name = Language.stockListViewModeCompactCard
            item.identifier = "CompactCard"
            item.enabled = true
            stockViewModeList.add(item)
            item = StockViewMode()
            item.listViewMode = StockListViewMode.HeatMap
            item.name = Language.stockListViewModeHeatMap
            item.identifier = "HeatMap"
            item.enabled = true
            stockViewModeList.add(item)
            item = StockViewMode()
            item.listViewMode = StockListViewMode.Visual
            item.name = Language.stockListViewModeVisualMap
            item.identifier = "VisualMap"
            item.enabled = true
            stockViewModeList.add(item)
            item = StockViewMode()
            item.listViewMode = StockListViewMode.QuoteLine
            item.name = Language.stockListViewModeQuoteLine
            item.identifier = "QuoteLine"
            item.enabled = true
            stockViewModeList.add(item)
            return stockViewModeList
        }
        /**
         * The first entry with the mode decides, and a mode missing from the list counts as
         * disabled.
         */
        fun isViewModeEnabled(listViewMode: StockListViewMode, stockViewModeList: List<StockViewMode>): Boolean {
            stockViewModeList.forEach { stockViewMode ->
                if (stockViewMode.listViewMode == listViewMode) {
                    return stockViewMode.enabled
                }
            }
            return false
        }
        /**
         * Looks only in the shared user list and returns an empty string when the mode is absent.
         */
        fun stockListViewModeName(listViewMode: StockListViewMode): String {
            sharedStockViewModeList.forEach { stockViewMode ->
                if (stockViewMode.listViewMode == listViewMode) {
                    return stockViewMode.name
                }
            }
            return ""
        }
        fun buildSharedStockViewMode(): MutableMap<String, StockViewMode> {
            val map = mutableMapOf<String, StockViewMode>()
            val stockViewModeList = defaultStockViewModeList()
            stockViewModeList.forEach { item ->
                map[item.identifier] = item
            }
            return map
        }
        fun listToJson(stockViewModeList: List<StockViewMode>): String {
            val array = toDictionaryList(stockViewModeList)
            return Util.jsonEncode(array)
        }
        fun jsonToList(json: String): MutableList<StockViewMode> {
            val array = Util.jsonListDecode(json)
            return fromDictionaryList(array)
        }

        /**
         * An unknown identifier produces a fresh instance with an empty identifier and the
         * SummaryChart mode, but its enabled flag is still read.
         */
        fun fromDictionary(dictionary: Map<String, Any?>) : StockViewMode {
            val identifier = Util.dictionaryString(dictionary,"identifier")
            val item = sharedStockViewMode[identifier]
            val result = item?.shallowClone() ?: StockViewMode()
            // toDictionary writes the flag as a boolean; a stored 1 also counts as enabled.
            result.enabled = Util.dictionaryBoolean(dictionary, "enabled")
            return result
        }
        fun toDictionaryList(stockViewModeList: List<StockViewMode>): JsonArray<JsonObject> {
            val array = JsonArray<JsonObject>()
            stockViewModeList.forEach { stockViewMode ->
                array.add(stockViewMode.toDictionary())
            }
            return array
        }
        /**
         * The output keeps the input order and has one entry per dictionary, so unmatched
         * identifiers still produce entries.
         */
        fun fromDictionaryList(stockViewModeItemList: List<Map<String,Any?>>) : MutableList<StockViewMode> {
            val list = mutableListOf<StockViewMode>()
            stockViewModeItemList.forEach { dictionaryItem ->
                list.add(fromDictionary(dictionaryItem))
            }
            return list
        }
    }
}
