/*
 * A table cell that hosts one CalculatorView, 500 high and pinned to both sides, inside a fixed
 * cell height of 580.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.minus
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.subviews

class CellCalculatorView : BaseTableViewCell() {
    val calculatorView: CalculatorView = CalculatorView()

    init {
        cellHeight = 580

        contentView.subviews(
            calculatorView
        )

        layout(
            I - calculatorView.height(500) - I,
            0
        )
    }
}
