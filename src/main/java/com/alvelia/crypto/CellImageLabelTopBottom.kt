/*
 * Cell with a 23×23 icon at the left and two stacked, start-aligned labels inset 31 units. The top
 * label is a 17-point title of up to two lines, and the bottom is a 13-high, 11-point gray
 * subtitle. All layout and styling happen once in init, and the class sets no content itself.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class CellImageLabelTopBottom : BaseTableViewCell() {

    val imageView = UiUtil.imageView
    val labelTop = UiUtil.labelView
    val labelBottom = UiUtil.labelView

    init {
        contentView.subviews(
            imageView,
            labelTop,
            labelBottom
        )

        layout(I - 31 - labelTop - I)
        layout(I - 31 - labelBottom - I)

        // The top label takes whatever height remains after the fixed 13-unit bottom label.
        layout(0, labelTop, labelBottom, 0)
        labelBottom.height(13)

        imageView.width(23)
        imageView.height(23)
        imageView.fillVertically()

        labelTop.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelTop.gravity = Gravity.CENTER_VERTICAL
        labelTop.setFontSize(17.0)
        labelTop.maxLines = 2
        labelBottom.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelBottom.setFontSize(11.0)
        labelBottom.textColor = Color.gray
    }
}
