/*
 * Shows one read-only text in a single label cell and sizes that cell to fit the wrapped text.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.height

class TextViewController : TableViewController() {
    var text = stringEmpty

    val cellLabel = CellLabel()

    override fun buildSectionList() {
        super.buildSectionList()

        cellLabel.separatorBottom.isHidden = true
        addSingleCellSection(cellLabel)
        cellLabel.label.txt = text
    }

    override fun viewForItemInSection(section: TableSection): View {
        // The section's only item is the cell itself, so it also serves as the row view.
        return section.list.first() as BaseTableCell
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        // The height is the label's text height at the screen width less 8, measured in pixels and
        // converted back to points, plus 18.
        val height = UiUtil.toPoint(UiUtil.labelTextHeight(cellLabel.label, UiUtil.toPixelInt(UiUtil.width - 8))) + 18
        cellLabel.height(height)
    }
}
