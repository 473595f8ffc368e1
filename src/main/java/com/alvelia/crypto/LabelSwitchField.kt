/*
 * One row with a 14-point, vertically centred label on the left and an 18-high, 56-wide switch on
 * the right.
 */
package com.alvelia.crypto

import android.view.Gravity
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class LabelSwitchField: LayoutView() {
    val label = UiUtil.labelView
    val switchField = UiUtil.getSwitch()

    init {
        subviews(label, switchField)
        // Horizontal chain: 8 margin, label, 2 gap, switch, 8 margin.
        layout(1,
            I-8-label-2-switchField-8-I
        )

        label.height(18)
        switchField.width(56).height(18)

        label.fontSize = 14.0
        label.setGravity(Gravity.CENTER_VERTICAL)
    }
}
