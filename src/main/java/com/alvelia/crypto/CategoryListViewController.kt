/*
 * Shows event categories as a table, either all top-level categories or, once eventCategory is
 * set, that category's subcategories, and lets the user pick, search, add, edit, delete, reorder
 * and reset them. Loading registers for the "downSyncUpdated" notification and builds the search
 * panel, and reloadData then picks the list and rebuilds the table, which buildSectionList and the
 * cell overrides fill. A non-null eventCategorySelectedBlock puts the screen in selection mode:
 * picking a category invokes that block and pops the screen, and pushed subcategory screens
 * inherit the same block. Typing in the search bar swaps the table for a flat result list;
 * scrolling or clearing the text swaps it back.
 */
package com.alvelia.crypto

import android.view.View
import android.widget.SearchView
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CategoryListViewController : TableViewController() {
    /**
     * Null means top level; otherwise the screen shows this category's subcategories and uses its
     * name as the title.
     */
    var eventCategory: EventCategory? = null
    var selectedEventCategory: EventCategory? = null
    /**
     * Its presence alone decides selection mode, see isSelectionMode.
     */
    var eventCategorySelectedBlock: ((eventCategory: EventCategory) -> Unit)? = null
    /**
     * Passes edits and deletions on to whoever opened this screen.
     */
    var eventCategoryUpdatedBlock: ((eventCategory: EventCategory, editType: EditType) -> Unit)? = null
    val searchBar = SearchPanel()
    val categoryFlatListView = CategoryFlatListView()
    val cellCategoryHorizontalScrollSelection = CellCategoryHorizontalScrollSelection()
    /**
     * Rebuilt by every reloadData; rowMoved indexes into it by row number, so it has to stay in
     * the List section's order.
     */
    var eventCategoryList: List<EventCategory> = mutableListOf()
    /**
     * Kept in a field so the same instance can be removed in viewDidUnload.
     */
    var notificationObserver: NotificationObserver? = NotificationObserver(::downSyncUpdated)
    /**
     * Section typeId values. fromInt maps unknown ids to Recent, so fromInt(3) gives List but
     * fromInt(7) gives Recent.
     */
    enum class SectionType(val value: Int) {
        Recent(1),
        General(2),
        List(3);
        companion object {
            fun fromInt(value: Int) = values().firstOrNull{ it.value == value } ?: Recent
        }
    }

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        if (eventCategory == null) {
            setNavigationTitle(Language.category, Language.category)
        } else {
            setNavigationTitle(eventCategory?.name ?: stringEmpty, Language.category)
        }
    }

    override fun viewDidCreate() {
        this.setTopMargin(42)
        super.viewDidCreate()
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        // Paired with the removal in viewDidUnload under the same name and observer.
        NotificationCenter.addObserver("downSyncUpdated", notificationObserver)
        prepareSearch()
        reloadData()
    }

    override fun viewDidUnload() {
        super.viewDidUnload()
        NotificationCenter.removeObserver("downSyncUpdated", notificationObserver)
        notificationObserver = null
    }

    override fun viewDidResume() {
        super.viewDidResume()
        // Reloads on every resume, so changes made on pushed screens show up when returning.
        reloadData()
    }

    fun downSyncUpdated(notification: Notification) {
        // Re-fetches the shown category by id, so reloadData reads subcategories from what the
        // store now holds for that id.
        eventCategory?.let {eventCategory = EventCategory.eventCategoryById(it.eventCategoryId)}
        reloadData()
    }

    fun prepareSearch() {
        contentView.subviews(searchBar, categoryFlatListView)
        // Search bar is 38 high at the top; the flat list fills the space below it, down to a
        // bottom margin of 100.
        layout(
                0,
                I - searchBar.height(38) - I,
                I - categoryFlatListView - I,
                100
        )
        searchBar.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(text: String): Boolean {
                searchTextChanged(text)
                // Returning false leaves the SearchView's default handling in place.
                return false
            }
            override fun onQueryTextSubmit(query: String): Boolean {
                searchTextChanged(query)
                return false
            }
        })
        searchBar.searchView.setOnCloseListener {
            resetSearchBar()
            return@setOnCloseListener false
        }
        categoryFlatListView.category = eventCategory
        // Hidden until the user types; searchTextChanged shows it.
        categoryFlatListView.setHidden(true)
        categoryFlatListView.editClickedBlock = { category ->
            showCategoryEditViewController(category)
        }
        // A search result is handed to eventCategorySelectedBlock if one is set, and the screen is
        // popped either way.
        categoryFlatListView.categorySelectedBlock = { category ->
            eventCategorySelectedBlock?.invoke(category)
            popViewController()
        }
    }

    fun resetSearchBar() {
        searchBar.resetSearchBar()
        categoryFlatListView.setHidden(true)
        recyclerView.setHidden(false)
    }

    fun searchTextChanged(text: String) {
        // Clearing the text, for example by deleting its last character, brings the table back.
        if (text.isNotEmpty()) {
            categoryFlatListView.setHidden(false)
            recyclerView.setHidden(true)
            categoryFlatListView.searchTextChanged(text)
        } else {
            resetSearchBar()
        }
    }

    override fun tableScrolled(topOffset: Int, offsetX: Int, offsetY: Int) {
        // Movement of 5 or less keeps the search open: offsetY -8 resets it, 3 does not.
        if (Math.abs(offsetY) > 5) {
            resetSearchBar()
        }
    }

    fun reloadData() {
        buildCellCategoryHorizontalScrollSelection()
        // Top level takes the global list; inside a category it takes the subcategories, or an
        // empty list when there are none.
        eventCategoryList = if (eventCategory == null) {
            EventCategory.categoryList
        } else {
            eventCategory?.subCategoryList ?: mutableListOf()
        }
        buildReloadTable()
    }

    fun showCategoryEditViewController(selectedEventCategory: EventCategory? = null) {
        val controller = CategoryEditViewController().also {
            // Set only when editing; with no argument the edit screen receives no category.
            selectedEventCategory?.let { category -> it.eventCategory = category }
            it.parentCategory = eventCategory
            // reloadData runs first, then the shown category is re-fetched by id and
            // eventCategoryList is refreshed from it before the change is passed upward.
            it.eventCategoryUpdatedBlock = { updatedEventCategory, editType ->
                reloadData()
                eventCategory?.let {category ->
                    eventCategory = EventCategory.eventCategoryById(category.eventCategoryId)
                    eventCategoryList = eventCategory?.subCategoryList ?: mutableListOf()
                }
                eventCategoryUpdatedBlock?.invoke(updatedEventCategory, editType)
            }
        }
        pushViewController(controller)
    }

    override fun buildSectionList() {
        super.buildSectionList()
        // Three layouts: selection inside a category gives General plus List; selection at top
        // level gives the Recent strip plus List; otherwise there is only an untitled List.
        if (isSelectionMode()) {
            if (eventCategory != null) {
                // General holds the current category itself, so the parent can be picked as well
                // as its children.
                addListSection(SectionType.General.value, Language.general, arrayListOf(eventCategory) as MutableList<Any>)
                addListSection(SectionType.List.value, Language.subCategory, eventCategoryList as MutableList<Any>)
            } else {
                addSingleCellSection(
                    SectionType.Recent.value,
                    Language.frequentlyUsed,
                    cellCategoryHorizontalScrollSelection)
                addListSection(SectionType.List.value, Language.categories, eventCategoryList as MutableList<Any>)
            }
        } else {
            addListSection(SectionType.List.value, eventCategoryList as MutableList<Any>)
        }
    }

    override fun buildActionItemList() = mutableListOf<ActionItem>().also {
        it += ActionItem.create(TextUtil.textPrefixAdd(Language.category), R.drawable.icon_gray_textfield) { showCategoryEditViewController() }
        it += ActionItem.create(TextUtil.textPrefixEdit(Language.category), R.drawable.icon_gray_remove) { toggleTableEditing() }
        // Reset to default is offered only at top level.
        if (eventCategory == null) {
            it += ActionItem.create(Language.resetToDefault, R.drawable.icon_gray_reset) { alertResetToDefault() }
        }
    }

    override fun initBottomToolbar() {
        val toolbarItems = mutableListOf<ToolbarItem>()
        toolbarItems += ToolbarItem(R.drawable.icon_gray_remove) {toggleTableEditing()}
        toolbarItems += ToolbarItem(R.drawable.icon_gray_add) {showCategoryEditViewController()}
        buildBottomToolbar(toolbarItems)
    }

    fun alertResetToDefault() {
        // resetToDefault runs only from the alert's confirm action.
        showConfirmAlertMessage(Language.settings, Language.confirmResetToDefault) { resetToDefault() }
    }

    fun resetToDefault() {
        EventCategory.resetToDefault()
        reloadData()
    }

    fun showCategoryListViewController(eventCategory: EventCategory) {
        val controller = CategoryListViewController().also{
            it.eventCategory = eventCategory
            it.shouldRemovePreviousViewController = isSelectionMode()
            // Passing the block down keeps the nested screen in selection mode, so a pick there
            // reaches the original caller.
            it.eventCategorySelectedBlock = eventCategorySelectedBlock
        }
        pushViewController(controller)
    }

    override fun viewForItemInSection(section: TableSection): View? {
        return when (SectionType.fromInt(section.typeId)) {
            SectionType.Recent -> super.viewForItemInSection(section)
            SectionType.General, SectionType.List -> CellEventCategory()
        }
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        when (SectionType.fromInt(section.typeId)) {
            SectionType.Recent -> {}
            SectionType.General, SectionType.List -> {
                // Rows whose item is not an EventCategory are left unbound.
                val category = section.list[row] as? EventCategory ?: return
                (viewHolder.view as CellEventCategory).run {
                    // The second argument tells the cell whether it is shown inside a category.
                    updateView(category, eventCategory != null)
                    editClickedBlock = {
                        showCategoryEditViewController(category)
                    }
                    // Top level opens the subcategory list; inside a category the row is selected or edited
                    cellSelectedBlock = {
                        if (eventCategory == null) {
                            showCategoryListViewController(category)
                        } else if (isSelectionMode()) {
                            eventCategorySelectedBlock?.invoke(category)
                            popViewController()
                        } else {
                            showCategoryEditViewController(category)
                        }
                    }
                }
            }
        }
    }

    /**
     * Rows can be dragged only while the table is in editing mode.
     */
    override fun canDrag() = isTableEditing()

    override fun canEditRow(section: TableSection, row: Int) = when (SectionType.fromInt(section.typeId)) {
        SectionType.Recent, SectionType.General -> false
        SectionType.List -> true
    }

    override fun canMoveRow(section: TableSection, row: Int) = when (SectionType.fromInt(section.typeId)) {
        SectionType.Recent, SectionType.General -> false
        SectionType.List -> true
    }

    /**
     * A row may move only within the List section, never into or out of it.
     */
    override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) =
        SectionType.fromInt(sectionFrom.typeId) == SectionType.List && sectionFrom.typeId == sectionTo.typeId

    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        val category = item as? EventCategory ?: return
        // The category is deleted before listeners are told, with EditType.Deleted.
        EventCategory.delete(category)
        eventCategoryUpdatedBlock?.invoke(category, EditType.Deleted)
    }

    override fun rowDeleteMessage(section: TableSection, row: Int) = Language.confirmRemoveRecord

    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        // Row numbers index eventCategoryList directly: dragging row 0 to row 2 passes
        // eventCategoryList[0] and eventCategoryList[2] to exchangeSequenceWith.
        val categoryFrom = eventCategoryList[rowFrom]
        val categoryTo = eventCategoryList[rowTo]
        EventCategory.exchangeSequenceWith(categoryFrom, categoryTo)
    }

    fun buildCellCategoryHorizontalScrollSelection() {
        cellCategoryHorizontalScrollSelection.categoryHorizontalScrollSelectionView.run {
            categoryList = EventCategory.frequentlyUsedCategoryList
            // Picking from the frequently-used strip acts like a row selection: invoke the block
            // if set, then pop.
            categorySelectedBlock = {selectedCategory ->
                eventCategorySelectedBlock?.invoke(selectedCategory)
                popViewController()
            }
        }
    }

    fun isSelectionMode() = eventCategorySelectedBlock != null
}
