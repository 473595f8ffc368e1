/*
 * A non-clickable section header that is 28 high and shows one label on the cellHeader background.
 * create builds the cell and sets the text in one step. Subclasses such as CellSectionAdd can
 * override these defaults.
 */
package com.alvelia.crypto

import android.view.Gravity
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

open class CellSection : BaseTableViewCell() {

    companion object {
        fun create(text:String) : CellSection {
            val cell = CellSection()
            cell.label.text = text
            return cell
        }
    }

    val label = UiUtil.labelView.apply {
        setFontSize(16.8)
        textAlignment = TEXT_ALIGNMENT_TEXT_START
        gravity = Gravity.CENTER_VERTICAL
        textColor = TableViewCellDefault.sectionTextColor
    }

    init {
        cellHeight = 28
        actionWidth = 6
        isClickable = false
        contentView.subviews(label)
        // The label spans the width between the default side margins, with no top or bottom
        // margin.
        layout(0, I - label - I, 0)
        backgroundColor = Color.cellHeader
    }

}
