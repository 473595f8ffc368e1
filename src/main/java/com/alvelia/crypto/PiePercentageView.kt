/*
 * Builds one compact legend row: a 12 by 12 color swatch, a name label and a percentage label,
 * chained left to right with gaps of 8. Both labels are 13 high and dark gray at size 11.8.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class PiePercentageView: LayoutView() {

    val viewLegend: LayoutView
    val labelName: LabelView
    val labelPercentage: LabelView

    init {
        viewLegend = UiUtil.view
        labelName = UiUtil.labelView
        labelPercentage = UiUtil.labelView

        subviews(
            viewLegend,
            labelName,
            labelPercentage
        )

        layout(
            0,
            I - viewLegend - 8 - labelName - 8 - labelPercentage - I
        )

        viewLegend.width(12)
        viewLegend.height(12)

        labelName.fontSize = 11.8
        labelName.textColor = Color.darkGray

        labelPercentage.fontSize = 11.8
        labelPercentage.textColor = Color.darkGray
        labelPercentage.textAlignment = TEXT_ALIGNMENT_TEXT_END

        labelName.height(13)
        labelPercentage.height(13)
        // Copies the percentage label's current layout width value onto the name label; later
        // changes to either are not mirrored.
        labelName.layoutParams.width = labelPercentage.layoutParams.width
    }

}
