/*
 * Builds a sample sectioned table: two text sections listing the numbers 0 to 8, then two
 * single-cell sections holding a scrolling list view and a tab bar of ticker titles. Sections are
 * registered in buildSectionList, given views in viewForItemInSection and filled in
 * cellViewBindItem, all keyed on typeId through SectionType. The bottom toolbar toggles editing,
 * where every row may be deleted or moved; these overrides only log such changes.
 */
package com.alvelia.crypto

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

open class TestTableViewController : TableViewController() {

    val scrollListView = AutoScrollListView()
    val stockDetailSectionTabViewCell = SectionTabView()

    /**
     * fromInt maps unknown ids to Summary, so a section with id 9 would get a CellLabel like a
     * Summary section.
     */
    enum class SectionType(val value: Int) {
        Summary(1),
        News(2),
        TrendingSymbol(3),
        ScrollListView(4),
        StockDetailSectionTabViewCell(5);

        companion object {
            fun fromInt(value: Int): SectionType = SectionType.values().find { it.value == value } ?: Summary
        }
    }

    override fun viewDidCreate() {
        super.viewDidCreate()

        // The tab cell gets its size and titles before reloadTable runs.
        createStockDetailSectionTabViewCell()

        reloadTable()
    }

    fun createStockDetailSectionTabViewCell() {
        // Full width, with a fixed 38-unit height converted by UiUtil.toPixelInt.
        stockDetailSectionTabViewCell.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.toPixelInt(38))

        val tabTitleList = ArrayList<String>()
        tabTitleList.add("AAPL")
        tabTitleList.add("AXP")
        tabTitleList.add("BA")
        tabTitleList.add("CAT")
        tabTitleList.add("CSCO")
        tabTitleList.add("CVX")
        tabTitleList.add("DIS")
        tabTitleList.add("DWDP")
        tabTitleList.add("GE")
        tabTitleList.add("GS")
        tabTitleList.add("HD")
        tabTitleList.add("IBM")
        tabTitleList.add("INTC")
        tabTitleList.add("JNJ")
        tabTitleList.add("JPM")
        tabTitleList.add("KO")
        tabTitleList.add("MCD")
        tabTitleList.add("MMM")
        tabTitleList.add("MRK")
        tabTitleList.add("MSFT")
        tabTitleList.add("NKE")
        tabTitleList.add("PFE")
        tabTitleList.add("PG")
        tabTitleList.add("TRV")
        tabTitleList.add("UNH")
        tabTitleList.add("UTX")
        tabTitleList.add("V")
        tabTitleList.add("VZ")
        tabTitleList.add("WMT")
        tabTitleList.add("XOM")

        // reloadView runs after the list is assigned, so the tabs are built from these thirty
        // titles.
        stockDetailSectionTabViewCell.tabTitleList = tabTitleList
        stockDetailSectionTabViewCell.reloadView()
    }

    override fun initBottomToolbar() {
        val refreshItem = ToolbarItem(R.drawable.icon_gray_remove) {
            toggleTableEditing()
        }

        val itemAry = arrayListOf(refreshItem)
        buildBottomToolbar(itemAry)
    }

    override fun buildSectionList() {
        // Each list holds the nine integers 0 through 8.
        addSection(SectionType.Summary.value, "Summary", (0..8).toMutableList())
        addSection(SectionType.News.value, "News", (0..8).toMutableList())
        addSingleCellSection(SectionType.ScrollListView.value, scrollListView)
        // Both single-cell sections use the ScrollListView id, so both reach the else branches
        // below.
        addSingleCellSection(SectionType.ScrollListView.value, stockDetailSectionTabViewCell)
    }

    fun addSection(typeId: Int, title: String, list: MutableList<Int>) {
        val section = TableSection.create(typeId, title, list as MutableList<Any>, ctx, sectionParameters)
        sectionList.add(section)
    }

    override fun viewForItemInSection(section: TableSection): View {
        when (SectionType.fromInt(section.typeId)) {
            SectionType.Summary -> return CellLabel()

            SectionType.News -> return CellLabel()

            else -> {
                // Single-cell sections store their view as the first list item, and that view is
                // returned as the cell.
                return section.list.first() as View
            }
        }
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        when (SectionType.fromInt(section.typeId)) {

            SectionType.Summary -> {
                val summaryCell = viewHolder.view as CellLabel
                // Items are the Ints from addSection; item 3 shows the text 3.
                summaryCell.label.text = (item as Int).toString()
            }

            SectionType.News -> {
                val newsCell = viewHolder.view as CellLabel
                newsCell.label.text = (item as Int).toString()
            }

            else -> {

            }
        }
    }

    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        val s = String.format("from section: %d, row: %d to section: %d, row: %d", sectionFrom.typeId, rowFrom, sectionTo.typeId, rowTo)
        Log.i(" ---------------- ", s)
    }

    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        val s = String.format("deleted in tableview, update datasource and save: section:%s row: %s", section.typeId, row)
        Log.i(" ---------------- ", s)
    }

    override fun canEditRow(section: TableSection, row: Int): Boolean {
        return true
    }

    override fun canMoveRow(section: TableSection, row: Int): Boolean {
        return true
    }

    /**
     * Rejects any move whose destination row index is 2, in any section; row 5 to row 2 is
     * refused, row 5 to row 3 allowed.
     */
    override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int): Boolean {
        return rowTo != 2
    }
}
