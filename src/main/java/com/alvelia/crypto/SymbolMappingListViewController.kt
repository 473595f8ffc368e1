/*
 * Shows the saved symbol-to-name mappings as one editable table and lets the user add, rename,
 * delete and reorder them. New entries come from a pushed SymbolLookupViewController, whose
 * callback hands the chosen quote to processAddedStockQuote. Every change ends with
 * SymbolMapping.saveInstanceAll(), so the stored mappings follow each table edit.
 */
package com.alvelia.crypto

import android.view.View

class SymbolMappingListViewController : TableViewController() {

    /**
     * Rows are bound straight from this list, which is initialised from SymbolMapping.instanceAll.
     * Additions are appended here before saveInstanceAll() runs.
     */
    val symbolMappingList: MutableList<SymbolMapping> = SymbolMapping.instanceAll
    var isSelectionMode = false
    var selectedSymbolMapping: String? = null

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle(Language.stockSymbolMappings, Language.settings)
    }

    override fun buildSectionList() {
        super.buildSectionList()
        // All mappings go into a single section, so a table row index is the list index.
        buildSingleSection(symbolMappingList as MutableList<Any>)
    }

    override fun buildActionItemList(): List<ActionItem> {
        // The menu and the bottom toolbar expose the same two actions: open the lookup to add a
        // mapping, or toggle edit mode for deleting and moving rows.
        return arrayListOf(
            ActionItem.create(TextUtil.textPrefixAdd(Language.stockSymbolNameMapping), R.drawable.icon_gray_add, { showNewSymbolMappingAlert() }),
            ActionItem.create(TextUtil.textPrefixEdit(Language.stockSymbolNameMapping), R.drawable.icon_gray_remove, { toggleTableEditing() }))
    }

    override fun initBottomToolbar() {
        val itemList = arrayListOf(
            ToolbarItem(R.drawable.icon_gray_remove, { toggleTableEditing() }),
            ToolbarItem(R.drawable.icon_gray_add, { showNewSymbolMappingAlert() }))
        buildBottomToolbar(itemList)
    }

    //MARK: Action
    fun showNewSymbolMappingAlert() {
        // The callback runs when the lookup reports a chosen quote. Nothing is added if the user
        // leaves without choosing.
        var symbolLookupViewController = SymbolLookupViewController()
        symbolLookupViewController.stockQuoteSelected = { selectedStockQuote ->
            processAddedStockQuote(selectedStockQuote)
        }
        pushViewController(symbolLookupViewController)
    }
    fun processAddedStockQuote(addedStockQuote: StockQuote) {
        // A quote with an empty symbol is ignored, so no blank mapping is ever stored.
        if (addedStockQuote.symbol.isEmpty()) { return }

        var symbolMapping = SymbolMapping()
        symbolMapping.symbol = addedStockQuote.symbol
        symbolMapping.name = addedStockQuote.name
        // The new mapping goes into the shared list, and saving all mappings persists it before
        // the table is rebuilt.
        symbolMappingList.add(symbolMapping)
        SymbolMapping.saveInstanceAll()
        buildReloadTable()
    }
    fun changeSymbolMappingName(symbolMapping: SymbolMapping) {
        // The text field starts with the current name. The closure runs only with the entered
        // text, then saves and rebuilds so the row shows the new name.
        showTextFieldAlertMessage(stringEmpty, Language.stockSymbolNameMapping, symbolMapping.name, symbolMapping.name,
        { text ->
            symbolMapping.name = text
            SymbolMapping.saveInstanceAll()
            buildReloadTable() })
    }

    //MARK: TableView
    override fun viewForItemInSection(section: TableSection) : View {
        return CellLeftRight()
    }
    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        // Items that are not SymbolMapping are left unbound.
        val symbolMapping = item as? SymbolMapping ?: return

        var cellLeftRight = (viewHolder.view as CellLeftRight)
        cellLeftRight.labelLeft.text = symbolMapping.symbol
        cellLeftRight.labelRight.text = symbolMapping.name
        // Tapping a row opens the rename prompt for that row's mapping.
        cellLeftRight.cellSelectedBlock = {
            changeSymbolMappingName(symbolMapping)
        }
    }
    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        // Only persists the mappings here; the row removal itself is not done in this method.
        SymbolMapping.saveInstanceAll()
    }

    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        SymbolMapping.saveInstanceAll()
    }
    override fun canEditRow(section: TableSection, row: Int) : Boolean {
        // Every row can be deleted, and it can be moved to any position.
        return true
    }
    override fun canMoveRow(section: TableSection, row: Int) : Boolean {
        return true
    }
    override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) : Boolean {
        return true
    }

}
