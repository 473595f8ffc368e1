/*
 * A table cell that shows one strategy's backtesting result. The top row holds the strategy name
 * beside the gain percentage, and the bottom row holds the instrument summary beside the trade
 * summary. The init block builds and styles the views once, and updateCell fills them from a
 * BacktestingResult each time the cell is bound.
 */
package com.alvelia.crypto

import android.widget.TextView
import kotlin.math.absoluteValue
import yummypets.com.stevia.I
import yummypets.com.stevia.minus
import yummypets.com.stevia.layout
import yummypets.com.stevia.subviews
import yummypets.com.stevia.height
import yummypets.com.stevia.width

class CellBacktestingStrategyResult : BaseTableViewCell() {

    val labelName = UiUtil.labelView
    val labelDescription = UiUtil.labelView
    val labelBacktestingSummary = UiUtil.labelView
    val percentageView = PercentageView()

    init {
        accessoryViewType = AccessoryViewType.None

        contentView.apply {
            subviews(
                labelName,
                labelDescription,
                labelBacktestingSummary,
                percentageView
            )

        }

        // The top row starts 2 below the top edge, with the name ending 1 before the percentage
        // view.
        layout(
            2,
            I - labelName - 1 - percentageView - I
        )
        // The bottom row has the description on the left and the summary on the right, 1 apart.
        layout(
            I - labelDescription - 1 - labelBacktestingSummary - I
        )

        // Both bottom-row labels are pinned to the cell's bottom edge.
        layout(labelDescription, 0)
        layout(labelBacktestingSummary, 0)

        labelName.height(33)

        percentageView.width(110)
        percentageView.height(31)

        labelDescription.height(12.0)
        labelBacktestingSummary.height(12.0)

        // Gives the description the same layoutParams width value that the summary label holds at
        // this point.
        labelDescription.layoutParams.width = labelBacktestingSummary.layoutParams.width

        labelName.apply {
            textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
            fontSize = 17.0
            // Lets a long name wrap onto a second line inside its 33 height.
            maxLines = 2
        }
        labelDescription.apply {
            textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
            fontSize = 11.0
        }
        labelBacktestingSummary.apply {
            textAlignment = TextView.TEXT_ALIGNMENT_TEXT_END
            fontSize = 11.0
        }
    }

    fun updateCell(backtestingResult: BacktestingResult) {
        labelName.text = backtestingResult.backtesting.name
        labelDescription.text = backtestingResult.backtesting.instrumentSummaryText
        // Uses the same "N trades: gain / |min account|" format as the stock result cell, with
        // both amounts abbreviated by Util.abbrTextOfFloat.
        labelBacktestingSummary.text = "%s trades: %s / %s".format(
            "%d".format(backtestingResult.totalCountTrade),
            Util.abbrTextOfFloat(backtestingResult.totalAmountGain),
            Util.abbrTextOfFloat(backtestingResult.minAmountAccount.absoluteValue)
        )

        percentageView.updateView(backtestingResult.totalAmountGainPercentage)
    }
}
