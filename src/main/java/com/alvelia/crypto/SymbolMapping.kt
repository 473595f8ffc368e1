/*
 * Keeps a user-editable list of ticker symbols and their display names, stored as one JSON string
 * in Setting. At class load the companion fills the shared mutable list instanceAll from that
 * string, or from a built-in default list when the string is empty. Each mutator (save, delete,
 * deleteAtIndex, move) edits instanceAll and then re-encodes and writes the whole list through
 * saveAll. The instance methods find a mapping's stored entry, first by object identity and then
 * by symbol.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class SymbolMapping {
    var symbol = stringEmpty
    var name = stringEmpty
    /**
     * Writes the same two keys, symbol and name, that fromDictionary reads back.
     */
    fun toDictionary(): JsonObject {
        val ret = JsonObject()
        ret["symbol"] = symbol
        ret["name"] = name
        return ret
    }

    companion object {
        // Initialization order matters: instanceAll falls back to the defaults,
        // and the name dictionary is built from instanceAll.
        val defaultSymbolMappingList: MutableList<SymbolMapping> = defaultSymbolMappingList()
        val instanceAll = loadAll()
        /**
         * Built once, so later edits to instanceAll are not reflected in this map.
         */
        val sharedSymbolNameDictionary: Map<String, String> = toSymbolNameDictionary()

        /**
         * Entries are visited in list order, so if two share a symbol, the later entry's name
         * overwrites the earlier one.
         */
        fun toSymbolNameDictionary(): Map<String, String> {
            val ret: MutableMap<String, String> = mutableMapOf()
            instanceAll.forEach { item ->
                ret[item.symbol] = item.name
            }
            return ret
        }

        fun create(symbol: String, name: String): SymbolMapping {
            return SymbolMapping().apply {
                this.symbol = symbol
                this.name = name
            }
        }

        /**
         * The names are chosen from the language at class load, so a later language change does
         * not relabel the defaults in this cached list.
         */
        fun defaultSymbolMappingList(): MutableList<SymbolMapping> {
            val ret: MutableList<SymbolMapping> = mutableListOf()

            ret += create("^DJI", "DOW J")
            ret += create("^IXIC", "NASDAQ")
            ret += create("^GSPC", "S&P 500")
            ret += create("^RUT", "Russell")
            ret += create("^VIX", "VIX")
            ret += create("^GSPTSE", "S&P/TSX")
            ret += create("^SPTSECP", "S&P/TSX 60")
            ret += create("^TECDAX", "TECDAX")
            ret += create("^MDAXI", "MID CAP")
            ret += create("^SDAXI", "SDAX PERF")
            // Only language codes beginning with zh-Hans get the Chinese names; any other code,
            // including zh-Hant, gets the English ones.
            if (AppUtil.currentLanguageCode.startsWith("zh-Hans")) {
                ret += create("000001.SS", "上证指数")
                ret += create("399001.SZ", "深证成指")
                ret += create("^HSI", "恒生指数")
                ret += create("^N225", "日经指数")
            } else {
                ret += create("000001.SS", "Shanghai")
                ret += create("399001.SZ", "Shenzhen")
                ret += create("^HSI", "Hong, Kong")
                ret += create("^N225", "Nikkei")
            }
            ret += create("^TWII", "Taiwan")
            ret += create("^AORD", "Australia")
            ret += create("^AXJO", "ASX 200")
            ret += create("^AXKO", "ASX 300")
            ret += create("^NZGI", "New Zealand")
            ret += create("^ATX", "ATX")
            ret += create("^FCHI", "CAC 40")
            ret += create("^GDAXI", "DAX")
            ret += create("^AEX", "AEX")
            ret += create("^OSEAX", "OSE")
            ret += create("^SSMI", "Swiss")
            ret += create("^FTSE", "FTSE 100")
            ret += create("^BVSP", "IBOVESPA")
            ret += create("^FVX", "5 Year")
            ret += create("^TNX", "10 Year")
            ret += create("^TYX", "30 Year")
            return ret
        }

        fun fromDictionary(dictionary: Map<String, Any?>): SymbolMapping {
            val ret: SymbolMapping = SymbolMapping()
            ret.symbol = Util.dictionaryString(dictionary, "symbol")
            ret.name = Util.dictionaryString(dictionary, "name")
            return ret
        }

        fun toDictionaryList(symbolMappingList: List<SymbolMapping>): JsonArray<JsonObject> {
            val ret = JsonArray<JsonObject>()
            symbolMappingList.forEach { symbolMapping ->
                ret.add(symbolMapping.toDictionary())
            }
            return ret
        }

        /**
         * Output keeps the input order, one mapping per dictionary.
         */
        fun fromDictionaryList(symbolMappingItemList: List<Map<String, Any>>): List<SymbolMapping> {
            val ret: MutableList<SymbolMapping> = mutableListOf()
            symbolMappingItemList.forEach { symbolMappingItem ->
                ret.add(fromDictionary(symbolMappingItem))
            }
            return ret
        }

        /**
         * instanceAll is a val, so a reset hands the freshly loaded list to replaceWith on the
         * existing object instead of reassigning it.
         */
        fun instanceReset() {
            instanceAll.replaceWith(loadAll())
        }

        fun saveInstanceAll() {
            saveAll(instanceAll)
        }

        fun loadAll(): MutableList<SymbolMapping> {
            var ret = mutableListOf<SymbolMapping>()

            // An empty stored string means nothing has been saved yet. In that case the returned
            // list is defaultSymbolMappingList itself, not a copy, so edits through instanceAll
            // also show in defaultSymbolMappingList.
            if (Setting.instance.symbolNameMappingList.length == 0) {
                ret = defaultSymbolMappingList
            } else {
                Util.jsonListDecode(Setting.instance.symbolNameMappingList).forEach { dict ->
                    ret.add(fromDictionary(dict))
                }
            }

            return ret
        }

        /**
         * Each call rewrites the entire stored string, so a single change costs a full encode of
         * the list.
         */
        fun saveAll(allSymbolMapping: List<SymbolMapping>) {
            Setting.instance.symbolNameMappingList = Util.jsonEncode(
                    toDictionaryList(allSymbolMapping)
            )
        }

        /**
         * Uniqueness is an exact, case-sensitive match against every stored symbol.
         */
        fun isIdentifierUniqueInStorage(symbol: String): Boolean {
            return symbolMappingInStorageWithSymbol(symbol) == null
        }

        fun symbolMappingInStorageWithSymbol(symbol: String): SymbolMapping? {
            instanceAll.forEach { item ->
                if (item.symbol == symbol) {
                    return item
                }
            }
            return null
        }

        /**
         * Three cases. If the same object is already listed, its in-place edits are just
         * persisted. If a different object has the same symbol, it replaces the first such entry
         * at that entry's position, e.g. saving a new ^DJI mapping into [^DJI, ^VIX] swaps index
         * 0. Otherwise it is appended. The result is true in every case.
         */
        fun save(symbolMapping: SymbolMapping): Boolean {
            if (symbolMapping.isInStorage()) {
                saveInstanceAll()
            } else {
                val counterpart = symbolMapping.counterpartInStorage()
                if (counterpart != null) {
                    val index = instanceAll.indexOf(counterpart)
                    if (index != -1) {
                        instanceAll[index] = symbolMapping
                        saveInstanceAll()
                    }
                } else {
                    instanceAll.add(symbolMapping)
                    saveInstanceAll()
                }
            }
            return true
        }

        fun delete(symbolMapping: SymbolMapping): Boolean {
            // Removes the object itself if it is listed, else the first entry with its symbol;
            // returns false when neither is found, and nothing is written.
            symbolMapping.symbolMappingInStorage()?.let {
                instanceAll.remove(it)
                saveInstanceAll()
                return true
            } ?: run {
                return false
            }
        }

        fun deleteAtIndex(index: Int): Boolean {
            // An out-of-range index returns false without touching storage.
            if (index >= 0 && index < instanceAll.size) {
                instanceAll.removeAt(index)
                saveInstanceAll()
                return true
            } else {
                return false
            }
        }

        /**
         * Removes the item and then inserts it at toIndex in the shortened list. For example, with
         * [A, B, C], move(0, 2) gives [B, C] and then [B, C, A]. Both indices are checked against
         * the size before removal, and size-1 is still a valid insert position afterwards.
         */
        fun move(fromIndex: Int, toIndex: Int): Boolean {
            if (fromIndex >= 0 && fromIndex < instanceAll.size &&
                    toIndex >= 0 && toIndex < instanceAll.size) {
                val item: SymbolMapping = instanceAll[fromIndex]
                instanceAll.removeAt(fromIndex)
                instanceAll.add(toIndex, item)
                saveInstanceAll()
                return true
            } else {
                return false
            }
        }
    }

    /**
     * == here is reference identity, since the class shows no equals override, so an equal-looking
     * copy does not count as stored.
     */
    fun isInStorage(): Boolean {
        instanceAll.forEach { item ->
            if (item == this) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the first entry with the same symbol, which may be this object itself.
     */
    fun counterpartInStorage(): SymbolMapping? {
        instanceAll.forEach { item ->
            if (item.symbol == this.symbol) {
                return item
            }
        }
        return null
    }

    fun symbolMappingInStorage(): SymbolMapping? {
        return if (isInStorage()) {
            this
        } else {
            counterpartInStorage()
        }
    }
}
