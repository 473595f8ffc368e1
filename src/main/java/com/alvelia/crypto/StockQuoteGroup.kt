package com.alvelia.crypto

/**
 * A named group of quotes (a list section, a sector, an earnings day, a map tile group); groups
 * can hold sub-groups.
 */
class StockQuoteGroup() {
    var groupName = stringEmpty
    var position = 0
    var stockQuoteLabel = stringEmpty
    var stockQuoteList: MutableList<StockQuote> = mutableListOf()
    var stockQuoteGroupList: MutableList<StockQuoteGroup> = mutableListOf()
    /** The object the group stands for (a MarketStock, a StockComparison ...). */
    var item: Any? = null

    /** Section id of the group in a table. */
    val groupId: String get() = groupName

    /**
     * Only the name, label and quotes are set; position stays 0 and there are no sub-groups.
     */
    constructor(groupName: String, stockQuoteLabel: String, symbolList: List<String>) : this() {
        this.groupName = groupName
        this.stockQuoteLabel = stockQuoteLabel
        this.stockQuoteList = StockUtil.symbolListToStockQuoteList(symbolList)
    }

    /** The quotes of the group and of all its sub-groups. */
    fun getAllStockQuoteList(): MutableList<StockQuote> {
        // A copy, so adding the sub-group quotes leaves this group's own list unchanged;
        // duplicates across groups are kept.
        val allStockQuoteList = stockQuoteList.toMutableList()
        stockQuoteGroupList.forEach { allStockQuoteList.addAll(it.getAllStockQuoteList()) }
        return allStockQuoteList
    }

    fun toVisualItemGroup(stockQuoteVisualItemType: StockQuoteVisualItemType): VisualItemGroup {
        val visualItemGroup = VisualItemGroup()
        visualItemGroup.item = this
        visualItemGroup.name = groupName
        visualItemGroup.visualItemList = StockQuote.toVisualItemList(stockQuoteList, stockQuoteVisualItemType)
        // Sub-groups convert recursively with the same visual type.
        visualItemGroup.visualItemGroupList = stockQuoteGroupList.map { it.toVisualItemGroup(stockQuoteVisualItemType) }
        return visualItemGroup
    }

    companion object {
        /**
         * Only the name is set; the lists start empty.
         */
        fun create(groupName: String): StockQuoteGroup {
            val stockQuoteGroup = StockQuoteGroup()
            stockQuoteGroup.groupName = groupName
            return stockQuoteGroup
        }

        /** One unnamed group holding the list itself (a mutable list is shared, not copied). */
        fun buildSingleStockQuoteGroupList(stockQuoteList: List<StockQuote>): MutableList<StockQuoteGroup> {
            val stockQuoteGroup = StockQuoteGroup()
            stockQuoteGroup.stockQuoteList = stockQuoteList as? MutableList<StockQuote> ?: stockQuoteList.toMutableList()
            return mutableListOf(stockQuoteGroup)
        }

        /** Sorts the quotes inside every group by a StockQuote field. */
        @Suppress("UNCHECKED_CAST")
        fun sortList(stockQuoteGroupList: List<StockQuoteGroup>, sortField: String, ascending: Boolean) {
            for (stockQuoteGroup in stockQuoteGroupList) {
                // Sorts each group's list in place; the cast changes only the static type, so the
                // list must be mutable at runtime.
                Util.sortList(stockQuoteGroup.stockQuoteList as MutableList<Any>, sortField, ascending)
            }
        }
    }
}
