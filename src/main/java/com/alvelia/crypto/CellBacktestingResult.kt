/*
 * Shows a backtesting outcome as two headline figures, the absolute gain and the gain percentage,
 * each with a small gray caption above it, followed by a summary view. The initializer builds the
 * fixed layout and writes the captions. updateView fills in the numbers, colours both figures by
 * the sign of the total gain and hands the result on to the summary view.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class CellBacktestingResult: BaseTableViewCell() {

    val labelTotalGain = UiUtil.labelView
    val labelLabelTotalGain = UiUtil.labelView
    val labelTotalGainPercentage = UiUtil.labelView
    val labelLabelTotalGainPercentage = UiUtil.labelView
    val backtestingSummaryView = BacktestingSummaryView()

    init {
        contentView.subviews(labelTotalGain, labelLabelTotalGain, labelTotalGainPercentage, labelLabelTotalGainPercentage, backtestingSummaryView)
        // Captions sit at the top and the figures 15 below them, each pair side by side with no
        // gap, while the summary view starts 48 from the top.
        layout(0, I-labelLabelTotalGain-0-labelLabelTotalGainPercentage-I)
        layout(15, I-labelTotalGain-0-labelTotalGainPercentage-I)
        layout(48, I - backtestingSummaryView - I)

        labelLabelTotalGain.height(14)
        labelTotalGain.height(38)
        labelLabelTotalGainPercentage.height(14)
        labelTotalGainPercentage.height(38)

        // The width setting is copied from the percentage column, so both columns in a row share
        // the same width value.
        labelLabelTotalGain.layoutParams.width = labelLabelTotalGainPercentage.layoutParams.width
        labelTotalGain.layoutParams.width = labelTotalGainPercentage.layoutParams.width

        backtestingSummaryView.height(420)
        backtestingSummaryView.background = DrawableUtil.topSeparator(Color.lightGray)

        labelTotalGain.fontSize = 30.0
        labelTotalGain.textAlignment = 4
        labelLabelTotalGain.fontSize = 10.0
        labelLabelTotalGain.textAlignment = 4
        labelLabelTotalGain.textColor = Color.lightGray
        labelLabelTotalGain.text = Language.stockLabelGain

        labelTotalGainPercentage.fontSize = 30.0
        labelTotalGainPercentage.textAlignment = 4
        labelLabelTotalGainPercentage.fontSize = 10.0
        labelLabelTotalGainPercentage.textAlignment = 4
        labelLabelTotalGainPercentage.textColor = Color.lightGray
        labelLabelTotalGainPercentage.text = Language.stockBacktestingGainMaxCost.lowercase()
    }

    fun updateView(backtestingResult: BacktestingResult) {
        labelTotalGain.text = Util.abbrTextOfFloat(backtestingResult.totalAmountGain)
        // When minAmountAccount is exactly 0.0, the stored percentage is ignored and a fixed 0.00%
        // is shown instead.
        if (backtestingResult.minAmountAccount == 0.0) {
            labelTotalGainPercentage.text = "0.00%"
        } else {
            // Two decimals plus a literal percent sign, for example 12.5 gives "12.50%" and -3.1
            // gives "-3.10%". The default locale decides the decimal separator.
            labelTotalGainPercentage.text = String.format("%.2f%%", backtestingResult.totalAmountGainPercentage)
        }
        // Zero gain counts as up, so a break-even result gets the up colour. The percentage label
        // follows the gain's sign, not its own value.
        if (backtestingResult.totalAmountGain >= 0.0) {
            labelTotalGain.textColor = StockUtil.stockUpColor
            labelTotalGainPercentage.textColor = StockUtil.stockUpColor
        }
        else {
            labelTotalGain.textColor = StockUtil.stockDownColor
            labelTotalGainPercentage.textColor = StockUtil.stockDownColor
        }
        // The range is set before updateView so the summary view already has it when it renders
        // the result.
        backtestingSummaryView.chartRange = backtestingResult.backtesting.chartRange
        backtestingSummaryView.updateView(backtestingResult)

    }
}
