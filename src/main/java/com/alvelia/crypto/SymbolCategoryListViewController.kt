/*
 * Shows symbol categories as a table: the top-level list when symbolCategory is null, otherwise
 * that category's subcategories. From it a user can browse, search, add, edit, delete, reorder and
 * reset categories. When symbolCategorySelectedBlock is set, the screen runs in selection mode:
 * tapping a category hands it to the block and pops the screen. reloadData picks the backing list
 * and refills the frequently-used strip, then rebuilds the table; buildSectionList decides which
 * sections appear, and viewForItemInSection and cellViewBindItem turn each section's typeId into
 * cells. Typing in the search bar swaps the table for a flat results list, and a down-sync
 * notification registered in viewDidLoad triggers a refresh until viewDidUnload removes it.
 */
package com.alvelia.crypto

import android.view.View
import android.widget.SearchView
import kotlin.math.abs
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class SymbolCategoryListViewController : TableViewController() {

    /**
     * The category whose subcategories are listed; null means the top-level
     * SymbolCategory.categoryList. It also decides the title, the section layout, the tap
     * behaviour and whether the reset action appears.
     */
    var symbolCategory: SymbolCategory? = null
    var selectedSymbolCategory: SymbolCategory? = null
    /**
     * Called with the changed category and its EditType after an edit screen reports a change or a
     * row is deleted here.
     */
    var symbolCategoryUpdatedBlock: ((SymbolCategory, EditType) -> Unit)? = null
    /**
     * A non-null value turns on selection mode (see isSelectionMode), and
     * showCategoryListViewController passes it down to deeper screens.
     */
    var symbolCategorySelectedBlock: ((SymbolCategory) -> Unit)? = null

    val searchBar = SearchPanel()
    val categoryFlatListView = SymbolCategoryFlatListView()
    val cellCategoryHorizontalScrollSelection = CellSymbolCategoryHorizontalScrollSelection()
    /**
     * Backs the List section, and rowMoved indexes into it directly; each reload replaces it.
     */
    var symbolCategoryList: List<SymbolCategory> = mutableListOf()
    /**
     * Nullable so viewDidUnload can drop it after unregistering.
     */
    var notificationObserver: NotificationObserver? = NotificationObserver { downSyncUpdated(it) }
    /**
     * Values are stored as TableSection.typeId. fromInt falls back to Recent for any unknown id,
     * so an id of 0 is handled as Recent.
     */
    enum class SectionType(val value: Int) {
        Recent(1),
        General(2),
        List(3),
        ;
        companion object {
            fun fromInt(value: Int): SectionType {
                return SectionType.values().find { it.value == value } ?: Recent
            }
        }
    }

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        symbolCategory?.let { it ->
            setNavigationTitle(it.name ?: stringEmpty, Language.category)
        } ?: run {
            if (isSelectionMode()) {
                setNavigationTitle(
                    "${Language.assign} ${Language.category}",
                    Language.category
                )
            } else {
                setNavigationTitle(Language.category, Language.category)
            }
        }
    }

    override fun viewDidCreate() {
        // Reserves 42 above the table, where prepareSearch lays out the 38-high search bar at
        // offset 0.
        setTopMargin(42)
        super.viewDidCreate()
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        // The notification name must match the one passed to removeObserver in viewDidUnload.
        NotificationCenter.addObserver("downSyncUpdated", notificationObserver)
        prepareSearch()
        reloadData()
    }

    override fun viewDidUnload() {
        super.viewDidUnload()
        NotificationCenter.removeObserver("downSyncUpdated", notificationObserver)
        // After this, a second viewDidLoad on the same instance would register a null observer.
        notificationObserver = null
    }

    override fun viewDidResume() {
        super.viewDidResume()
        // Reloading on resume picks up changes made on pushed edit or subcategory screens.
        reloadData()
    }

    fun downSyncUpdated(notification: Notification) {
        // Replaces the held object with the one looked up by its id, so the subcategory list
        // reflects the synced data.
        symbolCategory?.let { symbolCategory = SymbolCategory.symbolCategoryById(it.symbolCategoryId) }
        reloadData()
    }

    fun prepareSearch() {
        contentView.subviews(
            searchBar,
            categoryFlatListView
        )
        // Stacks the 38-high search bar on top and the results list under it, with 100 left at the
        // bottom.
        layout(
            0,
            I - searchBar.height(38) - I,
            I - categoryFlatListView - I,
            100
        )

        searchBar.searchView.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                searchTextChanged(query)
                // Returning false leaves the SearchView's default handling in place.
                return false
            }
            override fun onQueryTextChange(text: String): Boolean {
                searchTextChanged(text)
                return false
            }
        })
        searchBar.searchView.setOnCloseListener {
            resetSearchBar()
            false
        }

        categoryFlatListView.category = symbolCategory
        // Hidden until searchTextChanged gets non-empty text; it then shows this list and hides
        // recyclerView.
        categoryFlatListView.isHidden = true
        categoryFlatListView.editClickedBlock = { symbolCategory ->
            showSymbolCategoryEditViewController(symbolCategory)
        }
        // Invokes the selection block only if one is set, but pops the screen either way.
        categoryFlatListView.categorySelectedBlock = { symbolCategory ->
            symbolCategorySelectedBlock?.invoke(symbolCategory)
            popViewController()
        }
    }

    fun resetSearchBar() {
        searchBar.resetSearchBar()
        categoryFlatListView.isHidden = true
        recyclerView.isHidden = false
    }
    /**
     * Non-empty text shows the flat results. Clearing the text to "" goes through resetSearchBar
     * and brings the table back.
     */
    fun searchTextChanged(text: String) {
        if (text.isNotEmpty()) {
            categoryFlatListView.isHidden = false
            recyclerView.isHidden = true
            categoryFlatListView.searchTextChanged(text)
        } else {
            resetSearchBar()
        }
    }
    override fun tableScrolled(topOffset: Int, offsetX: Int, offsetY: Int) {
        // Any vertical scroll step larger than 5 in either direction dismisses the search: offsetY
        // -8 resets it, 3 does not.
        if (abs(offsetY) > 5) {
            resetSearchBar()
        }
    }

    fun reloadData() {
        // The frequently-used strip is refilled on every reload, so it follows changes to
        // frequentlyUsedCategoryList.
        buildCellCategoryHorizontalScrollSelection()
        symbolCategory?.let {
            // A category without subcategories gets an empty list, so the List section shows no
            // rows.
            symbolCategoryList = it.subCategoryList ?: mutableListOf()
        } ?: run {
            symbolCategoryList = SymbolCategory.categoryList
        }
        buildReloadTable()
    }

    fun showSymbolCategoryEditViewController(selectedSymbolCategory: SymbolCategory? = null) {
        val symbolCategoryEditViewController = SymbolCategoryEditViewController()
        selectedSymbolCategory?.let { symbolCategoryEditViewController.symbolCategory = it }
        symbolCategoryEditViewController.parentCategory = this.symbolCategory
        // After an edit, the table is reloaded first. The parent is then re-fetched by id and its
        // subcategory list reassigned, and finally the change is forwarded to this screen's own
        // caller.
        symbolCategoryEditViewController.symbolCategoryUpdatedBlock = { symbolCategory, editType ->
            reloadData()
            this.symbolCategory?.let {
                this.symbolCategory = SymbolCategory.symbolCategoryById(it.symbolCategoryId)
                this.symbolCategoryList = this.symbolCategory?.subCategoryList ?: mutableListOf()
            }
            symbolCategoryUpdatedBlock?.invoke(symbolCategory, editType)
        }
        pushViewController(symbolCategoryEditViewController)
    }

    fun isSelectionMode(): Boolean {
        return symbolCategorySelectedBlock != null
    }

    fun buildCellCategoryHorizontalScrollSelection() {
        cellCategoryHorizontalScrollSelection.categoryHorizontalScrollSelectionView.categoryList = (
            SymbolCategory.frequentlyUsedCategoryList)

        // Picking from the frequently-used strip reports the category and pops, just as a table
        // pick does.
        cellCategoryHorizontalScrollSelection.categoryHorizontalScrollSelectionView.categorySelectedBlock = (
            { symbolCategory ->
                symbolCategorySelectedBlock?.invoke(symbolCategory)
                popViewController()
        })
    }

    override fun buildSectionList() {
        super.buildSectionList()
        if (isSelectionMode()) {
            // Inside a category in selection mode, the General section holds the category itself
            // so it can be picked, followed by its subcategories.
            symbolCategory?.let {
                addListSection(
                    SectionType.General.value,
                    Language.general,
                    arrayListOf(symbolCategory!!) as MutableList<Any>
                )
                addListSection(
                    SectionType.List.value,
                    Language.subCategory,
                    symbolCategoryList as MutableList<Any>
                )
            } ?: run {
                // At top level in selection mode, the frequently-used strip comes before the full
                // category list.
                addSingleCellSection(
                    SectionType.Recent.value,
                    Language.frequentlyUsed,
                    cellCategoryHorizontalScrollSelection
                )
                addListSection(
                    SectionType.List.value,
                    Language.categories,
                    symbolCategoryList as MutableList<Any>
                )
            }

        }
        else {
            // Outside selection mode, only the plain list is shown.
            addListSection(
                SectionType.List.value,
                symbolCategoryList as MutableList<Any>
            )
        }
    }

    override fun buildActionItemList(): List<ActionItem> {
        val actionItemList: MutableList<ActionItem> = mutableListOf()
        actionItemList.add(
            ActionItem.create(
                TextUtil.textPrefixAdd(Language.category),
                R.drawable.icon_gray_add
                ) {
                    showSymbolCategoryEditViewController()
            })
        actionItemList.add(
            ActionItem.create(TextUtil.textPrefixEdit(Language.category), R.drawable.icon_gray_remove) {
                toggleTableEditing()
            }
        )
        // Reset to default is offered only at the top level, where symbolCategory is null.
        if (symbolCategory == null) {
            actionItemList.add(
                ActionItem.create(
                    Language.resetToDefault,
                    R.drawable.icon_gray_reset
                ) {
                    alertResetToDefault()
                }
            )
        }
        return actionItemList
    }
    override fun initBottomToolbar() {
        val toolbarItems = arrayListOf(
            ToolbarItem(R.drawable.icon_gray_remove) {
                toggleTableEditing()
            },
            ToolbarItem(R.drawable.icon_gray_add) {
                showSymbolCategoryEditViewController()
            }
        )
        buildBottomToolbar(toolbarItems)
    }

    fun alertResetToDefault() {
        showConfirmAlertMessage(
            Language.settings,
            Language.confirmResetToDefault
        ) {
            resetToDefault()
        }
    }

    /**
     * Restores the default categories and then reloads both the list and the frequently-used
     * strip.
     */
    fun resetToDefault() {
        SymbolCategory.resetToDefault()
        reloadData()
    }

    fun showCategoryListViewController(symbolCategory: SymbolCategory) {
        val categoryListViewController = SymbolCategoryListViewController()
        categoryListViewController.symbolCategory = symbolCategory
        // The removal flag follows selection mode. The selection block is handed down so a pick
        // made deeper in the hierarchy still reaches the original caller.
        categoryListViewController.shouldRemovePreviousViewController = isSelectionMode()
        categoryListViewController.symbolCategorySelectedBlock = symbolCategorySelectedBlock
        pushViewController(categoryListViewController)
    }

    override fun viewForItemInSection(section: TableSection): View? {
        // Recent holds the prebuilt horizontal-selection cell, so the base class supplies its
        // view. General and List rows get a CellSymbolCategory.
        return when (SectionType.fromInt(section.typeId)) {
            SectionType.General -> CellSymbolCategory()
            SectionType.Recent -> super.viewForItemInSection(section)
            SectionType.List -> CellSymbolCategory()
        }
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        when (SectionType.fromInt(section.typeId)) {
            SectionType.General, SectionType.List -> {
                val symbolCategory = section.list[row] as? SymbolCategory ?: return
                val categoryView = viewHolder.view as CellSymbolCategory
                // The second argument is true when this screen is showing subcategories rather
                // than the top level.
                categoryView.updateView(symbolCategory, this.symbolCategory != null)
                categoryView.editClickedBlock = {
                    showSymbolCategoryEditViewController(symbolCategory)
                }
                categoryView.setCellSelectedBlock {
                    // At top level a tap drills into that category's subcategories. Inside a
                    // category, a tap picks and pops in selection mode and otherwise opens the
                    // editor.
                    if (this.symbolCategory == null) {
                        showCategoryListViewController(symbolCategory)
                    } else {
                        if (isSelectionMode()) {
                            symbolCategorySelectedBlock?.invoke(symbolCategory)
                            popViewController()
                        } else {
                            showSymbolCategoryEditViewController(symbolCategory)
                        }
                    }
                }
            }
            else -> return
        }
    }

    /**
     * Drag reordering is only possible while the table is in editing mode.
     */
    override fun canDrag(): Boolean = isTableEditing()
    override fun canEditRow(section: TableSection, row: Int): Boolean {
        return when (SectionType.fromInt(section.typeId)) {
            SectionType.Recent, SectionType.General -> false
            SectionType.List -> true
        }
    }
    override fun canMoveRow(section: TableSection, row: Int): Boolean {
        return when (SectionType.fromInt(section.typeId)) {
            SectionType.Recent, SectionType.General -> false
            SectionType.List -> true
        }
    }
    /**
     * Only List rows may move, and only within the same section type. List to List is allowed;
     * General to List is rejected by the first check.
     */
    override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int): Boolean {
        return when (SectionType.fromInt(sectionFrom.typeId)) {
            SectionType.Recent, SectionType.General -> false
            SectionType.List -> true
        } && sectionFrom.typeId == sectionTo.typeId
    }
    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        // Deletion is saved through SymbolCategory.delete and then reported as EditType.Deleted.
        val symbolCategory = item as? SymbolCategory ?: return
        SymbolCategory.delete(symbolCategory)
        symbolCategoryUpdatedBlock?.invoke(symbolCategory, EditType.Deleted)
    }
    override fun rowDeleteMessage(section: TableSection, row: Int): String = Language.confirmRemoveRecord
    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        // rowFrom and rowTo index symbolCategoryList directly, which matches the List section
        // built from it. The two categories trade sequence, so moving row 0 to row 2 exchanges the
        // categories at 0 and 2 and leaves row 1 where it is.
        val category1 = symbolCategoryList[rowFrom]
        val category2 = symbolCategoryList[rowTo]
        SymbolCategory.exchangeSequenceWith(category1, category2)
    }
}
