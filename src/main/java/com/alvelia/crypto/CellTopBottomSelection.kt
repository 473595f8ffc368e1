/*
 * Open selectable cell with a title and gray caption on the left and a 23-by-23 icon label on the
 * right that shows a glyph when selected. The layout is fixed in init from the accessory type, and
 * callers fill the cell through updateView.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

open class CellTopBottomSelection : BaseTableViewCell()
{
    val labelTop = UiUtil.labelView
    val labelBottom = UiUtil.labelView
    val labelIconSelected = UiUtil.iconLabelView

    init {
        contentView.subviews(labelTop, labelBottom, labelIconSelected)

        // With margins of 1 top and bottom, both text rows run up to the icon, which sits 1 from
        // the right margin or from accessory.
        if (accessoryViewType == AccessoryViewType.None) {
            layout(
                1,
                I - labelTop - labelIconSelected - 1 - I,
                I - labelBottom - labelIconSelected - 1 - I,
                1
            )
        } else {
            layout(
                1,
                I - labelTop - labelIconSelected - 1 - accessory,
                I - labelBottom - labelIconSelected - 1 - accessory,
                1
            )
        }

        labelTop.height(30.0)
        labelBottom.height(12.0)

        labelTop.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelTop.gravity = Gravity.CENTER_VERTICAL
        labelTop.setFontSize(17.0)
        labelTop.maxLines = 2

        labelBottom.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelBottom.setFontSize(11.0)
        labelBottom.textColor = Color.gray

        labelIconSelected.width(23)
        labelIconSelected.height(23)
        labelIconSelected.centerVertically()
        labelIconSelected.iconSizeFactor = 0.8
        labelIconSelected.textColor = Color.parseColor("#64DD17")
    }

    fun updateView(text: String, bottomText: String, isSelected: Boolean, showBox: Boolean = false) {
        labelTop.text = text
        labelBottom.text = bottomText

        // Shows the glyph string only when isSelected, otherwise stringEmpty, which leaves the
        // 23-wide slot blank.
        labelIconSelected.text = if (isSelected) "\ued72" else stringEmpty

        // With showBox false the background is left unchanged rather than cleared.
        if (showBox) {
            labelIconSelected.background = DrawableUtil.roundBorder(Color.lightGray, 0, 2)
        }
    }
}
