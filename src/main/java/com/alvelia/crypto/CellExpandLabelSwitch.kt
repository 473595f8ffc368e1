/*
 * Expandable cell whose header shows a label and a 56-wide switch, passing each switch click to
 * switchFieldChangedBlock with the switch itself so the handler can read its state.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import android.widget.Switch
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellExpandLabelSwitch: CellExpandBase() {
    val label = UiUtil.getLabelView()
    val switchField = UiUtil.getSwitch()

    init {
        contentViewTop.subviews(label, switchField)

        layout(I - label - switchField - I)

        label.fillVertically()
        switchField.fillVertically()
        switchField.width(56)

        label.setFontSize(17.0)
        label.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        label.gravity = Gravity.CENTER_VERTICAL

        // A click listener rather than a checked-change listener, so calling setChecked from code
        // does not call the block.
        switchField.setOnClickListener { (switchFieldChangedBlock?.invoke(switchField)) }
    }

    /**
     * Null by default, so switch clicks are not reported until it is set.
     */
    var switchFieldChangedBlock: ((Switch)->Unit)? = null
}
