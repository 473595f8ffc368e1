package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

/**
 * Table cell with two equal-height bordered buttons in one row; each button forwards its click to
 * an optional block, so a click with no block set does nothing.
 */
class CellLeftRightButton : BaseTableViewCell() {
    //MARK: Properties
    var buttonLeftClickedBlock: (()->Unit)? = null

    //MARK: Subviews
    val buttonLeft = BorderButton()
    val buttonRight = BorderButton()

    //MARK: Initializers
    init {
        //MARK: Add SubViews
        contentView.subviews(buttonLeft, buttonRight)

        //MARK: Target/Action
        buttonLeft.setOnClickListener { buttonLeftClicked() }
        buttonRight.setOnClickListener { buttonRightClicked() }
    }

    override fun layoutSubviews() {
        super.layoutSubviews()
        // Same 28 inset on both outer edges, with a fixed 20 gap between the two buttons.
        var padding = 28
        // Both buttons side by side, each placed the same distance from the top
        layout(
            I - padding - buttonLeft.height(32) - 20 - buttonRight.height(32) - padding - I
        )
        // Each button sits 28 below the top of the cell, matching the horizontal inset.
        layout(padding, buttonLeft)
        layout(padding, buttonRight)
    }

    fun buttonLeftClicked() {
        buttonLeftClickedBlock?.invoke()
    }
    var buttonRightClickedBlock: (()->Unit)? = null
    fun buttonRightClicked() {
        buttonRightClickedBlock?.invoke()
    }
}
