/*
 * Holds a named stock screen (exchange, criteria strings, sort key and result limit) and keeps
 * every saved screen in the shared `instanceAll` list, which is persisted as one JSON string in
 * `Setting.instance.stockScreenList`. `toDictionary` and `fromDictionary` use the same five keys,
 * so `saveAll` and `loadAll` round-trip a list. Each CRUD method in the companion edits
 * `instanceAll` and then writes the whole list back through `saveInstanceAll`. Screens are matched
 * first by object identity and then by `name`.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class StockScreen {
    var name = stringEmpty
    var exchange = stringEmpty
    var criteriaList = mutableListOf<String>()
    var sortBy = stringEmpty
    var limit = 0

    /**
     * MD5 of the JSON form of all five fields, so any change to name, exchange, criteria, sort key
     * or limit changes it.
     */
    val hashText: String
        get() = TextUtil.md5(Util.jsonEncode(toDictionary()))

    /// criteria = "RSI-14:[-,70]"
    fun isCriteriaSelected(criteria: String): Boolean {
        // A range criterion such as "volume:[500K,10M]" yields the part before ":[" as the prefix.
        // A flag criterion such as "SMA-50:1" has no bracketed range, so it falls to the
        // exact-match branch.
        val prefix = TextUtil.extractString(criteria, "(.+):\\[.+\\]")
        var match = false
        if (prefix.isNotEmpty()) {
            val fullPrefix = "$prefix:"
            // With a prefix, any stored range for the same key counts as selected, whatever its
            // bounds: "volume:[1M,5M]" matches a query of "volume:[500K,10M]".
            match = criteriaList.any { it.startsWith(fullPrefix) }
        } else {
            match = criteriaList.any { criteria == it }
        }
        return match
    }

    /// criteria = "RSI-14:[-,70]"
    fun removeCriteria(criteria: String) {
        var existingCriteria = ""
        // Uses the same prefix rule as `isCriteriaSelected`, so a range criterion removes the
        // stored range for that key even if its bounds differ.
        val prefix = TextUtil.extractString(criteria, "(.+):\\[.+\\]")
        if (prefix.isNotEmpty()) {
            val fullPrefix = "$prefix:"
            existingCriteria = criteriaList.firstOrNull { it.startsWith(fullPrefix) } ?: ""
        } else {
            existingCriteria = criteriaList.firstOrNull { criteria == it } ?: ""
        }
        // Only the first match is removed, and an unmatched criterion leaves the list unchanged.
        if (existingCriteria.isNotEmpty()) criteriaList.remove(existingCriteria)
    }

    /** CRUD */

    val isInStorage: Boolean get() = instanceAll.any { it == this }
    /**
     * StockScreen does not override `equals`, so `isInStorage` tests identity, while this looks
     * for a different stored object with the same name.
     */
    fun counterpartInStorage(): StockScreen? = instanceAll.firstOrNull { it.name == name }
    /**
     * Returns this object if it is stored itself, otherwise the stored screen sharing its name, or
     * null.
     */
    fun stockScreenInStorage(): StockScreen? = if (isInStorage) this else counterpartInStorage()

    /**
     * These keys must stay the same as the ones `fromDictionary` reads, or saved screens lose
     * fields on reload.
     */
    fun toDictionary(): JsonObject {
        val map = JsonObject()
        map["name"] = name
        map["exchange"] = exchange
        map["criteriaList"] = criteriaList
        map["sortBy"] = sortBy
        map["limit"] = limit
        return map
    }

    companion object {
        val sharedSortByMappingList = buildSortByMappingList()

        /**
         * Maps a sort key to its display label: "volume.desc" gives "Volume - Descending", and an
         * unknown key gives "".
         */
        fun sortByName(key: String): String {
            return sharedSortByMappingList.firstOrNull { it.key == key }?.value ?: ""
        }

        /**
         * Each metric has an ".asc" and a ".desc" key, and the part before the dot is the value
         * stored in `sortBy`.
         */
        fun buildSortByMappingList(): List<KeyValuePair> {
            return arrayListOf(
                KeyValuePair("marketCapitalization.asc", "Market Cap - Ascending"),
                KeyValuePair("marketCapitalization.desc", "Market Cap - Descending"),
                KeyValuePair("volume.asc", "Volume - Ascending"),
                KeyValuePair("volume.desc", "Volume - Descending"),
                KeyValuePair("changeInPercent.asc", "Change % - Ascending"),
                KeyValuePair("changeInPercent.desc", "Change % - Descending"),
                KeyValuePair("symbol.asc", "Symbol - Ascending"),
                KeyValuePair("symbol.desc", "Symbol - Descending"),
                KeyValuePair("lastTrade.asc", "Price - Ascending"),
                KeyValuePair("lastTrade.desc", "Price - Descending"),
                KeyValuePair("change.asc", "Change - Ascending"),
                KeyValuePair("change.desc", "Change - Descending"),
                KeyValuePair("peRatio.asc", "P/E Ratio - Ascending"),
                KeyValuePair("peRatio.desc", "P/E Ratio - Descending"),
                KeyValuePair("earningsPerShare.asc", "Earnings Per Share - Ascending"),
                KeyValuePair("earningsPerShare.desc", "Earnings Per Share - Descending"),
                KeyValuePair("priceSales.asc", "Price/Sales - Ascending"),
                KeyValuePair("priceSales.desc", "Price/Sales - Descending"),
                KeyValuePair("dividend.asc", "Dividend/Share - Ascending"),
                KeyValuePair("dividend.desc", "Dividend/Share - Descending"),
                KeyValuePair("dividendYield.asc", "Dividend Yield - Ascending"),
                KeyValuePair("dividendYield.desc", "Dividend Yield - Descending"),
                KeyValuePair("Return-YTD.asc", "Return-YTD - Ascending"),
                KeyValuePair("Return-YTD.desc", "Return-YTD - Descending"),
                KeyValuePair("Return-1Y.asc", "Return-1Y - Ascending"),
                KeyValuePair("Return-1Y.desc", "Return-1Y - Descending"),
                KeyValuePair("Return-2Y.asc", "Return-2Y - Ascending"),
                KeyValuePair("Return-2Y.desc", "Return-2Y - Descending"))
        }

        /**
         * Must be initialised before `instanceAll`, because `loadAll` reads it when stored
         * settings are empty; companion properties initialise in textual order.
         */
        val defaultStockScreenList = buildDefaultStockScreenList()

        fun buildDefaultStockScreenList(): MutableList<StockScreen> {
            return defaultMainStockScreenList()
        }

        /**
         * Builds six new screens on each call, all sorted by market cap descending with limit 50.
         * Criteria take either the flag form "key:1" or the range form "key:[min,max]".
         */
        fun defaultMainStockScreenList(): MutableList<StockScreen> {
            val list = mutableListOf<StockScreen>()

            val sma50Screen = StockScreen()
            sma50Screen.name = "Cross Up SMA-50"
            sma50Screen.exchange = "NYSE"
            sma50Screen.sortBy = "marketCapitalization.desc"
            sma50Screen.limit = 50
            sma50Screen.criteriaList.add("SMA-50:1")
            sma50Screen.criteriaList.add("marketCapitalization:[500K,100B]")

            list.add(sma50Screen)

            val volumeScreen = StockScreen()
            volumeScreen.name = "High Volume Stocks"
            volumeScreen.exchange = "NYSE"
            volumeScreen.criteriaList.add("volume:[500K," +
                    "10M]")
            volumeScreen.sortBy = "marketCapitalization.desc"
            volumeScreen.limit = 50

            list.add(volumeScreen)

            val return1YScreen = StockScreen()
            return1YScreen.name = "High Return Stocks"
            return1YScreen.exchange = "NASDAQ"
            return1YScreen.criteriaList.add("Return-1Y:[100,1000]")
            return1YScreen.sortBy = "marketCapitalization.desc"
            return1YScreen.limit = 50

            list.add(return1YScreen)

            val upMaxMinScreen  = StockScreen()
            upMaxMinScreen.name = "52 Weeks High"
            upMaxMinScreen.exchange = "NASDAQ"
            upMaxMinScreen.criteriaList.add("OneYearMaxMin:1")
            upMaxMinScreen.sortBy = "marketCapitalization.desc"
            upMaxMinScreen.limit = 50

            list.add(upMaxMinScreen)

            val gapScreen  = StockScreen()
            gapScreen.name = "Gap Up 10%"
            gapScreen.exchange = "NASDAQ"
            gapScreen.criteriaList.add("GapUpDown-0_1:1")
            gapScreen.sortBy = "marketCapitalization.desc"
            gapScreen.limit = 50

            list.add(gapScreen)

            val candlestickScreen  = StockScreen()
            candlestickScreen.name = "Chart Signal Scan"
            candlestickScreen.exchange = "NYSE-NASDAQ"
            candlestickScreen.criteriaList.add("EMA-10:1")
            candlestickScreen.criteriaList.add("MACD-26-12:1")
            candlestickScreen.criteriaList.add("CDLDOJI:1")
            candlestickScreen.sortBy = "marketCapitalization.desc"
            candlestickScreen.limit = 50

            list.add(candlestickScreen)

            return list
        }

        fun fromDictionary(dictionary: Map<String, Any?>): StockScreen {
            val stockScreen = StockScreen()
            stockScreen.name = Util.dictionaryString(dictionary, "name")
            stockScreen.exchange = Util.dictionaryString(dictionary, "exchange")
            // Copied into a mutable list so that `removeCriteria` and later adds can edit it.
            stockScreen.criteriaList = Util.dictionaryStringList(dictionary, "criteriaList").toMutableList()
            stockScreen.sortBy = Util.dictionaryString(dictionary, "sortBy")
            stockScreen.limit = Util.dictionaryInt(dictionary, "limit")
            return stockScreen
        }

        fun toDictionaryList(stockScreenList: List<StockScreen>): JsonArray<JsonObject> {
            val list = JsonArray<JsonObject>()
            stockScreenList.forEach {
                list.add(it.toDictionary())
            }
            return list
        }

        fun fromDictionaryList(stockScreenItemList: List<Map<String, Any>>): List<StockScreen> {
            val list = mutableListOf<StockScreen>()
            stockScreenItemList.forEach {
                list.add(fromDictionary(it))
            }
            return list
        }


        /**
         * Loaded once when the companion initialises, and it is the list that every CRUD method
         * below edits.
         */
        var instanceAll = loadAll()
        fun instanceReset() {
            // Reloads from the stored settings, discarding changes that were made in memory but
            // not saved.
            instanceAll.replaceWith(loadAll())
        }

        fun saveInstanceAll() {
            saveAll(instanceAll)
        }

        ////////////////////////////////////////////////////////
        // MARK: - Disk Storage
        ////////////////////////////////////////////////////////

        fun loadAll(): MutableList<StockScreen> {
            var list = mutableListOf<StockScreen>()
            // An empty stored string means nothing has been saved yet, so the built-in defaults
            // are used.
            if (Setting.instance.stockScreenList.isEmpty()) {
                list = defaultStockScreenList
            } else {
                Util.jsonListDecode(Setting.instance.stockScreenList).forEach {
                    list.add(fromDictionary(it))
                }
            }
            return list
        }

        fun saveAll(allStockScreen: List<StockScreen>) {
            Setting.instance.stockScreenList = Util.jsonEncode(toDictionaryList(allStockScreen))
        }

        //
        // MARK: - StockScreen+CRUD
        //

        fun isIdentifierUniqueInStorage(name: String): Boolean {
            // Uniqueness is by `name` only, the same key `counterpartInStorage` and `save` use.
            return stockScreenInStorageWithName(name) == null
        }

        fun stockScreenInStorageWithName(name: String): StockScreen? {
            return instanceAll.firstOrNull { it.name == name }
        }

        @discardableResult
        fun save(stockScreen: StockScreen): Boolean {
            // The object itself is already in the list, so only a write to disk is needed.
            if (stockScreen.isInStorage) {
                // fast path ensures same object updated
                saveInstanceAll()
            } else {
                val matchStockScreen = stockScreen.counterpartInStorage()
                if (matchStockScreen != null) {
                    // The counterpart was just found in `instanceAll`, so `index` is expected to
                    // be valid, and the new object takes its place at the same position.
                    val index = instanceAll.indexOf(matchStockScreen)
                    if (index != -1) {
                        instanceAll[index] = stockScreen
                        saveInstanceAll()
                    }
                } else {
                    // A new name is appended at the end.
                    instanceAll.add(stockScreen)
                    saveInstanceAll()
                }
            }
            // Returns true in all three branches.
            return true
        }

        @discardableResult
        fun delete(stockScreen: StockScreen): Boolean {
            // Deletes either this object or the stored screen with the same name, and returns
            // false only when neither exists.
            stockScreen.stockScreenInStorage()?.let {
                instanceAll.remove(it)
                saveInstanceAll()
                return  true
            }
            return false
        }

        @discardableResult
        fun deleteAtIndex(index: Int): Boolean {
            // An out-of-range index changes nothing and skips the save.
            return if (index >= 0 && index < instanceAll.size) {
                instanceAll.removeAt(index)
                saveInstanceAll()
                true
            } else {
                false
            }
        }

        @discardableResult
        fun move(fromIndex: Int, toIndex: Int): Boolean {
            return if (fromIndex >= 0 && fromIndex < instanceAll.size && toIndex >= 0 && toIndex < instanceAll.size) {
                val stockScreen = instanceAll[fromIndex]
                // Removal happens before insertion, so `toIndex` refers to positions in the
                // shortened list. Moving 0 to 2 in [A,B,C] gives [B,C] and then [B,C,A], which is
                // why `toIndex == size - 1` still appends.
                instanceAll.removeAt(fromIndex)
                instanceAll.add(toIndex, stockScreen)
                saveInstanceAll()
                true
            } else {
                false
            }
        }

    }
}
