/*
 * Open table cell base with a large title of up to two lines over a gray caption of fixed height
 * 13; subclasses inherit both labels and the layout set in init.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

open class CellTopBottom : BaseTableViewCell()
{
    val labelTop = UiUtil.labelView
    val labelBottom = UiUtil.labelView

    init {
        contentView.subviews(labelTop, labelBottom)

        // Chosen once in init: both labels end at the right margin when there is no accessory,
        // otherwise at accessory.
        if (accessoryViewType == AccessoryViewType.None) {
            layout(
                0,
                I - labelTop - I,
                I - labelBottom - I,
                0
            )
        } else {
            layout(
                0,
                I - labelTop - accessory,
                I - labelBottom - accessory,
                0
            )
        }

        // With the bottom label fixed at 13 and zero vertical margins, the top label absorbs the
        // rest of the cell height.
        labelBottom.height(13)

        labelTop.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelTop.gravity = Gravity.CENTER_VERTICAL
        labelTop.setFontSize(17.0)
        labelTop.maxLines = 2

        labelBottom.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelBottom.setFontSize(11.0)
        labelBottom.textColor = Color.gray
    }
}
