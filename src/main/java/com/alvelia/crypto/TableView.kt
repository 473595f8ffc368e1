/*
 * Provides a base screen view that shows grouped rows in a vertical RecyclerView driven by a
 * sectioned adapter. Subclasses fill sectionList inside buildSectionList using the add and build
 * helpers, and bindDataSource then hands each section this view's header, footer, item and binding
 * functions before adding it to the adapter. Call buildSectionList before bindDataSource, and call
 * reloadTable afterwards when rows must be redrawn; buildReloadTable runs all three in that order.
 * The init block routes the adapter's move and delete callbacks to the overridable delegate
 * methods.
 */
package com.alvelia.crypto

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

open class TableView: LayoutView() {
    /**
     * Built once per instance and passed to every TableSection.create call, so all sections share
     * the same header, item and footer settings.
     */
    val sectionParameters = buildSectionParameters()
    val recyclerView =  LayoutInflater.from(context).inflate(R.layout.tableview, null) as RecyclerView
    val sectionedAdapter = TableViewAdapter()
    /**
     * Sections collected here are not seen by the adapter until bindDataSource adds them.
     */
    val sectionList = mutableListOf<TableSection>()

    open fun buildTable() {
        buildSectionList()
        bindDataSource()
    }

    /**
     * This second notify comes after the sections are added; the notify inside bindDataSource runs
     * while the adapter is still empty.
     */
    open fun buildReloadTable() {
        buildSectionList()
        bindDataSource()
        reloadTable()
    }

    /**
     * An override that skips the super call keeps the previous sections, so each rebuild would
     * append duplicates.
     */
    open fun buildSectionList() {
        sectionList.clear() //subclasses should add sections to the sectionList
    }

    open fun bindDataSource() {
        // Drops the pooled holders from the previous binding so views made for the old sections
        // are not reused for the new ones.
        recyclerView.recycledViewPool.clear()
        sectionedAdapter.removeAllSections()
        sectionedAdapter.notifyDataSetChanged()
        // Each callback is a reference to this instance's method, so the adapter ends up calling
        // the subclass overrides.
        sectionList.forEach { section ->
            section.viewForHeaderInSection = ::viewForHeaderInSection
            section.headerViewBindItem = ::headerViewBindItem
            section.viewForFooterInSection = ::viewForFooterInSection
            section.viewForItemInSection = ::viewForItemInSection
            section.cellViewBindItem = ::cellViewBindItem
            sectionedAdapter.addSection(section)
        }
    }

    open fun reloadTable() {
        sectionedAdapter.notifyDataSetChanged()
    }

    /**
     * Returns the new section so the caller can set it up further; it is only queued in
     * sectionList, not added to the adapter.
     */
    fun buildSingleSection(itemList: MutableList<Any>) : TableSection {
        val section = TableSection.create(itemList, context, sectionParameters)
        sectionList.add(section)
        return section
    }

    /**
     * Adds straight to the adapter and skips sectionList, so a later bindDataSource drops this
     * section; no footer factory is set and no notify is sent.
     */
    fun addSectionToAdapter(section: TableSection) {
        section.viewForHeaderInSection = ::viewForHeaderInSection
        section.viewForItemInSection = ::viewForItemInSection
        section.headerViewBindItem = ::headerViewBindItem
        section.cellViewBindItem = ::cellViewBindItem
        sectionedAdapter.addSection(section)
    }

    fun addSingleCellSection(cell: BaseTableViewCell) {
        // The cell itself becomes the section's only item, so it is detached from any current
        // parent before the list shows it.
        cell.removeFromParent()
        val section = TableSection.create(arrayListOf(cell) as MutableList<Any>, context, sectionParameters)
        sectionList.add(section)
    }

    fun addSingleCellSection(typeId: Int, cell: BaseTableViewCell) {
        cell.removeFromParent()
        val section = TableSection.create(typeId, arrayListOf(cell) as MutableList<Any>, context, sectionParameters)
        sectionList.add(section)
    }

    fun addListSection(list: MutableList<Any>) {
        // The overloads without a typeId pass 0.
        val section = TableSection.create(0, list, context, sectionParameters)
        sectionList.add(section)
    }

    fun addListSection(typeId: Int, list: MutableList<Any>) {
        val section = TableSection.create(typeId, list, context, sectionParameters)
        sectionList.add(section)
    }

    fun addListSection(title: String, list: MutableList<Any>) {
        val section = TableSection.create(0, title, list, context, sectionParameters)
        sectionList.add(section)
    }

    fun addListSection(typeId: Int, title: String, list: MutableList<Any>) {
        val section = TableSection.create(typeId, title, list, context, sectionParameters)
        sectionList.add(section)
    }

    fun addListSection(item: Any, list: MutableList<Any>) {
        val section = TableSection.create(item, list, context, sectionParameters)
        sectionList.add(section)
    }


    //TableViewDataSource


    open fun viewForHeaderInSection(section: TableSection) : View? =
        CellSection().apply {
            // An empty title gives a 0dp header that takes no space; any other title gets 20dp,
            // which UiUtil.toPixelInt converts to pixels.
            val heightDp = if(section.title.isEmpty()) 0 else 20
            layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.toPixelInt(heightDp))
        }

    open fun viewForFooterInSection(section: TableSection) : View {
        return View(UiUtil.ctx)
    }

    open fun headerViewBindItem(viewHolder: HeaderViewHolder, section: TableSection){
        // The cast relies on the header view coming from viewForHeaderInSection, so an override of
        // one must match the other.
        val cellSection = (viewHolder.view as CellSection)
        cellSection.label.text = section.title
    }

    /**
     * The default rows are blank views and binding does nothing; subclasses override both methods
     * to show content.
     */
    open fun viewForItemInSection(section: TableSection) : View? = View(UiUtil.ctx)
    open fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int){}
    
    
    //TableViewDelegate - Editing Rows


    open fun canEditRow(section: TableSection, row: Int) : Boolean{
        // All editing hooks refuse by default, so rows stay fixed until a subclass allows it.
        return false
    }

    open fun canSwipe() : Boolean{
        return false
    }

    open fun canDrag() : Boolean{
        return false
    }

    open fun canMoveRow(section: TableSection, row: Int) : Boolean{
        return false
    }

    open fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) : Boolean{
        return false
    }

    open fun rowDeleted(section: TableSection, row: Int, item: Any){
    }

    open fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int){
    }

    


    /**
     * Only canMoveRowTo, rowDeleted and rowMoved are handed to the adapter here; the other editing
     * hooks are not wired in this block.
     */
    init {
        sectionedAdapter.canMoveToBlock = ::canMoveRowTo
        sectionedAdapter.rowDeletedBlock = ::rowDeleted
        sectionedAdapter.rowMovedBlock = ::rowMoved

        // Vertical and not reversed, so sections and rows run top to bottom in list order.
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.apply {
            scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            scrollBarSize = 5
            adapter = sectionedAdapter
        }

        // Adds the recycler as the only child; the zeros give it no top or bottom spacing.
        subviews(recyclerView)
        layout(
            0,
            I - recyclerView - I,
            0
        )
    }

    companion object {

        /**
         * The library is told the header, item and footer views come from code, which is why every
         * section gets factory functions rather than layout ids.
         */
        fun buildSectionParameters() : SectionParameters{
            return SectionParameters.builder().apply{
                itemViewWillBeProvided()
                headerViewWillBeProvided()
                footerViewWillBeProvided()
            }.build()
        }
    }
}
