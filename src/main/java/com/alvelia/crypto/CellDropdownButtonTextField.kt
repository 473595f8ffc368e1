/*
 * Puts a gray-bordered dropdown label on the left beside an end-aligned text field. Taps on the
 * label are forwarded to buttonClickedBlock. The cell itself is not clickable, so the label's
 * listener is the only thing that triggers the callback.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.left
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellDropdownButtonTextField : BaseTableViewCell() {
    val imageViewDropdown = UiUtil.imageView
    val borderView = UiUtil.view
    val button = UiUtil.labelView
    val textField = UiUtil.textField

    /**
     * Left null, taps on the label do nothing.
     */
    var buttonClickedBlock: (() -> Unit)? = null

    init {
        accessoryViewType = AccessoryViewType.None
        isClickable = false
        contentView.subviews(
            borderView.subviews(
                button
            ),
            textField,
            imageViewDropdown
        )
        layout(I - borderView - 2 - textField - I)
        layout(4, borderView, 4)
        layout(
            4, textField, 4
        )
        layout(1, I - 6 - button - I, 1)
        borderView.width(230)
        // The 8×8 arrow is placed 210 from the left, inside the 230-wide border, so it sits near
        // the border's right end.
        imageViewDropdown.width(8).height(8).left(210).centerVertically()

        imageViewDropdown.setImage(R.drawable.icon_gray_dropdown)
        borderView.background = DrawableUtil.roundBorder(Color.gray)

        button.gravity = Gravity.CENTER_VERTICAL
        button.fontSize = 17.0

        textField.gravity = Gravity.CENTER_VERTICAL
        textField.fontSize = 17.0
        textField.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        // Color 0 is fully transparent, so the field draws no background of its own.
        textField.backgroundColor = 0

        button.setOnClickListener {
            buttonClickedBlock?.invoke()
        }
    }
}
