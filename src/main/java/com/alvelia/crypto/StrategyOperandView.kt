package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.minus
import yummypets.com.stevia.layout
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

/**
 * One operand row: a toggle between indicator and value, a value text field and a symbol label.
 */
class StrategyOperandView : LayoutView() {

    val toggleView = ToggleView()
    val textfieldValue = UiUtil.getTextField()
    val labelSymbol = UiUtil.getLabelView()

    init {
        subviews(toggleView, textfieldValue, labelSymbol)

        // Each subview is pinned to the top and bottom edges; the widths are set below. The value
        // field and the symbol label share the place after the toggle, as only one is shown.
        layout(0, I-toggleView-textfieldValue, 0)

        layout(0, toggleView-labelSymbol, 0)

        toggleView.width(100)
        textfieldValue.width(200)
        labelSymbol.width(200)

        // The on state reads as indicator and the off state as value.
        toggleView.textOn = Language.stockChartIndicator
        toggleView.textOff = Language.stockLabelValue
        toggleView.labelOn.setFontSize(14.0)
        toggleView.labelOff.setFontSize(14.0)

        textfieldValue.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
        textfieldValue.setGravity(Gravity.CENTER_VERTICAL)
        textfieldValue.setHint(Language.stockLabelValue)
        // A transparent background lets the field blend into the row.
        textfieldValue.setBackgroundResource(android.R.color.transparent)

        labelSymbol.setFontSize(16.0)
        labelSymbol.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
        labelSymbol.setGravity(Gravity.CENTER_VERTICAL)
        labelSymbol.textColor = colorAction
    }
}
