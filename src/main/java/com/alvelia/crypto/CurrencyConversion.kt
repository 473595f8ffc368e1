/*
 * Keeps a list of currency pairs with amounts, stored as one JSON string in the settings and
 * loaded into the shared instanceAll list when the companion object is first used. Instances go to
 * and from JsonObject dictionaries that hold only amount, sourceSymbol and targetSymbol, and those
 * dictionaries back JSON text, hashing and persistence. The companion's save, delete,
 * deleteAtIndex and move change instanceAll in memory and then write the whole list back through
 * saveAll. Storage lookups first try the instance itself and then fall back to an entry with the
 * same symbol pair.
 */
package com.alvelia.crypto

import com.alvelia.crypto.TextUtil.Companion.md5
import com.alvelia.crypto.Util.Companion.dictionaryDouble
import com.alvelia.crypto.Util.Companion.dictionaryString
import com.alvelia.crypto.Util.Companion.jsonDecode
import com.alvelia.crypto.Util.Companion.jsonEncode
import com.alvelia.crypto.Util.Companion.jsonListDecode
import com.alvelia.crypto.Util.Companion.round
import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

// MARK: - Instance Default Values

class CurrencyConversion {
    
    var amount = 0.0
    var sourceSymbol = stringEmpty
    var targetSymbol = stringEmpty
    /**
     * Not written by toDictionary, so it is lost in any JSON or dictionary round trip and comes
     * back as a fresh StockQuote.
     */
    var stockQuote = StockQuote()
    
    // MARK: - Instance Computed Values
    
    // Quote symbol of the currency pair, e.g. "USDEUR=X"
    val stockSymbol get() = "%s%s=X".format(sourceSymbol, targetSymbol)
    
    /**
     * Works on a copy made by a dictionary round trip, so this instance's amount is left as it is.
     * The copy's amount is multiplied by 10000, passed through round and divided back, so amounts
     * that agree after that step give the same hash.
     */
    val roundHashCode: String
        get() = fromDictionary(toDictionary()).let { instance ->
            instance.amount = round(instance.amount * 10000.0) / 10000.0
            return instance.hashText
        }
    
    /**
     * The hash covers only the three dictionary fields, so stockQuote never changes it.
     */
    val hashText get() = md5(jsonEncode(toDictionary()))
    
    // MARK: - Instance Methods
    
    fun toJson() =
        jsonEncode(toDictionary())
    
    /**
     * The class does not override equals, so this tests whether this exact object is in the list,
     * not whether an equal pair is.
     */
    fun isInStorage() =
        instanceAll.any { it == this }
    
    /**
     * Matches on sourceSymbol and targetSymbol together and takes the first hit.
     */
    fun counterpartInStorage(): CurrencyConversion? =
        instanceAll.firstOrNull() { it.sourceSymbol == sourceSymbol && it.targetSymbol == targetSymbol }
    
    /**
     * Returns this object when it is stored itself, otherwise the first stored entry with the same
     * pair, otherwise null.
     */
    fun currencyConversionInStorage(): CurrencyConversion? =
        if (this.isInStorage()) this else this.counterpartInStorage()
    
    fun toDictionary() = JsonObject().apply {
        this["amount"] = amount
        this["sourceSymbol"] = sourceSymbol
        this["targetSymbol"] = targetSymbol
    }
    
