/*
 * Wraps one plain view inset by 3 on every side and gives it a light-gray rounded border as its
 * background.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class SelectableColorView: LayoutView() {

    val colorView = UiUtil.view

    init {
        subviews(colorView)

        layout(
            3,
            I - 3 - colorView - 3 - I,
            3
        )

        colorView.setBackground(DrawableUtil.roundBorder(Color.lightGray, 3, 3))
    }
}
