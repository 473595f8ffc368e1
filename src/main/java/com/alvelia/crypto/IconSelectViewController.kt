/*
 * Lets the user pick one glyph from a fixed list and hands it back through iconSelectedBlock.
 * buildSectionList splits the glyph strings into rows of CellFloatLabelIconRow.countPerLine and
 * adds them as one list section. Every item then gets a fresh row view, and cellViewBindItem gives
 * each row its slice plus a callback that reports the tapped glyph and pops this controller, so
 * one pick closes the screen.
 */
package com.alvelia.crypto

import android.view.View

class IconSelectViewController: TableViewController() {

    var iconSelectedBlock: ((String) -> Unit)? = null
    var itemListList: MutableList<List<String>> = mutableListOf()

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle("Select Icon", "Setting")
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
    }

    override fun buildSectionList() {
        super.buildSectionList()

        // The list holds 135 strings; with a countPerLine of 8, for example, chunked would give 16
        // full rows and a last row of 7.
        itemListList = arrayListOf(

            "\uEA01", "\uEA02", "\uEA03", "\uEA04", "\uEA05", "\uEA06", "\uEA07", "\uEA08", "\uEA09", "\uEA0A", "\uEA0B", "\uEA0C", "\uEA0D", "\uEA0E", "\uEA0F", "\uEA10",
            "\uEA11", "\uEA12", "\uEA13", "\uEA14", "\uEA15", "\uEA16", "\uEA17", "\uEA18", "\uEA19", "\uEA1A", "\uEA1B", "\uEA1C", "\uEA1D", "\uEA1E", "\uEA1F", "\uEA20",
            "\uEA21", "\uEA22", "\uEA23", "\uEA24", "\uEA25", "\uEA26", "\uEA27", "\uEA28", "\uEA29", "\uEA2A", "\uEA2B", "\uEA2C", "\uEA2D", "\uEA2E", "\uEA2F", "\uEA30",
            "\uEA31", "\uEA32", "\uEA33", "\uEA34", "\uEA35", "\uEA36", "\uEA37", "\uEA38", "\uEA39", "\uEA3A", "\uEA3B", "\uEA3C", "\uEA3D", "\uEA3E", "\uEA3F", "\uEA40",
            "\uEA41", "\uEA42", "\uEA43", "\uEA44", "\uEA45", "\uEA46", "\uEA47", "\uEA48", "\uEA49", "\uEA4A", "\uEA4B", "\uEA4C", "\uEA4D", "\uEA4E", "\uEA4F", "\uEA50",
            "\uEA51", "\uEA52", "\uEA53", "\uEA54", "\uEA55", "\uEA56", "\uEA57", "\uEA58", "\uEA59", "\uEA5A", "\uEA5B", "\uEA5C", "\uEA5D", "\uEA5E", "\uEA5F", "\uEA60",
            "\uEA61", "\uEA62", "\uEA63", "\uEA64", "\uEA65", "\uEA66", "\uEA67", "\uEA68", "\uEA69", "\uEA6A", "\uEA6B", "\uEA6C", "\uEA6D", "\uEA6E", "\uEA6F", "\uEA70",
            "\uEA71", "\uEA72", "\uEA73", "\uEA74", "\uEA75", "\uEA76", "\uEA77", "\uEA78", "\uEA79", "\uEA7A", "\uEA7B", "\uEA7C", "\uEA7D", "\uEA7E", "\uEA7F", "\uEA80",
            "\uEA81", "\uEA82", "\uEA83", "\uEA84", "\uEA85", "\uEA86", "\uEA87"

        ).chunked(CellFloatLabelIconRow.countPerLine).toMutableList()
        addListSection(itemListList as MutableList<Any>)
    }

    override fun viewForItemInSection(section: TableSection): View? {
        return CellFloatLabelIconRow()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        // Items that are not lists of strings are left unbound.
        val list = (item as? MutableList<String>) ?: return
        val cell = viewHolder.view as CellFloatLabelIconRow
        cell.itemList = list
        // The callback is reassigned on every bind, so a recycled row drops its earlier callback.
        // The block is read when the row is tapped, not when it is bound.
        cell.iconSelectedBlock = { icon ->
            iconSelectedBlock?.invoke(icon)
            popViewController()
        }
        cell.updateView()
    }

}
