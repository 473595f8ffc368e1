/*
 * Keeps a map from symbol to tag names, read from a JSON string in Setting.instance.tagDictionary
 * when the companion is first used and written back through saveAll. Stored names become Tag
 * objects on StockQuote.tagList through the load functions. toggleStockQuoteTag edits only that
 * in-memory list; saveStockQuoteTagList copies its names back into instanceAll and persists the
 * whole map. The grouping functions invert the map into tag-named groups and back. Every function
 * shares instanceAll as its state.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject

public class StockQuoteTag {

    companion object {

        // symbol -> list of tag names
        val instanceAll: MutableMap<String, MutableList<String>> = loadAll()

        /**
         * Copies each symbol's name list unchanged into a JsonObject so saveAll can encode it.
         */
        fun toDictionary(dictionary: Map<String, List<String>>) : JsonObject {
            val json = JsonObject()
            for (entry in dictionary.entries) {
                val key: String = entry.key
                val value: List<String> = entry.value
                json.put(key, value)
            }
            return json
        }

        fun loadStockQuoteListTagList(stockQuoteList: List<StockQuote>) {
            for (
                stockQuote in stockQuoteList
            ) {
                loadStockQuoteTagList(stockQuote)
            }
        }

        /**
         * A symbol absent from instanceAll gets an empty list. Names that Tag.tagByName returns
         * null for are dropped.
         */
        fun loadStockQuoteTagList(stockQuote: StockQuote) {
            val tagList: MutableList<Tag> = mutableListOf()

            val tagNameList: MutableList<String>? = this.instanceAll.get(stockQuote.symbol)
            if (tagNameList != null) {
                for (tagName in tagNameList) {
                    val tag: Tag? = Tag.tagByName(tagName)
                    if (tag != null) {
                        tagList.add(tag)
                    }
                }
            }
            stockQuote.tagList = tagList
        }

        /**
         * Replaces the symbol's whole entry rather than merging, skipping tags with empty names,
         * then rewrites the entire stored dictionary.
         */
        fun saveStockQuoteTagList(stockQuote: StockQuote) {
            val tagList: MutableList<String> = mutableListOf()
            for (
            tag in stockQuote.tagList
            ) {
                if (tag.name.length > 0) {
                    tagList.add(tag.name)
                }
            }
            instanceAll.set(stockQuote.symbol, tagList)
            saveAll(instanceAll)
        }

        /**
         * Matching is by name, so a different Tag instance with the same name counts as present;
         * nothing is saved here.
         */
        fun toggleStockQuoteTag(stockQuote:StockQuote, tag: Tag) {
            if (tagListContainTag(stockQuote.tagList, tag)) {
                tagListRemoveTag(stockQuote.tagList, tag)
            } else {
                stockQuote.tagList.add(tag)
            }
        }

        fun tagListContainTag(tagList: List<Tag>, tag: Tag): Boolean {
            for (
            t in tagList
            ) {
                if (tag.name == t.name) {
                    return true
                }
            }
            return false
        }

        /**
         * Matches are collected first and removed afterwards, so the list is never modified while
         * it is being iterated.
         */
        fun tagListRemoveTag(tagList: MutableList<Tag>, tag: Tag) {
            val deleteList: MutableList<Tag> = mutableListOf()
            for (
            t in tagList
            ) {
                if (tag.name == t.name) {
                    deleteList.add(tag)
                }
            }
            for (
            deleteTag in deleteList
            ) {
                tagList.remove(deleteTag)
            }
        }

        /**
         * Each result is a new StockQuote from StockQuote.create, built from the symbol alone.
         */
        fun stockQuoteListByTag(tag: Tag) : List<StockQuote> {
            val stockQuoteList: MutableList<StockQuote> = mutableListOf()
            for (
                entry in instanceAll.entries
                ) {
                val symbol = entry.key
                val tagNameList = entry.value
                if (tagNameList.contains(tag.name)) {
                    val stockQuote: StockQuote = StockQuote.create(symbol)
                    stockQuoteList.add(stockQuote)
                }
            }
            return stockQuoteList
        }

        /**
         * Inverts the map: {A:[x,y], B:[x]} gives groups x with [A,B] and y with [A].
         */
        fun tagStockQuoteGroupList() : MutableList<StockQuoteGroup> {
            val stockQuoteGroupList: MutableList<StockQuoteGroup> = mutableListOf()

            val groupMap: MutableMap<String, MutableList<String>> = mutableMapOf()
            for (
                entry in instanceAll.entries
            ) {
                val symbol = entry.key
                for (
                    tag in entry.value
                ) {
                    if (!groupMap.containsKey(tag)) {
                        groupMap.put(tag, mutableListOf())
                    }
                    groupMap.get(tag)?.add(symbol)
                }
            }

            for (
                entry in groupMap.entries
            ) {
                val groupName = entry.key
                val symbolList = entry.value
                val stockQuoteGroup = StockQuoteGroup()
                stockQuoteGroup.groupName = groupName
                stockQuoteGroup.stockQuoteList = StockUtil.symbolListToStockQuoteList(symbolList)
                stockQuoteGroupList.add(stockQuoteGroup)
            }
            return stockQuoteGroupList
        }

        /**
         * Reverses the grouping: groups x with [A,B] and y with [A] give {A:[x,y], B:[x]}. A
         * symbol listed twice in one group gets that tag twice.
         */
        fun fromStockQuoteGroupList(stockQuoteGroupList: MutableList<StockQuoteGroup>) : Map<String, MutableList<String>> {
            val map: MutableMap<String, MutableList<String>> = mutableMapOf()
            for (
                group in stockQuoteGroupList
            ) {
                val tag: String = group.groupName
                for (
                    stockQuote in group.stockQuoteList
                ) {
                    val symbol: String = stockQuote.symbol
                    if (!map.containsKey(symbol)) {
                        map.put(symbol, mutableListOf())
                    }
                    map.get(symbol)?.add(tag)
                }
            }
            return map
        }

        /**
         * Sums tag names over all symbols, so A with 2 tags and B with 1 gives 3.
         */
        val countOfTaggedStockQuote: Int get() {
            var count = 0
            for (entry in instanceAll.entries) {
                count = count + entry.value.size
            }
            return count
        }

        /**
         * Rereads the stored setting, dropping in-memory changes that were never saved.
         */
        fun instanceReset() {
            instanceAll.replaceWith(loadAll())
        }

        fun saveInstanceAll() {
            saveAll(instanceAll)
        }

        fun loadAll() : MutableMap<String, MutableList<String>> {
            // The decoded JSON is cast unchecked, so the stored text is expected to be an object
            // whose values are string lists.
            val map = Util.jsonDecode(Setting.instance.tagDictionary) as MutableMap<String, MutableList<String>>
            return map
        }

        fun saveAll(allTag: MutableMap<String, MutableList<String>>) {
            Setting.instance.tagDictionary = Util.jsonEncode(toDictionary(allTag))
        }

    } // end of companion
}
