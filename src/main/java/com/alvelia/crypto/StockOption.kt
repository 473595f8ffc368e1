/*
 * StockOption holds one option contract's symbols, terms and market fields, and its companion
 * keeps a shared mutable list, instanceAll, that acts as the persisted collection. The list is
 * loaded once from the JSON string in Setting.instance.stockOptionList, or filled with sample
 * entries when that string is empty. The mutating methods save, delete, deleteAtIndex and move all
 * change instanceAll in place and then re-encode the entire list back into the setting through
 * saveAll. Only optionSymbol, stockSymbol, stockOptionType, strikePrice and expireDate are
 * written, so the other fields are not persisted.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import java.util.ArrayList

class StockOption {

    var optionSymbol = stringEmpty
    var stockSymbol = stringEmpty

    var stockOptionType = StockOptionType.Call
    var expireDate = dateEmpty

    var strikePrice = 0.0
    var previousClose = 0.0
    var open = 0.0
    var bid = 0.0
    var ask = 0.0
    var dayLow = 0.0
    var dayHigh = 0.0
    var change = 0.0
    var changeInPercent = 0.0
    var lastTrade = 0.0
    var volume = 0.0
    var impliedVolatility = 0.0
    var lastTradeTime = dateEmpty
    var bidSize = 0
    var askSize = 0
    var lastTradeSize = 0
    var openInterest = 0
    var position = 0

    /**
     * The class does not override equals, so this is an identity check: a separate object with the
     * same optionSymbol as a stored entry reports false here.
     */
    val isInStorage get() = instanceAll.any { it == this }

    /**
     * Matches on optionSymbol alone and returns the first stored entry with that symbol, or null
     * when none has it.
     */
    fun counterpartInStorage(): StockOption? = instanceAll.firstOrNull { it.optionSymbol == this.optionSymbol }

    /**
     * Returns this object when it is the stored instance itself, otherwise the stored entry
     * sharing its optionSymbol, or null when neither exists.
     */
    fun stockOptionInStorage() = if (isInStorage) this else counterpartInStorage()

    companion object {

        // Initialized once when the companion is first used; the methods below mutate this same
        // list rather than replacing it.
        val instanceAll = loadAll()

        // Sets only the two symbols and leaves every other field at its default; the new object is
        // not added to instanceAll until save is called.
        fun create(stockSymbol: String, optionSymbol: String): StockOption {
            val instance = StockOption()
            instance.stockSymbol = stockSymbol
            instance.optionSymbol = optionSymbol
            return instance
        }
        
        // Sample options used when nothing has been stored yet.
        fun defaultStockOptionList(): MutableList<StockOption> =
            ArrayList<StockOption>().also { list ->
                val expireDateFormatter = dateFormatterByFormat("yyyy-MM-dd")
                // Positions run from 1 to 6 in list order, while each entry's optionSymbol is
                // unique.
                list += StockOption().also {
                    it.stockSymbol = "AAPL"
                    it.optionSymbol = "AAPL220121C00230000"
                    it.stockOptionType = StockOptionType.Call
                    it.strikePrice = 230.0
                    it.expireDate = Util.dateParse(expireDateFormatter, "2022-01-21")
                    it.position = 1
                }

                list += StockOption().also {
                    it.stockSymbol = "AAPL"
                    it.optionSymbol = "AAPL220121C00250000"
                    it.stockOptionType = StockOptionType.Call
                    it.strikePrice = 250.0
                    it.expireDate = Util.dateParse(expireDateFormatter, "2022-01-21")
                    it.position = 2
                }

                list += StockOption().also {
                    it.stockSymbol = "AAPL"
                    it.optionSymbol = "AAPL220121C00280000"
                    it.stockOptionType = StockOptionType.Call
                    it.strikePrice = 280.0
                    it.expireDate = Util.dateParse(expireDateFormatter, "2022-01-21")
                    it.position = 3
                }

                list += StockOption().also {
                    it.stockSymbol = "AAPL"
                    it.optionSymbol = "AAPL220121P00230000"
                    it.stockOptionType = StockOptionType.Put
                    it.strikePrice = 230.0
                    it.expireDate = Util.dateParse(expireDateFormatter,"2022-01-21")
                    it.position = 4
                }

                list += StockOption().also {
                    it.stockSymbol = "AAPL"
                    it.optionSymbol = "AAPL220121P00210000"
                    it.stockOptionType = StockOptionType.Put
                    it.strikePrice = 210.0
                    it.expireDate = Util.dateParse(expireDateFormatter,"2022-01-21")
                    it.position = 5
                }

                list += StockOption().also {
                    it.stockSymbol = "AAPL"
                    it.optionSymbol = "AAPL220121P00250000"
                    it.stockOptionType = StockOptionType.Put
                    it.strikePrice = 250.0
                    it.expireDate = Util.dateParse(expireDateFormatter,"2022-01-21")
                    it.position = 6
                }
            }
        
        fun fromDictionary(dictionary: Map<String, Any?>) = StockOption().also {
            it.optionSymbol = Util.dictionaryString(dictionary, "optionSymbol")
            it.stockSymbol = Util.dictionaryString(dictionary, "stockSymbol")
            it.position = Util.dictionaryInt(dictionary, "position")
            it.stockOptionType = StockOptionType.fromInt(Util.dictionaryInt(dictionary, "stockOptionType"))
            it.strikePrice = Util.dictionaryDouble(dictionary, "strikePrice")
            // The expire date is read as an integer timestamp, matching Util.timestamp in
            // toDictionary.
            it.expireDate = Util.dateFromTimestamp(Util.dictionaryInt(dictionary, "expireDate"))
        }

        // Keeps the input order, so the stored JSON array mirrors the order of instanceAll.
        fun toDictionaryList(stockOptionList: List<StockOption>) = JsonArray<JsonObject>().also { stockOptionList.forEach { stockOption -> it.add(stockOption.toDictionary()) } }

        fun fromDictionaryList(stockOptionItemList: List<Map<String, Any>>) = stockOptionItemList.map { stockOptionItem -> fromDictionary(stockOptionItem) }

        // Discards any unsaved in-memory changes by reloading from the setting, which brings back
        // the samples if the setting is empty.
        fun instanceReset() = instanceAll.replaceWith(loadAll())

        fun saveInstanceAll() = saveAll(instanceAll)

        fun loadAll(): MutableList<StockOption> {
            var list: MutableList<StockOption> = ArrayList()
            // The sample list is not written back here; it reaches the setting only when a later
            // mutation calls saveAll.
            if (Setting.instance.stockOptionList.length == 0) {
                list = defaultStockOptionList()
            } else {
                Util.jsonListDecode(Setting.instance.stockOptionList).forEach { stockOptionItem -> list.add(fromDictionary(stockOptionItem)) }
            }
            return list
        }

        // Overwrites the whole setting string on every call, so each single-item change
        // re-serializes all entries.
        fun saveAll(allStockOption: List<StockOption>) { Setting.instance.stockOptionList = Util.jsonEncode(toDictionaryList(allStockOption))  }

        fun isIdentifierUniqueInStorage(optionSymbol: String) = stockOptionInStorageWithOptionSymbol(optionSymbol) == null

        fun stockOptionInStorageWithOptionSymbol(optionSymbol: String) = instanceAll.firstOrNull { it.optionSymbol == optionSymbol }

        /**
         * @description Save Stock Option
         * @param  stockOption - Stock Option to save in storage.
         * @return Always true.
         */
        fun save(stockOption: StockOption): Boolean {
            // Three cases are handled. The same object that is already stored needs only a
            // re-save, because its edits are already in the list. A different object with a stored
            // symbol replaces that entry at its index. Anything else is appended. For example,
            // saving a fresh copy of the 250 put swaps out the sixth entry and leaves the list
            // size unchanged.
            if (stockOption.isInStorage) {
                saveInstanceAll()
            } else {
                val counterpartInStorage = stockOption.counterpartInStorage()
                if (counterpartInStorage != null) {
                    val itemIndex = instanceAll.indexOf(counterpartInStorage)

                    // The counterpart was taken from instanceAll, so its index is normally found;
                    // on -1 nothing is changed or saved.
                    if (itemIndex != -1) {
                        instanceAll[itemIndex] = stockOption
                        saveInstanceAll()
                    }
                } else {
                    instanceAll += stockOption
                    saveInstanceAll()
                }
            }

            // Returns true in every branch, including the one that changes nothing.
            return true
        }
        
        /**
         * @description Delete Stock Option from storage.
         * @param  stockOption - Stock Option to delete from storage.
         */
        fun delete(stockOption: StockOption): Boolean {
            // Resolves either the identical stored object or the stored entry with the same
            // optionSymbol, so a detached copy still deletes its stored match.
            val stockOptionInStorage = stockOption.stockOptionInStorage()
            
            if (stockOptionInStorage != null) {
                instanceAll.remove(stockOptionInStorage)
                saveInstanceAll()
                return true
            } else {
                return false
            }
        }

        fun deleteAtIndex(index: Int): Boolean {
            when (index) {
                in 0 until instanceAll.count() -> {
                    instanceAll.removeAt(index)
                    saveInstanceAll()
                    return true
                }
                else -> return false
            }
        }


        fun move(fromIndex: Int, toIndex: Int): Boolean {
            // Each branch condition is compared against true, so the first condition that holds is
            // the branch taken.
            when (true) {
                (fromIndex < 0) , (fromIndex >= instanceAll.size) -> return false
                (toIndex < 0) , (toIndex >= instanceAll.size) -> return false
                else -> {
                    val tempRemovedItem = instanceAll[fromIndex]
                    
                    // toIndex applies to the list after removal. With three items, move(0, 2)
                    // removes the first item and then inserts it at index 2, which is now the end.
                    instanceAll.removeAt(fromIndex)
                    instanceAll.add(toIndex, tempRemovedItem)
                    saveInstanceAll()

                    return true
                }
            }
        }
    }

    /**
     * Writes five keys. The enum is stored as its int value and the date as a timestamp, so
     * fromDictionary can rebuild those fields.
     */
    fun toDictionary(): JsonObject {
        return JsonObject().also {
            it["optionSymbol"] = this.optionSymbol
            it["stockSymbol"] = this.stockSymbol
            it["stockOptionType"] = this.stockOptionType.value
            it["strikePrice"] = this.strikePrice
            it["expireDate"] = Util.timestamp(this.expireDate)
        }
    }
}
