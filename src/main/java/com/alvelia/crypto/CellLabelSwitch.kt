/*
 * Builds a table cell with a text label on the left and a switch on the right, and reports switch
 * taps through switchFieldChangedBlock. Constraints are rebuilt on each layoutSubviews pass, so
 * the switch's trailing edge follows whether an accessory view is present.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import android.widget.Switch
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellLabelSwitch: BaseTableViewCell() {
    val label = UiUtil.getLabelView()
    val switchField = UiUtil.getSwitch()
    /**
     * Read only when the switch is clicked, so it can be assigned after the cell is built; while
     * null, taps are ignored.
     */
    var switchFieldChangedBlock: ((Switch) -> Unit)? = null

    init {
        contentView.subviews(label, switchField)

        label.setFontSize(17.0)
        label.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        label.gravity = Gravity.CENTER_VERTICAL
    }

    override fun layoutSubviews() {
        super.layoutSubviews()
        // Setting the listener replaces any earlier one, so repeated layout passes do not stack
        // callbacks.
        switchField.setOnClickListener { switchFieldChangedBlock?.invoke(switchField) }

        val accessoryViewType = accessoryViewType

        // The switch sits at the right edge unless an accessory view follows it
        if (accessoryViewType == AccessoryViewType.None) {
            layout(I - label - 8 - switchField)
            layout(0, switchField - I, 0)
        }
        else {
            layout(I - label - 8 - switchField)
            layout(0, switchField, 0)
            layout(switchField - 5 - accessory)
        }
        layout(0, label, 0)
        // The switch keeps a fixed width of 56 and the label fills the rest of the row.
        switchField.width(56)
    }
}
