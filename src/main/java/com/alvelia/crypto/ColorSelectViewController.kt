/*
 * Table screen offering 32 preset hex colors, grouped into rows of CellFloatColorRow.countPerLine.
 * Picking a swatch hands its hex string to colorSelectedBlock and then pops this screen, so a
 * caller that wants the choice must set the block before a swatch is tapped.
 */
package com.alvelia.crypto

import android.view.View

class ColorSelectViewController : TableViewController() {
    var itemListList: MutableList<List<String>> = mutableListOf()
    var colorSelectedBlock: ((String)->Unit)? = null

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle(TextUtil.textPrefixSelect(Language.color), Language.settings)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
    }

    override fun buildSectionList() {
        super.buildSectionList()

        // chunked leaves a shorter last row when 32 is not a multiple of countPerLine; with 5 per
        // line there would be 7 rows, the last holding 2.
        itemListList = arrayListOf(
                "#26c6da", "#0097a7",
                "#0d47a1", "#1565c0", "#039be5", "#64b5f6",
                "#ff6f00", "#ffa000", "#ffb300", "#ce9600",

                "#8d6e63", "#6d4c41",
                "#d32f2f", "#ff1744", "#f44336", "#ec407a", "#AD1457",

                "#6a1b9a", "#ab47bc", "#ba68c8",
                "#00695c", "#00897b", "#4db6ac",
                "#2e7d32", "#43a047", "#64dd17",
                "#212121", "#5f7c8a",
                "#b0bec5", "#455A64", "#607d8b", "#90a4ae"
                ).chunked(CellFloatColorRow.countPerLine).toMutableList()

        // One section, where each item is one row's list of hex strings.
        addListSection(itemListList as MutableList<Any>)
    }

    override fun viewForItemInSection(section: TableSection): View = CellFloatColorRow()

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val itemList = (item as? MutableList<*>) ?: return
        val cell = viewHolder.view as CellFloatColorRow
        cell.itemList = itemList as MutableList<String>
        // The screen closes even when colorSelectedBlock is null.
        cell.colorSelectedBlock = {
            colorSelectedBlock?.invoke(it)
            popViewController()
        }
        cell.updateView()
    }
}
