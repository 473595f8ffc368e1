/*
 * Builds a table cell with a small gray caption above a text field, stacked to fill the content
 * view's height, with the trailing edge fixed once during construction.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class CellTitleTextView : BaseTableViewCell()
{
    val labelTitle = UiUtil.labelView
    val textView = UiUtil.textField

    init {
        contentView.subviews(labelTitle, textView)

        // Only the title gets a height, 20, so between the zero top and bottom margins the text
        // field takes the rest of the cell.
        layout(
            0,
            labelTitle.height(20),
            textView,
            0
        )

        // The accessory type at construction picks the trailing anchor for both rows: the right
        // margin or accessory.
        if (accessoryViewType == AccessoryViewType.None) {
            layout(
                I - labelTitle - I,
                I - textView - I
            )
        }
        else {
            layout(
                I - labelTitle - accessory,
                I - textView - accessory
            )
        }

        labelTitle.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelTitle.setFontSize(11.0)
        labelTitle.textColor = Color.gray

        textView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        textView.setFontSize(15.0)
        textView.backgroundColor = 0
    }
}
