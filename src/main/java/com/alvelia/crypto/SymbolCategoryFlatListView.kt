/*
 * Shows symbol categories in one section and filters them by typed text. searchTextChanged picks
 * the categories to search, keeps names that contain the text and passes the result to
 * categoryListFiltered. That method copies the result into categoryList and rebuilds the table.
 * Row taps call categorySelectedBlock and edit clicks call editClickedBlock, each with the
 * category of that row.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.backgroundColor

class SymbolCategoryFlatListView(): TableView() {

    var categorySelectedBlock: ((SymbolCategory) -> Unit)? = null
    var editClickedBlock: ((SymbolCategory) -> Unit)? = null

    /**
     * When this is a root category, searches look only in its subCategoryList.
     */
    var category: SymbolCategory? = null

    val categoryList = mutableListOf<SymbolCategory>()

    init {

        backgroundColor = Color.white
        isSaveEnabled = false
        recyclerView.isSaveEnabled = false
    }


    override fun buildSectionList() {
        super.buildSectionList()
        buildSingleSection(categoryList as MutableList<Any>)
    }

    fun searchTextChanged(text: String) {
        // With empty text the full flat list is shown, unfiltered and unsorted.
        val searchList = if (text.count() > 0) {

            // A root category searches only its own sub categories
            val preSearchList = if (category != null && category!!.isRoot) {
                // A root with a null subCategoryList gives an empty list, so no match is found.
                category?.subCategoryList ?: mutableListOf()
            } else {
                SymbolCategory.flatCategoryList
            }
            if (preSearchList.count() > 1) {
                // sortBy sorts in place. For a root, it reorders that category's own
                // subCategoryList; otherwise it reorders the shared flatCategoryList.
                preSearchList.sortBy { it -> it.name }
            }
            val mel = mutableListOf<SymbolCategory>()
            // Matching is a case-insensitive substring test: for example, the text "bit" matches a
            // name such as "Bitcoin".
            preSearchList.forEach { sc ->
                if (sc.name.contains(text, ignoreCase = true)) {
                    mel.add(sc)
                }
            }
            mel
        } else {
            SymbolCategory.flatCategoryList
        }

        categoryListFiltered(searchList)
    }
    fun categoryListFiltered(loadedSymbolCategoryList: MutableList<SymbolCategory>) {
        // The new list is copied in, so categoryList never becomes the same object as the list
        // that was passed in.
        categoryList.clear()
        categoryList.addAll(loadedSymbolCategoryList)

        buildReloadTable()

    }


    override fun viewForItemInSection(section: TableSection): View? {
        return CellSymbolCategory()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val symbolCategory = section.list[row] as? SymbolCategory ?: return
        val cell = viewHolder.view as CellSymbolCategory

        cell.updateView(symbolCategory, true)
        cell.setCellSelectedBlock {
            categorySelectedBlock?.invoke(symbolCategory)
        }
        // Each cell holds its own category, so an edit click reports the category shown in that
        // cell.
        cell.editClickedBlock = {
            editClickedBlock?.invoke(symbolCategory)
        }

    }
}
