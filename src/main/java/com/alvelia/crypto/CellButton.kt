/*
 * A table cell holding a single bordered button, inset 28 on each side, whose taps are passed to
 * buttonClickedBlock.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.minus
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.subviews

class CellButton : BaseTableViewCell() {

    val button = BorderButton()

    init {
        contentView.subviews(button)

        button.setOnClickListener {
            buttonClicked()
        }
    }

    /**
     * Called on each tap, and a null value means taps do nothing.
     */
    var buttonClickedBlock: (() -> Unit)? = null

    override fun layoutSubviews() {
        super.layoutSubviews()

        // Sets the button's height to 32 and pins it to the bottom edge, and this runs again on
        // every layout pass.
        layout(I - 28 - button.height(32) - 28 - I, 0)

    }

    fun buttonClicked() {
        buttonClickedBlock?.invoke()
    }
}
