/*
 * Builds one legend row: a 12 by 12 color swatch followed by name, value and percentage labels,
 * laid out left to right with gaps of 1, all dark gray at size 11.8. PieItemListView creates these
 * rows and sets the swatch color and label texts through the public fields.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class PieItemView: LayoutView() {

    val viewLegend: LayoutView
    val labelName: LabelView
    val labelValue: LabelView
    val labelPercentage: LabelView

    init {
        viewLegend = UiUtil.view
        labelName = UiUtil.labelView
        labelValue = UiUtil.labelView
        labelPercentage = UiUtil.labelView

        subviews(
            viewLegend,
            labelName,
            labelValue,
            labelPercentage
        )

        // Chains the four views from the left edge to the right edge; labelName gets no width, so
        // it takes whatever remains after the fixed widths set below.
        layout(
            0,
            I - viewLegend - 1 - labelName - 1 - labelValue - 1 - labelPercentage - I
        )

        viewLegend.width(12)
        viewLegend.height(12)

        // Every label may shrink its text to fit its width.
        labelName.fontSize = 11.8
        labelName.textColor = Color.darkGray
        labelName.adjustsFontSizeToFitWidth = true

        labelValue.fontSize = 11.8
        labelValue.textColor = Color.darkGray
        labelValue.adjustsFontSizeToFitWidth = true
        // Value and percentage align to the end edge, so their numbers line up in a column across
        // rows.
        labelValue.textAlignment = View.TEXT_ALIGNMENT_TEXT_END

        labelPercentage.fontSize = 11.8
        labelPercentage.textColor = Color.darkGray
        labelPercentage.adjustsFontSizeToFitWidth = true
        labelPercentage.textAlignment = View.TEXT_ALIGNMENT_TEXT_END

        labelName.fillVertically()
        labelValue.fillVertically()
        labelPercentage.fillVertically()

        labelValue.width(60)
        labelPercentage.width(50)
    }

}
