/*
 * Holds a titled group of symbols and a shared, persisted list of such groups in the companion's
 * instanceAll. That list is loaded once from the stored setting string, or from the built-in
 * defaults when that string is empty. save, delete, deleteAtIndex and move edit it in memory and
 * then write the whole list back through saveAll. Stored groups are matched either as the same
 * object (isInStorage) or by title (counterpartInStorage), so titles work as keys. Helpers convert
 * groups to StockQuote objects, StockQuoteGroup rows, and JSON dictionaries, and back.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

// MARK class MarketStock
class MarketStock {

    /**
     * Key for every title lookup in storage; starts empty.
     */
    var title: String = stringEmpty
    var symbolList: MutableList<String> = mutableListOf()

    /**
     * Builds one new StockQuote per symbol, in order, with only the symbol set and uppercased; for
     * example, ["btc.x"] gives a single quote with symbol "BTC.X".
     */
    fun toStockQuoteList(): List<StockQuote> {
        val list = mutableListOf<StockQuote>()
        symbolList.forEach { symbol ->
            val stockQuote = StockQuote()
            stockQuote.symbol = symbol.uppercase()
            list.add(stockQuote)
        }
        return list
    }

    /**
     * Replaces the symbols with the quotes' symbols in the same order, copied as given without
     * uppercasing; an empty input leaves the list empty.
     */
    fun fromStockQuoteList(stockQuoteList: List<StockQuote>) {
        symbolList.clear()
        stockQuoteList.forEach { stockQuote ->
            symbolList.add(stockQuote.symbol)
        }
    }

    /**
     * MarketStock does not override equals here, so == tests whether this very object is in
     * instanceAll, not whether an equal-titled copy is.
     */
    fun isInStorage(): Boolean {
        return instanceAll.any {
            it == this
        }
    }

    /**
     * First stored group with the same title, which may be this object or a different one; null
     * when no title matches.
     */
    fun counterpartInStorage(): MarketStock? {
        return instanceAll.firstOrNull {
            it.title == title
        }
    }

    /**
     * Prefers this object when it is itself stored; otherwise falls back to the first stored group
     * that shares its title.
     */
    fun marketStockInStorage(): MarketStock? {
        return when (isInStorage()) {
            true -> this
            false -> counterpartInStorage()
        }
    }

    /**
     * Uses the same keys that fromDictionary reads, so a round trip keeps both title and symbols.
     */
    fun toDictionary(): JsonObject {
        val keyValues = JsonObject()
        keyValues["title"] = title
        keyValues["symbolList"] = symbolList
        return keyValues
    }

    companion object {

        /**
         * Loaded once when the companion is first used. Every storage operation below mutates this
         * same list in place.
         */
        val instanceAll: MutableList<MarketStock> = loadAll()
        /**
         * Returns the live list itself, so callers see and make changes directly.
         */
        @JvmName("instanceAllValue")
        fun getInstanceAll(): MutableList<MarketStock> = instanceAll

        /**
         * Built once, as separate objects from the defaults that loadAll puts into instanceAll.
         */
        val defaultMarketStockList: List<MarketStock> = defaultMainMarketStockList()

        // MARK: topStockQuoteList
        fun topStockQuoteList(limit: Int): List<StockQuote> {
            val results = mutableListOf<StockQuote>()
            var count = 0
            for (marketStock in instanceAll) {
                for (symbol in marketStock.symbolList) {
                    if (symbol.count() > 0) {
                        val symbolStockQuote = StockQuote.create(symbol)
                        results.add(symbolStockQuote)
                        count += 1; if (count == limit) break
                    }
                }
                if (count == limit) break
            }
            return results
        }

        /**
         * One row per stored group, in order, named by its title, with quotes built by StockUtil
         * and a back reference to the group in item.
         */
        fun toStockQuoteGroupList(): List<StockQuoteGroup> {
            val list = mutableListOf<StockQuoteGroup>()
            instanceAll.forEach { marketStock ->
                val item = StockQuoteGroup()
                item.stockQuoteList = mutableListOf()
                item.groupName = marketStock.title
                item.stockQuoteList = StockUtil.symbolListToStockQuoteList(marketStock.symbolList)
                item.item = marketStock
                list.add(item)
            }
            return list
        }

        /**
         * Defaults used when nothing is stored; these are the crypto groups.
         */
        fun defaultMainMarketStockList(): List<MarketStock> {
            return defaultMainCryptoMarketStockList()
        }

        /**
         * Six regions of four index symbols each; Europe and Germany both list ^GDAXI, so one
         * symbol can appear in several groups.
         */
        fun defaultMainStockMarketStockList(): List<MarketStock> {
            var list = mutableListOf<MarketStock>()

            MarketStock().apply {
                title = "U.S."
                symbolList = mutableListOf(
                    "^DJI", "^IXIC", "^GSPC", "^RUT"
                )
                list.add(this)
            }

            MarketStock().apply {
                title = "Canada"
                symbolList = mutableListOf(
                    "^GSPTSE", "^SPTSECP", "^SPTSECP3", "^SPTSEM"
                )
                list.add(this)
            }

            MarketStock().apply {
                title = "Asia"
                symbolList = mutableListOf(
                    "^N225", "^HSI", "000001.SS", "399001.SZ"
                )
                list.add(this)
            }

            MarketStock().apply {
                title = "Europe"
                symbolList = mutableListOf(
                    "^FTSE", "^GDAXI", "^FCHI", "^ATX"
                )
                list.add(this)
            }

            MarketStock().apply {
                title = "Germany"
                symbolList = mutableListOf(
                    "^GDAXI", "^TECDAX", "^MDAXI", "^SDAXI"
                )
                list.add(this)
            }

            MarketStock().apply {
                title = "Australia"
                symbolList = mutableListOf(
                    "^AXJO", "^AXFJ", "^AXMJ", "^AXNJ"
                )
                list.add(this)
            }

            return list
        }

        /**
         * A single Bitcoin group holding one symbol.
         */
        fun defaultMainCryptoMarketStockList(): List<MarketStock> {
            var list = mutableListOf<MarketStock>()

            MarketStock().apply {
                title = "Bitcoin"
                symbolList = mutableListOf(
                    "BTC.X",
                )
                list.add(this)
            }
            
            return list
        }

        // MARK: dictionary Conversion
        fun fromDictionary(dictionary: Map<String, Any?>): MarketStock {
            val marketStock = MarketStock()
            marketStock.title = Util.dictionaryString(dictionary, "title")
            // toMutableList gives the group its own list, separate from the decoded data.
            marketStock.symbolList = Util.dictionaryStringList(dictionary, "symbolList").toMutableList()
            return marketStock
        }

        /**
         * Keeps input order, so saving and reloading preserves group order.
         */
        fun toDictionaryList(marketStockList: List<MarketStock>): JsonArray<JsonObject> {
            val results = JsonArray<JsonObject>()
            marketStockList.forEach {
                results.add(it.toDictionary())
            }
            return results
        }

        fun fromDictionaryList(marketStockItemList: List<Map<String, Any?>>): List<MarketStock> {
            val results = mutableListOf<MarketStock>()
            marketStockItemList.forEach {
                results.add(fromDictionary(it))
            }
            return results
        }

        // MARK: Storage
        fun instanceReset() {
            // instanceAll is a val, so reloading hands the freshly decoded groups to replaceWith
            // on the existing list rather than reassigning it; unsaved in-memory edits are
            // replaced.
            instanceAll.replaceWith(loadAll())
        }

        fun saveInstanceAll() {
            saveAll(instanceAll)
        }

        fun loadAll(): MutableList<MarketStock> {
            val results = mutableListOf<MarketStock>()
            // An empty stored string means nothing has been saved, so the defaults are used.
            if (Setting.instance.marketStockList.length == 0) {
                results.addAll(defaultMainMarketStockList())
            }
            else {
                val instanceItemList = Util.jsonListDecode(Setting.instance.marketStockList)
                instanceItemList.forEach {
                    results.add(fromDictionary(it))
                }
            }
            return results
        }

        fun saveAll(allMarketStock: List<MarketStock>) {
            // Rewrites the whole stored string on every call; there is no per-item write.
            Setting.instance.marketStockList = Util.jsonEncode(toDictionaryList(allMarketStock))
        }

        fun isIdentifierUniqueInStorage(title: String): Boolean {
            // Title comparison is exact and case-sensitive.
            return marketStockInStorageWithTitle(title) == null
        }

        fun marketStockInStorageWithTitle(title: String): MarketStock? {
            return instanceAll.firstOrNull {
                it.title == title
            }
        }

        /**
         * Handles three cases. If the object itself is stored, its in-place edits are simply
         * written out. If a different object with the same title is stored, this one replaces it
         * at the same index, keeping its position. Otherwise it is appended to the end. Always
         * returns true.
         */
        fun save(marketStock: MarketStock): Boolean {
            when (marketStock.isInStorage()) {
                true -> {
                    saveInstanceAll()
                }
                false -> {
                    val matchingInstance = marketStock.counterpartInStorage()
                    when (matchingInstance != null) {
                        true -> {
                            // indexOf uses ==, so it finds the very object that
                            // counterpartInStorage returned.
                            val instanceIndex = instanceAll.indexOf(matchingInstance)
                            if (instanceIndex != -1) {
                                instanceAll[instanceIndex] = marketStock
                                saveInstanceAll()
                            }
                        }
                        false -> {
                            instanceAll.add(marketStock)
                            saveInstanceAll()
                        }
                    }
                }
            }
            return true
        }

        fun delete(marketStock: MarketStock): Boolean {
            // Removes the stored object itself or, failing that, the first group with the same
            // title; when neither exists it returns false and writes nothing.
            when (val storedMarketStock = marketStock.marketStockInStorage()) {
                null -> {
                    return false
                }
                else -> {
                    instanceAll.remove(storedMarketStock)
                    saveInstanceAll()
                    return true
                }
            }

        }

        fun deleteAtIndex(index: Int): Boolean {
            // Any out-of-range index, including a negative one, returns false without changing or
            // writing anything.
            return when (index >= 0 && index < instanceAll.count()) {
                true -> {
                    instanceAll.removeAt(index)
                    saveInstanceAll()
                    true
                }
                else -> {
                    false
                }
            }
        }

        /**
         * Both indices are positions in the list before the move; the item ends at toIndex in the
         * result. Example: [A, B, C] moving 0 to 2 removes A to give [B, C], then inserts at 2 to
         * give [B, C, A]. toIndex is at most size minus one before the removal, which equals the
         * shortened size, so the insert stays in range.
         */
        fun move(fromIndex: Int, toIndex: Int): Boolean {
            return when (fromIndex >= 0 && fromIndex < instanceAll.count() && toIndex >= 0 && toIndex < instanceAll.count()) {
                true -> {
                    val fromItem = instanceAll[fromIndex]
                    instanceAll.removeAt(fromIndex)
                    instanceAll.add(toIndex, fromItem)
                    saveInstanceAll()
                    true
                }
                else -> {
                    false
                }
            }
        }
    }
}
