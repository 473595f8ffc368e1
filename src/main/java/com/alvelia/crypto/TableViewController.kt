/*
 * Base screen that shows a sectioned, vertically scrolling list and lets subclasses fill and edit
 * it by overriding hooks. Subclasses add TableSection objects to sectionList in buildSectionList;
 * bindDataSource then appends a footer section, replaces every section in the adapter and routes
 * each section's view callbacks through the WithFooterSection methods. Those methods give the
 * footer its own views and pass every other section to the overridable viewFor and bind methods,
 * and reloadTable redraws while keeping the scroll position. Edit mode is a flag that decides
 * whether the drag and swipe helper is attached and, at bind time, whether each cell shows edit
 * controls. The adapter's delete, move and move-check callbacks are wired to the rowDeleted,
 * rowMoved and canMoveRowTo hooks in prepareTable.
 */
package com.alvelia.crypto

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

open class TableViewController : AdViewController() {
    /**
     * Passed to every TableSection this class creates, so all sections share one set of layout
     * parameters.
     */
    val sectionParameters: SectionParameters = TableView.buildSectionParameters()
    /**
     * Inflated with a null root, so the layout's root parameters are not applied; position and
     * size come from the layout call in prepareTable.
     */
    val recyclerView = LayoutInflater.from(ctx).inflate(R.layout.tableview, null) as RecyclerView
    val sectionedAdapter: TableViewAdapter = TableViewAdapter()
    /**
     * Staging list that subclasses fill; the adapter only sees it after bindDataSource copies its
     * sections in.
     */
    val sectionList: MutableList<TableSection> = mutableListOf()
    /**
     * One footer view shared by every rebuild; it carries the loading indicator and the ad
     * refreshed in updateAdView.
     */
    val tableFooterView: TableFooterView = TableFooterView()
    /**
     * Read only in prepareTable, so it must be set before viewDidCreate runs to take effect.
     */
    var topMargin: Int = 0
    /**
     * Last vertical scroll offset in pixels, updated only by the listener added in
     * addScrollListener.
     */
    var topOffset: Int = 0
    var isTableEditing: Boolean = false
    // Accessor forms of isTableEditing and topMargin that callers use
    @JvmName("isTableEditingValue")
    fun isTableEditing(): Boolean = isTableEditing
    /**
     * Renamed on the JVM because the property's own setter already has the name setTopMargin; the
     * same clash with the property getter is why isTableEditing() above is renamed.
     */
    @JvmName("setTopMarginValue")
    fun setTopMargin(value: Int) { topMargin = value }
    /**
     * Null until drag or swipe is first enabled; handleRecyclerItemTouchHelper swaps it out.
     */
    var itemTouchHelper: ItemTouchHelper? = null

    /**
     * With an empty sectionList, bindDataSource here binds only the footer section, so the loading
     * indicator can be shown before any data exists.
     */
    override fun viewDidCreate() {
        super.viewDidCreate()
        prepareTable()
        if (shouldShowLoadingInTableFooter()) {
            bindDataSource()
            showLoadingInTableFooter()
        }
    }

    /**
     * sectionList is cleared here, but adapter sections stay until the next bindDataSource removes
     * them.
     */
    override fun viewDidLoad() {
        super.viewDidLoad()
        navigationBar.navigationTopClicked = ::scrollToTableTop
        recyclerView.adapter = sectionedAdapter
        sectionList.clear()
        sectionedAdapter.notifyDataSetChanged()
        // Builds only when the list is already attached to a parent view.
        if (recyclerView.parent != null) {
            buildTable()
        }
    }

    /**
     * Wires the adapter's edit callbacks to the overridable hooks, attaches the list to
     * contentView and lays it out edge to edge.
     */
    open fun prepareTable() {
        sectionedAdapter.canMoveToBlock = ::canMoveRowTo
        sectionedAdapter.rowDeletedBlock = ::rowDeleted
        sectionedAdapter.rowMovedBlock = ::rowMoved
        recyclerView.layoutManager = LinearLayoutManager(ctx, RecyclerView.VERTICAL, false)
        recyclerView.scrollBarStyle = 0
        recyclerView.scrollBarSize = 5
        recyclerView.adapter = sectionedAdapter
        contentView.subviews(recyclerView)
        // A negative topMargin falls into the else branch, so the top margin is never below 0.
        if (topMargin > 0)
            layout(
                topMargin,
                I - recyclerView - I,
                0
            )
        else
            layout(
                0,
                I - recyclerView - I,
                0
            )

        handleRecyclerItemTouchHelper()
        // The scroll listener is added 500 ms later, so scrolls in that first half second do not
        // reach tableScrolled or tableViewDidScroll.
        UiUtil.delay(500) {
            addScrollListener()
        }
    }

