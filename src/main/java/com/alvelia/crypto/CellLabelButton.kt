/*
 * A table row with a two-line label and a fixed 68 by 32 bordered button at its trailing end,
 * where button taps run buttonClickedBlock.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellLabelButton : BaseTableViewCell() {
    /**
     * While this is null a tap does nothing, because of the safe call in the listener.
     */
    var buttonClickedBlock: (() -> Unit)? = null
    val label: LabelView = UiUtil.labelView
    val button = BorderButton()

    init {
        accessoryViewType = AccessoryViewType.None
        // The row itself is not clickable, leaving the button as the tap target.
        isClickable = false

        contentView.subviews(label, button)
        // The label's trailing edge meets the button with no gap; the button's own trailing
        // position is set in layoutSubviews.
        layout(
            I - label - 0 - button
        )
        label.fillVertically()
        button width 68 height 32
        button.centerVertically()
        label.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        label.fontSize = 17.0
        label.maxLines = 2

        button.setOnClickListener { buttonClickedBlock?.invoke() }
    }

    override fun layoutSubviews() {
        super.layoutSubviews()
        // The button pins to the trailing edge when there is no accessory, otherwise it sits 5
        // before the accessory.
        if (accessoryViewType == AccessoryViewType.None) {
            layout(button - I)
        } else {
            layout(button - 5 - accessory)
        }
    }
}
