/*
 * A table cell that shows one stock's backtesting result, with symbol, name, last price and daily
 * change on the left and the trade summary and gain percentage on the right. The init block adds,
 * constrains and styles every view once. updateCell then writes text, colors and the percentage
 * from a BacktestingResult, so it must run each time the cell is bound to a new result. Stock taps
 * reach the owner only through buttonStockClickedBlock.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.widget.TextView
import kotlin.math.absoluteValue
import yummypets.com.stevia.I
import yummypets.com.stevia.minus
import yummypets.com.stevia.layout
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.height
import yummypets.com.stevia.width

class CellBacktestingStockResult : BaseTableViewCell() {

    val labelSymbol: LabelView = UiUtil.labelView
    val labelName = UiUtil.labelView
    val labelPrice = UiUtil.labelView
    val labelChange = UiUtil.labelView
    val labelBacktestingGain = UiUtil.labelView
    val labelBacktestingSummary = UiUtil.labelView
    val percentageView = PercentageView()
    /**
     * Invoked by buttonStockClicked, and a null value makes that call do nothing; nothing in this
     * class calls buttonStockClicked itself.
     */
    var buttonStockClickedBlock: (() -> Unit)? = null

    init {
        accessoryViewType = AccessoryViewType.None
        cellHeight = 50

        contentView.apply {
            subviews(
                labelSymbol,
                labelName,
                labelPrice,
                labelChange,
                labelBacktestingGain,
                labelBacktestingSummary,
                percentageView
            )

        }

        // Puts the percentage view 2 below the top edge and pins it to the trailing edge.
        layout(
            2,
            percentageView - I
        )

        // Each of the three left labels ends at labelBacktestingSummary, so the summary's leading
        // edge is the right limit of the whole left column.
        layout(
            I - labelSymbol - labelBacktestingSummary - I
        )
        layout(
            I - labelName - labelBacktestingSummary - I
        )
        // Price and change sit side by side with no gap between them, and the change label runs
        // straight up to the summary.
        layout(
            I - labelPrice - 0 - labelChange - 0 - labelBacktestingSummary - I
        )

        // The summary and change labels are pinned to the bottom edge, while symbol, name and
        // price are stacked from the top edge down to the bottom edge with no margins.
        layout(labelBacktestingSummary, 0)
        layout(labelChange, 0)
        layout(0, labelSymbol, labelName, labelPrice, 0)

        // The fixed 160 width reserves the right column for the summary, and the left labels take
        // whatever width is left.
        labelBacktestingSummary.width(160)
        labelBacktestingSummary.height(13)

        percentageView.width(100)
        percentageView.height(33)

        labelPrice.width(60)
        labelPrice.height(13)
        labelName.height(13)
        labelChange.height(13)

        labelSymbol.apply {
            textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
            fontSize = 20.0
            textBold = true
            textColor = colorAction
        }
        labelName.apply {
            textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
            gravity = Gravity.BOTTOM
            textColor = Color.gray
            fontSize = 11.0
        }
        labelChange.apply {
            textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
            gravity = Gravity.BOTTOM
            fontSize = 11.0
        }
        labelPrice.apply {
            textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
            gravity = Gravity.BOTTOM
            fontSize = 11.0
        }
        labelBacktestingSummary.apply {
            textAlignment = TextView.TEXT_ALIGNMENT_TEXT_END
            gravity = Gravity.BOTTOM
            fontSize = 11.0
        }
    }

    fun updateCell(backtestingResult: BacktestingResult) {
        labelSymbol.text = StockUtil.symbolDisplayText(backtestingResult.stockQuote.symbol)

        labelName.text = backtestingResult.stockQuote.name
        // Prints two decimals, so a lastTrade of 123.456 shows as "123.46".
        labelPrice.text = "%.2f".format(backtestingResult.stockQuote.lastTrade)


        // The sign is chosen separately and both numbers are printed as absolute values, so a
        // change of -1.5 at -2.3% reads "- 1.50 (2.30%)". A change of exactly 0 also gets "-".
        labelChange.text = "%s %.2f (%.2f%%)".format(
            if (backtestingResult.stockQuote.change > 0) "+" else "-",
            backtestingResult.stockQuote.change.absoluteValue,
            backtestingResult.stockQuote.changeInPercent.absoluteValue
        )
        // Shows the trade count, then the total gain and the absolute minimum account amount, both
        // shortened by Util.abbrTextOfFloat. For example, 12 trades gives "12 trades: <gain> /
        // <min>".
        labelBacktestingSummary.text = "%s trades: %s / %s".format(
            "%d".format(backtestingResult.totalCountTrade),
            Util.abbrTextOfFloat(backtestingResult.totalAmountGain),
            Util.abbrTextOfFloat(backtestingResult.minAmountAccount.absoluteValue)
        )

        // Uses the same > 0 test as the sign above, so a zero change is drawn in the down color.
        if (backtestingResult.stockQuote.change > 0) {
            labelChange.textColor = StockUtil.getStockUpColor()
        } else {
            labelChange.textColor = StockUtil.getStockDownColor()
        }

        percentageView.updateView(backtestingResult.totalAmountGainPercentage)
    }

    fun buttonStockClicked() {
        buttonStockClickedBlock?.invoke()
    }
}
