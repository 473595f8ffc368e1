/*
 * A cell with one vertically centred label at size 17, whose horizontal constraints are rebuilt on
 * every layout pass depending on whether an accessory is shown.
 */
package com.alvelia.crypto

import android.view.Gravity
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellAttributedLabel: BaseTableViewCell() {

    val label = UiUtil.labelView

    init {
        contentView.subviews(label)
        label.fontSize = 17.0
        label.textAlignment = 2
        label.gravity = Gravity.CENTER_VERTICAL
    }

    override fun layoutSubviews() {
        super.layoutSubviews()
        // With no accessory the label spans edge to edge; otherwise it stops 5 before the
        // accessory view, so the label never runs under it.
        if (this.accessoryViewType == AccessoryViewType.None) {
            layout(0, I-label-I, 0)
        }
        else {
            layout(0, I-label, 0)
            layout(label-5-accessory)
        }
    }
}
