/*
 * Keeps a user-edited list of symbols with manually set prices, stored as JSON in
 * Setting.instance.unlistedSymboldList, and exposes them as StockQuote objects for lookup by
 * symbol. instanceAll holds the live list; save, delete, deleteAtIndex and move edit it and then
 * call saveInstanceAll, which writes the list back to the setting and rebuilds
 * sharedUnlistedSymbolStockQuoteDictionary so lookups see the change. Two kinds of match are used:
 * isInStorage looks for this very object, while counterpartInStorage matches on the symbol string.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class UnlistedSymbol {
    var symbol = stringEmpty
    var name = stringEmpty
    var currency = stringEmpty
    var lastTrade = 0.0

    /**
     * UnlistedSymbol overrides no equals, so == here is reference identity: a separate object with
     * the same symbol reports false.
     */
    val isInStorage: Boolean
        get() {
            for (unlistedSymbol in instanceAll) {
                if (unlistedSymbol == this) {
                    return true
                }
            }
            return false
        }

    /**
     * Returns the first stored entry with an equal symbol; any later duplicates are never reached.
     */
    fun counterpartInStorage(): UnlistedSymbol? {
        for (unlistedSymbol in instanceAll) {
            if (unlistedSymbol.symbol == symbol) {
                return unlistedSymbol
            }
        }
        return null
    }

    fun unlistedSymbolInStorage(): UnlistedSymbol? {
        return if (isInStorage) {
            this
        } else {
            counterpartInStorage()
        }
    }

    fun toDictionary(): JsonObject {
        val json = JsonObject()
        json["symbol"] = symbol
        json["name"] = name
        json["currency"] = currency
        json["lastTrade"] = lastTrade
        return json
    }

    companion object {
        /**
         * Companion properties initialize in declaration order: loadAll needs this list, and the
         * quote dictionary below iterates instanceAll, so these three must stay in this order.
         */
        var defaultUnlistedSymbolList = buildDefaultUnlistedSymbolList()

        /**
         * instanceAll is a val, so a reset has to go through replaceWith on this same list rather
         * than reassignment.
         */
        val instanceAll: MutableList<UnlistedSymbol> = loadAll()

        var sharedUnlistedSymbolStockQuoteDictionary: Map<String, StockQuote> = buildSharedUnlistedSymbolStockQuoteDictionary()

        fun unlistedStockQuoteBySymbol(symbol: String): StockQuote? {
            // The lookup key is first passed through stockSymbolExchange, while the map is keyed
            // by each entry's stored symbol as is.
            val sym = StockSnapshotUtil.stockSymbolExchange(symbol)
            return sharedUnlistedSymbolStockQuoteDictionary[sym]
        }

        /**
         * The currency is not set and keeps its initial value.
         */
        fun create(symbol: String, name: String, lastTrade: Double): UnlistedSymbol {
            val unlistedSymbol = UnlistedSymbol()
            unlistedSymbol.symbol = symbol
            unlistedSymbol.name = name
            unlistedSymbol.lastTrade = lastTrade
            return unlistedSymbol
        }

        fun buildSharedUnlistedSymbolStockQuoteDictionary(): Map<String, StockQuote> {
            val dictionary = mutableMapOf<String, StockQuote>()
            instanceAll.forEach {
                val quote = StockQuote()
                quote.symbol = it.symbol
                quote.name = it.name
                quote.currency = it.currency
                quote.lastTrade = it.lastTrade
                // A manual price has no day change: it is its own previous close.
                quote.previousClose = it.lastTrade
                quote.streamer = "s1"
                // If two entries share a symbol, the later one overwrites the earlier in the map.
                dictionary[it.symbol] = quote
            }
            return dictionary
        }

        fun buildDefaultUnlistedSymbolList(): List<UnlistedSymbol> {
            val unlistedSymbolList = ArrayList<UnlistedSymbol>()
            unlistedSymbolList.add(create("FINABASE", "My unlisted symbol can be used for portfolio tracking", 100.0))
            return unlistedSymbolList
        }

        fun fromDictionary(dictionary: Map<String, Any?>): UnlistedSymbol {
            val unlistedSymbol = UnlistedSymbol()
            unlistedSymbol.symbol = Util.dictionaryString(dictionary, "symbol")
            unlistedSymbol.name = Util.dictionaryString(dictionary, "name")
            unlistedSymbol.currency = Util.dictionaryString(dictionary, "currency")
            unlistedSymbol.lastTrade = Util.dictionaryDouble(dictionary, "lastTrade")
            return unlistedSymbol
        }

        fun toDictionaryList(unlistedSymbolList: List<UnlistedSymbol>): JsonArray<JsonObject> {
            val jsonArray = JsonArray<JsonObject>()
            unlistedSymbolList.forEach { jsonArray.add(it.toDictionary()) }
            return jsonArray
        }

        fun fromDictionaryList(unlistedSymbolItemList: List<Map<String, Any?>>): List<UnlistedSymbol> {
            val unlistedSymbolList = ArrayList<UnlistedSymbol>()
            unlistedSymbolItemList.forEach { unlistedSymbolList.add(fromDictionary(it)) }
            return unlistedSymbolList
        }

        fun instanceReset() {
            instanceAll.replaceWith(loadAll())
        }

        fun saveInstanceAll() {
            saveAll(instanceAll)
            // The dictionary is rebuilt from the saved list, so quote lists pick up the change.
            sharedUnlistedSymbolStockQuoteDictionary = buildSharedUnlistedSymbolStockQuoteDictionary()
        }

        fun loadAll(): MutableList<UnlistedSymbol> {
            val allUnlistedSymbol = mutableListOf<UnlistedSymbol>()
            if (Setting.instance.unlistedSymboldList.isEmpty()) {
                // The default objects are added themselves, not copies, so edits to them also
                // change defaultUnlistedSymbolList.
                allUnlistedSymbol.addAll(defaultUnlistedSymbolList)
            } else {
                val unlistedSymbolItemList = Util.jsonListDecode(Setting.instance.unlistedSymboldList)
                unlistedSymbolItemList.forEach { allUnlistedSymbol.add(fromDictionary(it)) }
            }
            return allUnlistedSymbol
        }

        fun saveAll(allUnlistedSymbol: List<UnlistedSymbol>) {
            Setting.instance.unlistedSymboldList = Util.jsonEncode(toDictionaryList(allUnlistedSymbol))
        }

        fun isIdentifierUniqueInStorage(symbol: String): Boolean {
            return (unlistedSymbolInStorageWithSymbol(symbol) == null)
        }

        fun unlistedSymbolInStorageWithSymbol(symbol: String): UnlistedSymbol? {
            for (unlistedSymbol in instanceAll) {
                if (unlistedSymbol.symbol == symbol) {
                    return unlistedSymbol
                }
            }
            return null
        }

        /**
         * Three cases: this exact object is already stored, so its fields were edited in place and
         * only need persisting; another object with the same symbol is stored, so it is replaced
         * at the same index to keep the order; otherwise the symbol is appended. It returns true
         * in every case.
         */
        fun save(unlistedSymbol: UnlistedSymbol): Boolean {
            if (unlistedSymbol.isInStorage) {
                saveInstanceAll()
            } else {
                val existingUnlistedSymbol = unlistedSymbol.counterpartInStorage()
                if (existingUnlistedSymbol != null) {
                    // indexOf uses the same identity equality, and the counterpart was taken from
                    // instanceAll, so it is found here.
                    val index = instanceAll.indexOf(existingUnlistedSymbol)
                    if (index != -1) {
                        instanceAll[index] = unlistedSymbol
                        saveInstanceAll()
                    }
                } else {
                    instanceAll.add(unlistedSymbol)
                    saveInstanceAll()
                }
            }
            return true
        }

        fun delete(unlistedSymbol: UnlistedSymbol): Boolean {
            // Removes either this object or the first stored entry with its symbol; if neither
            // exists nothing is saved and false is returned.
            val existingUnlistedSymbol = unlistedSymbol.unlistedSymbolInStorage()
            if (existingUnlistedSymbol != null) {
                instanceAll.remove(existingUnlistedSymbol)
                saveInstanceAll()
                return true
            }
            return false
        }

        fun deleteAtIndex(index: Int): Boolean {
            if (index < 0 || index >= instanceAll.size) {
                return false
            }
            instanceAll.removeAt(index)
            saveInstanceAll()
            return true
        }

        fun move(fromIndex: Int, toIndex: Int): Boolean {
            // Both indexes must be valid positions in the current list.
            if (fromIndex < 0 || fromIndex >= instanceAll.size || toIndex < 0 || toIndex >= instanceAll.size) {
                return false
            }
            val unlistedSymbol = instanceAll[fromIndex]
            instanceAll.removeAt(fromIndex)
            // toIndex applies to the shortened list: for [A, B, C], move(0, 2) removes A to give
            // [B, C] and then inserts it at 2, giving [B, C, A].
            instanceAll.add(toIndex, unlistedSymbol)
            saveInstanceAll()
            return true
        }
    }
}