    /**
     * Creating instanceAll calls loadAll, so the settings are read once, the first time the
     * companion is used.
     */
    companion object {
        
        // MARK: - Default Values
        
        val instanceAll: MutableList<CurrencyConversion> = loadAll()
        
        /**
         * These defaults are only kept in memory; the settings stay empty until something calls
         * saveAll.
         */
        fun defaultCurrencyConversionList(): MutableList<CurrencyConversion> = mutableListOf<CurrencyConversion>().apply {
            this += CurrencyConversion().apply {
                amount = 1000.0
                sourceSymbol = "USD"
                targetSymbol = "EUR"
            }
            this += CurrencyConversion().apply {
                amount = 100.0
                sourceSymbol = "USD"
                targetSymbol = "CNH"
            }
            this += CurrencyConversion().apply {
                amount = 10.0
                sourceSymbol = "USD"
                targetSymbol = "JPY"
            }
        }
        
        fun fromDictionary(dictionary: Map<String, Any?>) =
            CurrencyConversion().apply {
                amount = dictionaryDouble(dictionary, "amount")
                sourceSymbol = dictionaryString(dictionary, "sourceSymbol")
                targetSymbol = dictionaryString(dictionary, "targetSymbol")
            }
        
        fun fromDictionaryList(dictionaryList: List<Map<String, Any?>>) = mutableListOf<CurrencyConversion>().apply {
            dictionaryList.forEach { this += fromDictionary(it) }
        }
        
        fun toDictionaryList(currencyConversionList: List<CurrencyConversion>) = JsonArray<JsonObject>().apply {
            currencyConversionList.forEach { this += it.toDictionary() }
        }
        
        fun fromJson(json: String) =
            fromDictionary(jsonDecode(json))
        
        fun instanceReset() = instanceAll.replaceWith(loadAll())
        
        fun saveInstanceAll() =
            saveAll(instanceAll)
        
        /**
         * An empty settings string returns the defaults straight from the function, and the list
         * made by also is dropped.
         */
        fun loadAll(): MutableList<CurrencyConversion> = mutableListOf<CurrencyConversion>().also { list ->
            if (Setting.instance.currencyConversions.isEmpty()) {
                return defaultCurrencyConversionList()
            } else
                jsonListDecode(Setting.instance.currencyConversions).forEach {
                    list += fromDictionary(it)
                }
        }
        
        fun saveAll(allCurrencyConversion: List<CurrencyConversion>) {
            Setting.instance.currencyConversions = jsonEncode(toDictionaryList(allCurrencyConversion))
        }
        
        /**
         * True when no stored entry builds the same quote symbol from its pair.
         */
        fun isIdentifierUniqueInStorage(stockSymbol: String) =
            currencyConversionInStorageWithStockSymbol(stockSymbol) == null
        
        fun currencyConversionInStorageWithStockSymbol(stockSymbol: String) =
            instanceAll.firstOrNull { it.stockSymbol == stockSymbol }
        
        /**
         * Returns true on every path, even when nothing is written.
         */
        fun save(currencyConversion: CurrencyConversion) = true.also {
            
            when {
                // The object is already in the list, so only the current list needs writing.
                currencyConversion.isInStorage() -> saveInstanceAll()
                
                // The first entry with the same sourceSymbol and targetSymbol is overwritten in its slot, which
                // keeps the list order.
                currencyConversion.counterpartInStorage() != null -> {
                    val index = instanceAll.indexOf(currencyConversion.counterpartInStorage())
                    if (index == -1) return@also
                    instanceAll[index] = currencyConversion
                    saveInstanceAll()
                }
                
                else -> {
                    // A new pair is added at the end.
                    instanceAll += currencyConversion
                    saveInstanceAll()
                }
                
            }
            
        }
        
        fun delete(currencyConversion: CurrencyConversion): Boolean = false.also {
            
            // Falls back to the same-pair counterpart when this object is not itself stored. It
            // returns false only if neither is found.
            val currencyConversionInStorage = currencyConversion.currencyConversionInStorage() ?: return@also
            
            instanceAll.remove(currencyConversionInStorage)
            saveInstanceAll()
            
            return true
        }
        
        fun deleteAtIndex(index: Int): Boolean = false.also {
            
            // Indexes outside 0 until size return false and leave the list and the settings as
            // they are.
            if (index >= 0 && index < instanceAll.size) {
                
                instanceAll.removeAt(index)
                saveInstanceAll()
                
                return true
            } else return false
        }
        
        fun move(fromIndex: Int, toIndex: Int): Boolean = false.also {
            
            // Both indexes must be valid before the move. The item is removed first, so toIndex
            // refers to the shorter list. For example, [A, B, C] with move(0, 2) becomes [B, C]
            // and then [B, C, A].
            if (fromIndex >= 0 && fromIndex < instanceAll.size && toIndex >= 0 && toIndex < instanceAll.size) {
                val currencyConversion = instanceAll[fromIndex]
                instanceAll.removeAt(fromIndex)
                instanceAll.add(toIndex, currencyConversion)
                saveInstanceAll()
                return true
            } else return false
        }
        
    }
    
}
