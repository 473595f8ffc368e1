/*
 * Shows a label of up to two lines whose tap runs buttonClickedBlock; the cell itself is marked
 * not clickable.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellClickableLabel: BaseTableViewCell() {
    val label = UiUtil.getLabelView()
    var buttonClickedBlock: (() -> Unit)? = null

    init {
        accessoryViewType = AccessoryViewType.None
        isClickable = false
        contentView.subviews(label)

        layout(0,
            I-label,
            0)

        label.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        label.fontSize = 17.0
        label.maxLines = 2

        label.setOnClickListener {
            buttonClickedBlock?.invoke()
        }
    }

    override fun layoutSubviews() {
        super.layoutSubviews()

        // Pins the label's trailing edge to the cell edge, or 5 points before the accessory when
        // one is shown.
        if (accessoryViewType == AccessoryViewType.None) {
            layout(label-I)
        } else {
            layout(label-5-accessory)
        }
    }
}
