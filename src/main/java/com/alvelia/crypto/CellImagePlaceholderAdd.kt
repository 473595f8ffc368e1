/*
 * Cell with no accessory that shows a 60-wide, rounded, ultra-light-gray placeholder box inset 2
 * units top and bottom. A centered gray "add photo" caption spans the content width. Everything is
 * built in init, and nothing updates it afterwards.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class CellImagePlaceholderAdd : BaseTableViewCell() {

    val labelPlaceholder = UiUtil.labelView
    val labelAdd = UiUtil.labelView

    init {
        accessoryViewType = AccessoryViewType.None

        contentView.subviews(
            labelPlaceholder,
            labelAdd
        )

        // Both views start at the leading margin, so the caption lies across the placeholder box.
        layout(2, I - labelPlaceholder, 2)
        layout(I - labelAdd - I)

        labelPlaceholder.width(60)

        labelAdd.fillVertically()
        labelAdd.gravity = Gravity.CENTER_VERTICAL
        labelAdd.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelAdd.textColor = android.graphics.Color.GRAY
        labelAdd.text = Language.addPhoto

        labelPlaceholder.background = DrawableUtil.roundBackground(Color.ultraLightGray)
    }
}
