/*
 * Shows every stored comparison as a group of quotes, building the groups from StockComparison.
 * Each group header has an add button that opens a symbol lookup and adds the chosen symbol to the
 * comparison whose title matches the group name. Moves and deletes rebuild the whole comparison
 * list from stockQuoteGroupList, save it and fire comparisonListUpdated. The toolbar turns
 * deleting on and off, opens the comparison group editor, and switches the list view mode.
 */
package com.alvelia.crypto

import android.view.View

class StockComparisonStockQuoteListViewController: StockGroupListViewController() {
    var comparisonListUpdated: (() -> Unit)? = null

    override fun updateNavigationTitle() {

        // Defaults are filled in only when the title is empty, so a title set by the caller is
        // kept.
        if (this.title == "") {
            this.title = Language.cryptoComparison
            this.subtitle = Language.comparisons
        }

        super.updateNavigationTitle()
    }

    override fun initBottomToolbar() {

        val toolbarItemList = arrayListOf(
            ToolbarItem(R.drawable.icon_gray_remove) { toggleTableEditing() },
            ToolbarItem(R.drawable.icon_gray_add) { editStockComparisonList() },
            ToolbarItem(R.drawable.icon_gray_column) { changeListViewMode() },
        )
        this.buildBottomToolbar(toolbarItemList)
    }

    fun editStockComparisonList() {

        val vc = StockComparisonGroupListViewController()
        // Reloads the groups when the group editor adds or removes a comparison, and tells the
        // comparison list.
        vc.actionCompletionBlock = {
            this.partialReloadData()
            comparisonListUpdated?.invoke()
        }

        this.pushViewController(vc)
    }

    override fun loadStockQuoteGroupList(completionBlock: () -> Unit) {
        this.stockQuoteGroupList = StockComparison.toStockQuoteGroupList().toMutableList()
        // The groups come from stored comparisons, so the completion is called at once rather than
        // after a fetch.
        completionBlock()
    }

    fun addStockQuoteToStockQuoteGroup(stockQuoteGroup: StockQuoteGroup) {

        val vc = SymbolLookupViewController()

        vc.stockQuoteSelected = { stockQuote ->
            processAddedStockQuote(stockQuote, stockQuoteGroup)
        }

        pushViewController(vc)
    }

    fun processAddedStockQuote(
        addedStockQuote: StockQuote,
        inStockQuoteGroup: StockQuoteGroup
    ) {
        // The group name is used as the key; if no stored comparison has that title, the symbol is
        // not added.
        val stockComparison = StockComparison.stockComparisonInStorageWithTitle(
            inStockQuoteGroup.groupName
        )

        if (stockComparison != null) {
            // A symbol already in the comparison is skipped without saving or reloading, so the
            // list never holds duplicates.
            if (stockComparison.symbolList.indexOf(addedStockQuote.symbol) == -1) {
                stockComparison.symbolList += addedStockQuote.symbol
                StockComparison.saveInstanceAll()
                partialReloadData()
            }
        }
    }

    override fun viewForHeaderInSection(section: TableSection): View {

        // Sections without a quote group get a plain cell and no add button.
        val stockQuoteGroup = section.item as? StockQuoteGroup
            ?: return BaseTableViewCell()

        val cellView = CellSectionAdd()

        cellView.cellSelectedBlock = { addStockQuoteToStockQuoteGroup(stockQuoteGroup) }

        return cellView
    }

    override fun canEditRow(section: TableSection, row: Int): Boolean {
        return true
    }

    override fun canMoveRow(section: TableSection, row: Int): Boolean {
        return true
    }

    override fun canMoveRowTo(
        sectionFrom: TableSection,
        rowFrom: Int,
        sectionTo: TableSection,
        rowTo: Int
    ): Boolean {
        // Rows can only move within their section, so a symbol never moves from one comparison to
        // another.
        return sectionFrom == sectionTo
    }

    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        saveStockComparisonList()
    }

    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        saveStockComparisonList()
    }

    fun saveStockComparisonList() {
        // Replaces every stored comparison with the ones rebuilt from the current groups, so the
        // saved contents and order match the table after a move or delete.
        StockComparison.saveAll(
            StockComparison.fromStockQuoteGroupList(stockQuoteGroupList)
        )
        comparisonListUpdated?.invoke()
    }
}
