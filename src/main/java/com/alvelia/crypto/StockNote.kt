/*
 * Keeps notes per stock symbol in one shared in-memory list, instanceAll, and stores it as a JSON
 * string in Setting.instance.stockNoteList. loadAll decodes that string with fromDictionary when
 * the companion is first used. save, delete, deleteAtIndex and move change instanceAll and then
 * write the whole list back through saveAll, which encodes each note with toDictionary. A note
 * counts as stored if it is the same object or, through counterpartInStorage, has an equal
 * stockSymbol, so symbols act as keys.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import java.util.Date

class StockNote {
    
    var stockSymbol: String = stringEmpty
    var stockFullname: String = stringEmpty
    var notes: String = stringEmpty
    var created: Date = dateEmpty
    var updated: Date = dateEmpty

    /**
     * StockNote does not override equals, so == compares identity, and a new object with the same
     * fields is not found here.
     */
    fun isInStorage(): Boolean
    {
        for (note in instanceAll) {
            if (note == this) {
                return true
            }
        }
        return false
    }

    /**
     * Matches on stockSymbol alone and returns the first match in list order.
     */
    fun counterpartInStorage(): StockNote?
    {
        for (note in instanceAll) {
            if (note.stockSymbol == stockSymbol) {
                return note
            }
        }
        return null
    }

    fun stockNoteInStorage(): StockNote?
    {
        return if (isInStorage()) this else counterpartInStorage()
    }

    fun toDictionary(): JsonObject
    {
        val jsonObject = JsonObject()
        jsonObject["stockSymbol"] = stockSymbol
        jsonObject["stockFullname"] = stockFullname
        jsonObject["notes"] = notes
        // Dates are written as timestamps; fromDictionary reads them back with dictionaryInt and
        // dateFromTimestamp, so one pass through the setting keeps all five fields.
        jsonObject["created"] = Util.timestamp(created)
        jsonObject["updated"] = Util.timestamp(updated)
        return jsonObject
    }

    companion object {

        /**
         * Returns an empty list, so loadAll starts with no notes when the setting is blank.
         */
        fun defaultStockNotes (): MutableList<StockNote>
        {
            return defaultMainCryptoNotes()
        }

        fun defaultMainStockNotes (): MutableList<StockNote>
        {
            return mutableListOf()
        }

        fun defaultMainCryptoNotes (): MutableList<StockNote>
        {
            return mutableListOf()
        }


        fun fromDictionary(dictionary: Map<String,Any?>): StockNote
        {
            val stockNote = StockNote()
            stockNote.stockSymbol = Util.dictionaryString(dictionary, "stockSymbol")
            stockNote.stockFullname = Util.dictionaryString(dictionary, "stockFullname")
            stockNote.notes = Util.dictionaryString(dictionary, "notes")
            stockNote.created = Util.dateFromTimestamp(Util.dictionaryInt(dictionary, "created"))
            stockNote.updated = Util.dateFromTimestamp(Util.dictionaryInt(dictionary, "updated"))
            return stockNote
        }

        fun toDictionaryList (stockNoteList: List<StockNote>): JsonArray<JsonObject>
        {
            val list = JsonArray<JsonObject>()
            stockNoteList.forEach {
                list.add(it.toDictionary())
            }
            return list
        }

        fun fromDictionaryList (stockNoteItemList: List<Map<String,Any?>>): MutableList<StockNote>
        {
            val list = mutableListOf<StockNote>()
            stockNoteItemList.forEach {
                list.add(fromDictionary(it))
            }
            return list
        }

        /**
         * Set once when the companion is first used; as a val it always refers to the same list,
         * so a reset must change that list in place.
         */
        val instanceAll = loadAll()

        fun instanceReset ()
        {
            // Rebuilds the notes from the stored setting with loadAll and hands them to
            // replaceWith on the shared list.
            instanceAll.replaceWith(loadAll())
        }

        fun saveInstanceAll() {
            saveAll(instanceAll)
        }

        fun loadAll (): MutableList<StockNote>
        {
            var stockNoteList = mutableListOf<StockNote>()
            // An empty setting string uses the defaults; any other content is decoded as a list of
            // dictionaries.
            if (Setting.instance.stockNoteList.length == 0) {
                stockNoteList = defaultStockNotes()
            }
            else {
                val stockNoteItemList = Util.jsonListDecode(Setting.instance.stockNoteList)
                stockNoteItemList.forEach {
                    stockNoteList.add(fromDictionary(it))
                }
            }
            return stockNoteList
        }

        fun saveAll(allStockNote: List<StockNote>)
        {
            Setting.instance.stockNoteList = Util.jsonEncode(toDictionaryList(allStockNote))
        }

        /**
         * True when no stored note has this symbol.
         */
        fun isIdentifierUniqueInStorage (stockSymbol: String): Boolean {
            return stockNoteInStorageWithStockSymbol(stockSymbol) == null
        }

        fun stockNoteInStorageWithStockSymbol(stockSymbol: String): StockNote?
        {
            instanceAll.forEach {
                if (it.stockSymbol == stockSymbol) {
                    return it
                }
            }
            return null
        }

        fun save(stockNote: StockNote): Boolean
        {
            // If object A holds "AAPL", saving A again only persists the list, saving a new object
            // B with "AAPL" puts B in A's slot, and saving "TSLA" appends it.
            if (stockNote.isInStorage()) {
                // update
                saveInstanceAll()
                return true
            }
            val counterpart = stockNote.counterpartInStorage()
            if (counterpart != null) {
                val index = instanceAll.indexOf(counterpart)
                if (index != -1) {
                    instanceAll[index] = stockNote
                    saveInstanceAll()
                    return true
                }
            }
            else {
                // insert
                instanceAll.add(stockNote)
                saveInstanceAll()
                return true
            }
            return true
        }

        fun delete(stockNote: StockNote): Boolean
        {
            // Finds the stored note by identity first, then by symbol, so a copy with the same
            // symbol also deletes the stored note.
            val candidate = stockNote.stockNoteInStorage()
            if (candidate != null) {
                instanceAll.remove(candidate)
                saveInstanceAll()
                return true
            }
            return false
        }

        fun deleteAtIndex(index: Int): Boolean {
            // An index outside 0 until count returns false, and the stored list stays as it was.
            if (index < 0 || index >= instanceAll.count()) return false
            instanceAll.removeAt(index)
            saveInstanceAll()
            return true
        }

        fun move(fromIndex: Int, toIndex: Int): Boolean {
            if (fromIndex < 0 || fromIndex >= instanceAll.count()) return false
            if (toIndex < 0 || toIndex >= instanceAll.count()) return false
            // Removes first, then inserts at toIndex in the shorter list: with [A, B, C], move(0,
            // 2) gives [B, C] and then [B, C, A].
            val stockNote = instanceAll[fromIndex]
            instanceAll.removeAt(fromIndex)
            instanceAll.add(toIndex, stockNote)
            saveInstanceAll()
            return true
        }
    }
}
