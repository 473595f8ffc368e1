/*
 * Provides a base screen that shows a vertically scrolling, sectioned list. Subclasses fill
 * sectionList through the add helpers in buildSectionList. loadView then sets the background and
 * calls buildTable, which hooks each section's header and row factories and binders to this
 * class's overridable methods, registers the sections with the adapter and lays out the
 * RecyclerView. Sections must exist before buildTable runs, because only those already in
 * sectionList reach the adapter.
 */
package com.alvelia.crypto

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setBackgroundColor
import yummypets.com.stevia.subviews

open class BaseMenuViewController: LayoutView() {

    val ctx: Context = context
    /**
     * The cast throws ClassCastException if the view's context is not a MainActivity, so only that
     * activity can host this class.
     */
    val mainActivity = context as MainActivity
    var sectionParameters = TableView.buildSectionParameters()

    val recyclerView = RecyclerView(ctx)
    val sectionedAdapter = TableViewAdapter()
    var sectionList = mutableListOf<TableSection>()
    /**
     * Top offset of the table in buildTable; zero or a negative value such as -10 both give an
     * offset of 0.
     */
    var topMargin = 50

    fun loadView() {
        if (Color.isDarkMode()) {
            setBackgroundColor(this, Color.gray)
        } else {
            setBackgroundResource(R.drawable.background_001)
        }

        // Sections are built first so that bindDataSource has them to register.
        buildSectionList()
        buildTable()
    }

    fun buildTable() {
        bindDataSource()

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = sectionedAdapter

        this subviews arrayOf(
            recyclerView
        )

        // full-width table, pushed down by topMargin when it is positive
        if (topMargin > 0) {
            layout(topMargin, I - recyclerView - I, 0)
        } else {
            layout(0, I - recyclerView - I, 0)
        }
    }

    /**
     * The default adds nothing, which leaves the table empty.
     */
    open fun buildSectionList() {

    }

    fun addSingleCellSection(cell: View) {
        // Wraps the single view in a one-item list, so the section has exactly one row.
        val list = arrayListOf<Any>(cell)
        val section = TableSection.create(list, ctx, sectionParameters)
        sectionList.add(section)
    }

    fun addSingleCellSection(typeId: Int, cell: View) {
        val list = arrayListOf<Any>(cell)
        val section = TableSection.create(typeId, list, ctx, sectionParameters)
        sectionList.add(section)
    }

    fun addSingleCellSection(typeId: Int, title: String, cell: View) {
        val list = arrayListOf<Any>(cell)
        val section = TableSection.create(typeId, title, list, ctx, sectionParameters)
        sectionList.add(section)
    }

    fun buildSingleSection(itemList: MutableList<Any>) {
        val section = TableSection.create(itemList, context, sectionParameters)
        sectionList.add(section)
    }

    fun addListSection(typeId: Int, title: String, list: MutableList<Any>) {
        val section = TableSection.create(typeId, title, list, context, sectionParameters)
        sectionList.add(section)
    }

    fun bindDataSource() {
        // Sections added to sectionList after this call are not passed to the adapter unless it
        // runs again.
        for (i in 0 until sectionList.count()) {
            val section = sectionList[i]
            section.viewForHeaderInSection = ::viewForHeaderInSection
            section.viewForItemInSection = ::viewForItemInSection
            section.headerViewBindItem = ::headerViewBindItem
            section.cellViewBindItem = ::cellViewBindItem
            sectionedAdapter.addSection(section)
        }
    }

    fun reloadTable() {
        // Only refreshes what the adapter already holds and does not register new sections.
        sectionedAdapter.notifyDataSetChanged()
    }

    fun addSection(itemList: MutableList<MenuAction>) {

        val section = TableSection.create(itemList as MutableList<Any>, context, sectionParameters)
        sectionList.add(section)
    }

    open fun viewForHeaderInSection(section: TableSection): View? {
        // An empty title gives a header of height 0, which hides it; any other title gives 20,
        // converted to pixels by UiUtil.toPixelInt.
        val headerHeight = if (section.title.isEmpty()) 0 else 20
        val cellSection = CellSection()
        setBackgroundColor(cellSection, Color.white)
        cellSection.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.toPixelInt(headerHeight))
        return cellSection
    }

    open fun viewForItemInSection(section: TableSection): View? {
        return CellImageLabel()
    }

    open fun headerViewBindItem(viewHolder: HeaderViewHolder, section: TableSection) {
        // Relies on viewForHeaderInSection returning a CellSection, so overriding that method
        // alone would make this cast fail.
        val title = viewHolder.view as CellSection
        title.label.text = section.title
    }

    /**
     * The default binds nothing, so rows from viewForItemInSection stay unfilled unless a subclass
     * overrides this.
     */
    open fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {

    }

    /**
     * Editing and moving stay off unless overridden, and rowDeleted and rowMoved are empty hooks.
     */
    open fun canEditRow(section: Section, row: Int): Boolean {
        return false
    }

    open fun rowDeleted(section: Section, row: Int) {

    }

    open fun canMoveRow(sectionFrom: Section, rowFrom: Int, sectionTo: Section, rowTo: Int): Boolean {
        return false
    }

    open fun rowMoved(sectionFrom: Section, rowFrom: Int, sectionTo: Section, rowTo: Int) {

    }
}
