/*
 * Builds a non-clickable table cell with a start-aligned label beside an end-aligned text field on
 * a transparent background. Each layout pass pins the field's trailing edge, then sizes the label
 * to a width share taken from leftRightRatio or, when that is 0.0, from alignment.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.percentWidth
import yummypets.com.stevia.subviews

class CellLabelText: BaseTableViewCell()
{
    val label = UiUtil.getLabelView()
    val textField = UiUtil.getTextField()

    var alignment = LeftRightAlignment.Even
    var leftRightRatio = 0.0

    init {
        contentView.subviews(label, textField)
        accessoryViewType = AccessoryViewType.None
        isClickable = false

        label.setFontSize(17.0)
        label.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        label.gravity = Gravity.CENTER_VERTICAL

        textField.setFontSize(17.0)
        textField.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        textField.backgroundColor = 0
    }

    override fun layoutSubviews() {
        super.layoutSubviews()

        if (accessoryViewType == AccessoryViewType.None) {
            layout(I - label - 8 - textField)
            layout(0, textField - I, 0)
        }
        else {
            layout(I - label - 8 - textField)
            layout(0, textField, 0)
            layout(textField - 5 - accessory)
        }
        layout(0, label, 0)

        // Without an explicit ratio, the label's width share follows the alignment
        if (leftRightRatio == 0.0) {
            when (alignment) {
                LeftRightAlignment.Even -> leftRightRatio = 0.5
                // LongLeft gives the label 5/7 of the width (about 71%) and LongRight gives it 2/7
                // (about 29%), so the two mirror each other.
                LeftRightAlignment.LongLeft -> leftRightRatio = 0.7142857142857143000
                LeftRightAlignment.LongRight -> leftRightRatio = 0.2857142857142857
            }
        }
        // The chosen ratio is stored in leftRightRatio, so later passes skip the when and a
        // changed alignment only applies after the ratio is reset to 0.0.
        label.percentWidth(leftRightRatio.toFloat())
    }
}
