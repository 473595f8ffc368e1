/*
 * Shows a stock list with one group per tag, built from StockQuoteTag's grouped quotes and
 * returned at once. Deleting a row untags that stock: its cached cell is dropped, and the tag,
 * matched to the section's group name, is removed from the quote and saved. Every row can be
 * edited.
 */
package com.alvelia.crypto

class TagGroupStockListViewController: StockGroupListViewController() {
    var symbolList: List<String> = mutableListOf()

    override fun updateNavigationTitle() {
        title = "Tagged Stocks"
        subtitle = "Tag"
        super.updateNavigationTitle()
    }

    override fun loadStockQuoteGroupList(completionBlock: () -> Unit) {
        stockQuoteGroupList = StockQuoteTag.tagStockQuoteGroupList()
        completionBlock()
    }

    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        // Deletions of anything other than a quote, or in sections without a matching tag, are
        // ignored.
        val quote = if (item is StockQuote)  item else return

        val stockQuoteGroup = section.item as? StockQuoteGroup ?: return
        val tag = Tag.tagByName( stockQuoteGroup.groupName )  ?: return

        // The cell is dropped from the cache and detached, so it is not reused for this symbol and
        // section.
        val cellKey = cellDictionaryKey(quote.symbol, section.id)
        val cell = cellDictionary[cellKey]
        cellDictionary.remove(cellKey)
        cell?.removeFromParent()

        StockQuoteTag.tagListRemoveTag(quote.tagList, tag)
        StockQuoteTag.saveStockQuoteTagList(quote)
    }

    override fun canEditRow(section: TableSection, row: Int): Boolean {
        return true
    }
}