    /**
     * Each call adds another listener; horizontal-only moves (dy of 0) are ignored.
     */
    fun addScrollListener() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy != 0) {
                    topOffset = recyclerView.computeVerticalScrollOffset()
                    tableScrolled(topOffset, dx, dy)
                    tableViewDidScroll()
                }
            }
        })
    }

    /**
     * Any earlier helper is detached before a new one is attached, so at most one helper drives
     * the list; when neither drag nor swipe is allowed the list is left without one.
     */
    fun handleRecyclerItemTouchHelper() {
        if (canDrag() || canSwipe()) {
            itemTouchHelper?.attachToRecyclerView(null)
            val callback = RecyclerItemTouchHelper(sectionedAdapter)
            // Drag stays available whenever a helper exists; only swipe is switched per call.
            callback.canSwipe = canSwipe()
            itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper!!.attachToRecyclerView(recyclerView)
        } else
            itemTouchHelper?.attachToRecyclerView(null)
    }

    override fun languageChanged() {
        super.languageChanged()
        buildReloadTable()
    }

    /**
     * The helper is rebuilt because canDrag follows isTableEditing by default, and the reload
     * rebinds cells so setupCellEdit shows or hides their edit buttons.
     */
    open fun toggleTableEditing() {
        isTableEditing = !isTableEditing
        handleRecyclerItemTouchHelper()
        reloadTable()
    }

    open fun shouldShowLoadingInTableFooter(): Boolean = false

    open fun showTableFooter(): Boolean = true

    /**
     * Called with the offset just stored in topOffset and the raw scroll deltas.
     */
    open fun tableScrolled(topOffset: Int, offsetX: Int, offsetY: Int) {}

    /**
     * Default reaction to any vertical scroll once the listener is active.
     */
    open fun tableViewDidScroll() {
        hideKeyboard()
        hidePopupViews()
    }

    /**
     * Binds without notifying the adapter again; viewDidLoad relies on bindDataSource's own
     * notifyDataSetChanged.
     */
    open fun buildTable() {
        buildSectionList()
        bindDataSource()
    }

    open fun bindReloadTable() {
        bindDataSource()
        reloadTable()
    }

    /**
     * Full rebuild used by language change, the toolbar refresh button and emptyRefresh.
     */
    open fun buildReloadTable() {
        buildSectionList()
        bindDataSource()
        reloadTable()
    }

    /**
     * Subclasses add their sections here; the base only empties the list.
     */
    open fun buildSectionList() {
        sectionList.clear()
    }

    /**
     * The footer section is appended after whatever is already in sectionList, so it is bound as
     * the last section.
     */
    open fun bindDataSource() {
        if (showTableFooter())
            sectionList.add(TableSection.createFooter(tableFooterView, ctx, sectionParameters))
        // Drops cached holders so views created for the previous set of sections are not reused
        // for the new ones.
        recyclerView.recycledViewPool.clear()
        sectionedAdapter.removeAllSections()
        sectionedAdapter.notifyDataSetChanged()
        // Every section gets the WithFooterSection callbacks, which are what keep the footer's
        // views apart from the subclass's views.
        for (section in sectionList) {
            section.viewForHeaderInSection = ::viewForHeaderInSectionWithFooterSection
            section.headerViewBindItem = ::headerViewBindItemWithFooterSection
            section.viewForItemInSection = ::viewForItemInSectionWithFooterSection
            section.cellViewBindItem = ::cellViewBindItemWithFooterSection
            section.viewForFooterInSection = ::viewForFooterInSection
            sectionedAdapter.addSection(section)
        }
    }

    open fun reloadTable() {
        // Reassigning the adapter below would reset the scroll position, so the layout manager's
        // state is saved first and restored after the refresh.
        val recyclerViewSate = recyclerView.layoutManager?.onSaveInstanceState() // Save recycler view state
        recyclerView.adapter = sectionedAdapter
        sectionedAdapter.notifyDataSetChanged()
        recyclerView.layoutManager?.onRestoreInstanceState(recyclerViewSate) // Restore recycler view state
        // Any reload also ends the footer's loading indicator.
        hideTableLoadingView()
    }

    fun bringTableViewToFront() {
        recyclerView.bringToFront()
    }

    fun hideTableLoadingView() {
        hideLoadingInTableFooter()
    }

    fun showLoadingInTableFooter() {
        tableFooterView.showLoadingView()
    }

    fun hideLoadingInTableFooter() {
        tableFooterView.hideLoadingView()
    }

    override fun initBottomToolbar() {
        var items = arrayListOf(
            ToolbarItem(imageId = R.drawable.icon_gray_refresh, buttonClicked = { buildReloadTable() })
        )
        buildBottomToolbar(items)
    }

    override fun emptyRefresh() {
        buildReloadTable()
    }

    fun scrollToTableTop() {
        recyclerView.smoothScrollToPosition(0)
    }

    /**
     * The footer ad is refreshed only when both settings are on, and 100 ms after the base
     * refresh.
     */
    override fun updateAdView() {
        super.updateAdView()

        if (Setting.instance.isInAppStore && Setting.instance.adRectangleTableFooter) {
            UiUtil.delay(100) {
                tableFooterView.updateAdView()
            }
        }
    }

    /**
     * Returns the section as well as queuing it, so the caller can set it up further before
     * binding.
     */
    fun buildSingleSection(itemList: List<Any>): TableSection {
        val section = TableSection.create(itemList.sectionList(), ctx, sectionParameters)
        sectionList.add(section)
        return section
    }

    /**
     * Goes straight into the adapter, not into sectionList, so the next bindDataSource removes it;
     * it also gets the plain callbacks rather than the footer-aware ones.
     */
    fun addSectionToAdapter(section: TableSection) {
        section.viewForHeaderInSection = ::viewForHeaderInSection
        section.viewForItemInSection = ::viewForItemInSection
        section.headerViewBindItem = ::headerViewBindItem
        section.cellViewBindItem = ::cellViewBindItem
        sectionedAdapter.addSection(section)
    }

    /**
     * The cell view itself is the section's only row, which is what the default
     * viewForItemInSection returns.
     */
    fun addSingleCellSection(cell: View) {
        val list: ArrayList<Any> = arrayListOf(cell)
        val section = TableSection.create(list, ctx, sectionParameters)
        sectionList.add(section)
    }

    fun addSingleCellSection(typeId: Int, cell: View) {
        val list: ArrayList<Any> = arrayListOf(cell)
        val section = TableSection.create(typeId, list, ctx, sectionParameters)
        sectionList.add(section)
    }

    fun addSingleCellSection(typeId: Int, title: String, cell: View) {
        val list: ArrayList<Any> = arrayListOf(cell)
        val section = TableSection.create(typeId, title, list, ctx, sectionParameters)
        sectionList.add(section)
    }

    /**
     * The item is also stored on the section, so callbacks can reach it without reading the list.
     */
    fun addSingleItemSection(item: Any) {
        val list: ArrayList<Any> = arrayListOf(item)
        val section = TableSection.create(list, ctx, sectionParameters)
        section.item = item
        sectionList.add(section)
    }

    fun addSingleItemSection(typeId: Int, item: Any) {
        val list: ArrayList<Any> = arrayListOf(item)
        val section = TableSection.create(typeId, list, ctx, sectionParameters)
        section.item = item
        sectionList.add(section)
    }

    fun addSingleItemSection(typeId: Int, title: String, item: Any) {
        val list: ArrayList<Any> = arrayListOf(item)
        val section = TableSection.create(typeId, title, list, ctx, sectionParameters)
        section.item = item
        sectionList.add(section)
    }

    /**
     * Without a typeId the section gets type 0.
     */
    fun addListSection(list: List<Any>) {
        val section = TableSection.create(0, list.sectionList(), ctx, sectionParameters)
        sectionList.add(section)
    }

    fun addListSection(typeId: Int, list: List<Any>) {
        val section = TableSection.create(typeId, list.sectionList(), ctx, sectionParameters)
        sectionList.add(section)
    }

    fun addListSection(title: String, list: List<Any>) {
        val section = TableSection.create(0, title, list.sectionList(), ctx, sectionParameters)
        sectionList.add(section)
    }

    fun addListSection(typeId: Int, title: String, list: List<Any>) {
        val section = TableSection.create(typeId, title, list.sectionList(), ctx, sectionParameters)
        sectionList.add(section)
    }

    fun addListSection(item: Any, list: List<Any>) {
        val section = TableSection.create(item, list.sectionList(), ctx, sectionParameters)
        sectionList.add(section)
    }

    fun addCellSection(title: String) {
        addSingleCellSection(CellSection.create(title))
    }

    fun addCellSection(typeId: Int, title: String) {
        addSingleCellSection(typeId, CellSection.create(title))
    }

    fun createListSection(typeId: Int, list: List<Any>): TableSection =
        TableSection.create(typeId, list.sectionList(), ctx, sectionParameters)

    fun createListSection(typeId: Int, title: String, list: List<Any>): TableSection =
        TableSection.create(typeId, title, list.sectionList(), ctx, sectionParameters)

    /**
     * For example, a section titled "Prices" gets a 28 header, converted by UiUtil.toPixelInt
     * before use.
     */
    open fun viewForHeaderInSection(section: TableSection): View? {
        // Sections without a title get a zero-height header
        val height = if (section.title.isEmpty()) 0 else 28
        val cellSection = CellSection()
        cellSection.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.toPixelInt(height))
        return cellSection
    }

    /**
     * The footer section gets UiUtil.view as its header instead of a CellSection.
     */
    open fun viewForHeaderInSectionWithFooterSection(section: TableSection): View? =
        if (section.isTableFooterSection) UiUtil.view else viewForHeaderInSection(section)

    open fun viewForFooterInSection(section: TableSection): View = UiUtil.view

    open fun viewForFooterInSectionWithFooterSection(section: TableSection): View =
        if (section.isTableFooterSection) UiUtil.view else viewForFooterInSection(section)

    /**
     * Nothing is bound for the footer section's header.
     */
    open fun headerViewBindItemWithFooterSection(viewHolder: HeaderViewHolder, section: TableSection) {
        if (!section.isTableFooterSection)
            headerViewBindItem(viewHolder, section)
    }

    open fun headerViewBindItem(viewHolder: HeaderViewHolder, section: TableSection) {
        (viewHolder.view as? CellSection)?.label?.text = section.title
    }

    /**
     * The footer section always yields the shared tableFooterView, resized to 460 through
     * UiUtil.toPixelInt on each call.
     */
    open fun viewForItemInSectionWithFooterSection(section: TableSection): View? {
        if (section.isTableFooterSection)
            tableFooterView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.toPixelInt(460))
        else
            return viewForItemInSection(section)
        return tableFooterView
    }

    /**
     * Default for single-cell sections: throws if the list is empty or its first entry is not a
     * View, so item sections need an override.
     */
    open fun viewForItemInSection(section: TableSection): View? = section.list.first() as View

    /**
     * The subclass binds first; then a BaseTableCell item is given its adapter position and row,
     * and edit controls are set up only for rows that may be edited or moved.
     */
    open fun cellViewBindItemWithFooterSection(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        if (!section.isTableFooterSection) {
            cellViewBindItem(viewHolder, item, section, row)
            (item as? BaseTableCell)?.apply {
                positionInTable = viewHolder.adapterPosition
                rowInSection = row
            }

            (viewHolder.view as? BaseTableCell)?.apply {
                if (canEditRow(section, row) || canMoveRow(section, row))
                    setupCellEdit(this, viewHolder, section, row)
            }
        }
    }

    open fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {}

    override fun internalClicked() {}

    ///// Edit Table
    open fun canDrag(): Boolean = isTableEditing

    open fun canSwipe(): Boolean = false

    open fun canEditRow(section: TableSection, row: Int): Boolean = false

    open fun canMoveRow(section: TableSection, row: Int): Boolean = false

    open fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int): Boolean {
        return false
    }

    open fun rowDeleteMessage(section: TableSection, row: Int): String? = null

    open fun rowDeleted(section: TableSection, row: Int, item: Any) {}

    open fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {}

    /**
     * With the default canDrag, every cell shown in edit mode is movable, whatever canMoveRow
     * says.
     */
    fun setupCellEdit(cell: BaseTableCell, viewHolder: ItemViewHolder, section: TableSection, row: Int) {
        if (isTableEditing) {
            cell.canEdit = canEditRow(section, row)
            cell.canMove = if (canDrag()) true else canMoveRow(section, row)
            cell.cellDeleteClicked = {
                val message = rowDeleteMessage(section, row)
                if (message == null)
                    sectionedAdapter.onItemSwiped(viewHolder.adapterPosition)
                else {
                    // The position is read before the confirm dialog opens, so the row deleted is
                    // the one at that position when the delete button was tapped.
                    val index = viewHolder.adapterPosition
                    showConfirmAlertMessage(Language.delete, message) {
                        sectionedAdapter.onItemSwiped(index)
                    }
                }
            }
            // The buttons are shown before drag and drop is wired to the current helper, which may
            // be null.
            cell.showEditButtons()
            cell.setupDragDrop(itemTouchHelper, viewHolder)
        } else
            cell.hideEditButtons()
    }

    fun exitEditModeIfNeeded() {
        if (isTableEditing)
            exitEditMode()
    }

    /**
     * Clears the flag and reloads so cells rebind with their edit buttons hidden.
     */
    fun exitEditMode() {
        isTableEditing = false
        reloadTable()
    }
}

// A section keeps the caller's own list when it is an ArrayList, so rows that are swiped away leave
// that list too; a read-only or fixed-size list, which no row can be removed from, is copied.
@Suppress("UNCHECKED_CAST")
private fun List<Any>.sectionList(): MutableList<Any> = this as? ArrayList<Any> ?: toMutableList()
