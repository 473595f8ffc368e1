/*
 * A section header row with a fixed label on the left and a tappable comparison name beside it.
 * The comparison name starts out hidden, and taps on it go to comparisonNameClicked.
 */
package com.alvelia.crypto

import android.view.Gravity
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class CellSectionComparison : CellSectionExpand() {

    var comparisonNameClicked : (()->Unit)? = null

    val labelLabel = UiUtil.labelView
    val labelComparison = UiUtil.labelView

    init {
        contentView.subviews(
            labelLabel,
            labelComparison
        )
        // The 120-wide labelLabel sits first. labelComparison takes the rest of the width and
        // stops 50 units before the right margin.
        layout(I - labelLabel - labelComparison - 50 - I)
        labelLabel.width(120)
        labelLabel.fillVertically()
        labelComparison.fillVertically()
        labelLabel.gravity = Gravity.CENTER_VERTICAL
        labelLabel.setFontSize(16.8)
        labelLabel.textAlignment = TEXT_ALIGNMENT_TEXT_START
        labelLabel.gravity = Gravity.CENTER_VERTICAL
        labelLabel.textColor = TableViewCellDefault.sectionTextColor
        labelLabel.text = Language.comparison
        labelComparison.setFontSize(16.8)
        labelComparison.textAlignment = TEXT_ALIGNMENT_TEXT_START
        labelComparison.gravity = Gravity.CENTER_VERTICAL
        labelComparison.textColor = colorAction

        // The comparison label stays hidden until a caller clears isHidden, and a null
        // comparisonNameClicked makes its taps do nothing.
        labelComparison.isHidden = true
        labelComparison.setOnClickListener {
            comparisonNameClicked?.invoke()
        }
    }
}
