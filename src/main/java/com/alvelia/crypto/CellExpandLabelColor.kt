/*
 * Expandable cell whose header shows a label and a 48×26 color swatch. The swatch is filled from
 * color only when applySubviewProperty or applyViewColor runs, so color must be assigned before
 * either call.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellExpandLabelColor: CellExpandBase() {

    /**
     * An ARGB int, so the default 0 paints the swatch fully transparent.
     */
    var color = 0
    val viewColor = UiUtil.getView()
    val label = UiUtil.getLabelView()

    init {
        contentViewTop.subviews(label, viewColor)
        layout(I - label - viewColor - I)

        label.fillVertically()
        viewColor.width(48).height(26).centerVertically()

        label.setFontSize(17.0)
        label.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        label.gravity = Gravity.CENTER_VERTICAL
    }

    override fun applySubviewProperty() {
        super.applySubviewProperty()
        viewColor.backgroundColor = color
    }

    /**
     * Sets only the swatch and leaves the arrow angle that the base applySubviewProperty would
     * reset.
     */
    fun applyViewColor() {
        viewColor.backgroundColor = color
    }
}
