/*
 * Shows a note as a bold title, a gray content preview and, along the bottom, created and updated
 * timestamps in left and right labels beside a disclosure accessory. updateCell fills all four
 * labels from a Note. Tapping the title runs buttonStockClickedBlock when one is set. Vertical
 * placement uses fixed top offsets, not chained spacing.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.height
import yummypets.com.stevia.top
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews

class CellNote : BaseTableViewCell() {

    var buttonStockClickedBlock: (()->Unit)? = null

    fun updateCell(stockNote: Note) {
        labelTop.setText( stockNote.title)
        labelBottomLeft.setText( stockNote.content)

        labelMiddle.setText( stockNote.content)
        // Both timestamps use month/day/year with 12-hour time and an AM/PM marker. An empty date
        // sets stringEmpty, so the label never keeps text from an earlier updateCell call.
        if ( ! Util.isDateEmpty(stockNote.created) ) {
            labelBottomLeft.setText( dateFormatterByFormat("MM/dd/yyyy hh:mm a").format(stockNote.created) )
        } else {
            labelBottomLeft.setText( stringEmpty )
        }

        if ( ! Util.isDateEmpty(stockNote.updated)) {
            labelBottomRight.setText( dateFormatterByFormat("MM/dd/yyyy hh:mm a").format(stockNote.updated) )
        } else {
            labelBottomRight.setText( stringEmpty )
        }
    }

    val labelTop = UiUtil.labelView
    val labelMiddle = UiUtil.labelView
    val labelBottomLeft = UiUtil.labelView
    val labelBottomRight = UiUtil.labelView

    init {
        accessoryViewType = AccessoryViewType.Disclosure
        contentView.subviews(labelTop, labelMiddle, labelBottomLeft, labelBottomRight)
        layout(
            I - labelTop
        )
        layout(
            I - labelMiddle - 2 - accessory
        )
        layout(
            I - labelBottomLeft - 0 - labelBottomRight - 0 - accessory
        )

        // Offsets overlap slightly: labelMiddle at 19 starts 3 inside the 22-high title, and the
        // bottom labels at 32 start 1 inside labelMiddle (19 + 14 = 33).
        labelTop.top(0)
        labelTop.height(22)
        labelMiddle.top(19)
        labelMiddle.height(14)
        // Copies labelBottomRight's layoutParams width, as it stands at this point, onto
        // labelBottomLeft.
        labelBottomLeft.layoutParams.width = labelBottomRight.layoutParams.width
        labelBottomLeft.top(32)
        labelBottomRight.top(32)
        labelBottomLeft.height(13)
        labelBottomRight.height(13)

        labelTop.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelTop.maxLines = 2
        labelTop.setFontSize(16.0)
        labelTop.setTextBold(true)

        labelMiddle.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelMiddle.setFontSize(12.0)
        labelMiddle.maxLines = 2
        labelMiddle.textColor = Color.gray

        labelBottomLeft.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelBottomLeft.setFontSize(11.0)
        labelBottomLeft.textColor = Color.gray

        labelBottomRight.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelBottomRight.setFontSize(11.0)
        labelBottomRight.textColor = Color.gray

        labelTop.setOnClickListener { buttonStockClickedBlock?.invoke() }
    }
}
