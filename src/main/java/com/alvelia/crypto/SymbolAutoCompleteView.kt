/*
 * Lists quotes found by a symbol lookup and reports the one the user taps. Typed text goes to a
 * lookup in StockUtil, whose callback replaces stockQuoteList and rebuilds the table.
 * buildSectionList turns that list into one section, and cellViewBindItem binds each row.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.backgroundColor

class SymbolAutoCompleteView(): TableView() {

    var stockQuoteSelectedBlock: ((StockQuote) -> Unit)? = null

    val stockQuoteList = mutableListOf<StockQuote>()
    /**
     * reloadData fills this list, but nothing else in this class reads it.
     */
    val avaliableCryptoSearchList = mutableListOf<List<String>>()
    init {

        backgroundColor = Color.white
        isSaveEnabled = false
        recyclerView.isSaveEnabled = false
    }

    override fun buildSectionList() {
        super.buildSectionList()
        // The cast is unchecked and keeps the same list object, so each rebuild shows what
        // stockQuoteList holds at that moment.
        buildSingleSection(stockQuoteList as MutableList<Any>)
    }

    fun reloadData() {
        CryptoUtil.loadCryptoSearchList { searchList ->
            avaliableCryptoSearchList.clear()
            avaliableCryptoSearchList.addAll(searchList)
        }
    }
    fun symbolChanged(text: String) {
        // Empty text starts no lookup, so the previous results stay on screen.
        if (text.count() > 0) {
            cryptoSymbolChanged(text)
        }
    }
    /**
     * symbolChanged never calls this; only the crypto lookup runs for typed text.
     */
    fun stockSymbolChanged(text: String) {

        StockUtil.symbolLookup(text) { list ->
            stockQuoteListLoaded(list)
        }

    }
    fun cryptoSymbolChanged(text: String) {
        StockUtil.cryptoLookup(text) { list ->
            stockQuoteListLoaded(list)
        }

    }
    fun stockQuoteListLoaded(loadedStockQuoteList: List<StockQuote>) {
        // Clearing first makes each lookup replace the rows instead of adding to them.
        stockQuoteList.clear()
        stockQuoteList.addAll(loadedStockQuoteList)

        buildReloadTable()
    }
    override fun viewForItemInSection(section: TableSection): View? {
        val cell = CellLeftRight()
        cell.labelLeft.setFontSize(16.0)
        cell.labelLeft.setTextBold(true)
        cell.labelRight.setFontSize(15.0)
        return cell
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        // The row is read from section.list rather than from item. A row that is not a StockQuote
        // is left unbound.
        val stockQuote = section.list[row] as? StockQuote ?: return
        val cell = viewHolder.view as CellLeftRight
        cell.labelLeft.text = stockQuote.symbol
        cell.labelRight.text = stockQuote.name
        // The closure captures this row's quote, so a tap reports the quote shown in that cell.
        cell.setCellSelectedBlock {
            stockQuoteSelectedBlock?.invoke(stockQuote)
        }
    }

}
