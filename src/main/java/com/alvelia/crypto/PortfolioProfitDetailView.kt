/*
 * Shows a portfolio's profit, unrealized gain, realized gain and transaction count as a vertical
 * stack of labelled rows. The init block builds and lays out the rows, and updateView fills in the
 * numbers. In the three gain rows, the right label holds the amount and the left label holds the
 * rate. All six amount and rate labels take one shared color, chosen by the sign of the realized
 * gain.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class PortfolioProfitDetailView : LayoutView() {
    /**
     * Each row is made by createNameLeftRightView, so all three name columns share one fixed
     * width.
     */
    val viewProfit = createNameLeftRightView()
    val viewGain = createNameLeftRightView()
    val viewRealizedGain = createNameLeftRightView()
    val transactionCountNameValueView = NameValueView()

    /**
     * These aliases point into the rows created above, so setting them changes the visible labels.
     */
    val labelProfit = viewProfit.labelRight
    val labelGain = viewGain.labelRight
    val labelRealizedGain = viewRealizedGain.labelRight

    val labelProfitReturnRate = viewProfit.labelLeft
    val labelGainReturnRate = viewGain.labelLeft
    val labelRealizedGainReturnRate = viewRealizedGain.labelLeft

    val labelRealizedTransactionCount = transactionCountNameValueView.labelValue

    init {
        subviews(
                viewProfit,
                viewGain,
                viewRealizedGain,
                transactionCountNameValueView
        )

        // The stack touches the top and bottom edges, and each row is inset by the standard side
        // margin.
        layout(
                0,
                I - viewProfit - I,
                I - viewGain - I,
                I - viewRealizedGain - I,
                I - transactionCountNameValueView - I,
                0
        )

        viewProfit.labelName.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        viewProfit.labelName.text = "Profit"

        viewGain.labelName.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        viewGain.labelName.text = Language.stockLabelGain

        viewRealizedGain.labelName.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        viewRealizedGain.labelName.text = Language.stockRealizedGain

        transactionCountNameValueView.labelName.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        transactionCountNameValueView.labelName.text = Language.stockTransactionCount
        transactionCountNameValueView.labelValue.setTextBold(true)
    }

    fun createNameLeftRightView() : NameLeftRightView {
        val view = NameLeftRightView()
        // A fixed name width of 100 keeps the left and right columns lined up across the rows.
        view.labelName.width(100)
        view.labelLeft.setTextBold(true)
        view.labelRight.setTextBold(true)
        return view
    }

    fun updateView(portfolio : Portfolio) {
        // Profit and its rate come from the all-time statistics, while the gain figures come
        // straight from the portfolio.
        labelProfit.text = Util.groupingNumberFormat(portfolio.statAllTime.profit)
        labelProfitReturnRate.text = StockUtil.percentageText(portfolio.statAllTime.profitPercent)

        labelGain.text = Util.groupingNumberFormat(portfolio.gain)
        labelGainReturnRate.text = StockUtil.percentageText(portfolio.gainPercent)

        labelRealizedGain.text = Util.groupingNumberFormat(portfolio.realizedGain)
        labelRealizedGainReturnRate.text = StockUtil.percentageText(portfolio.realizedReturnRate)

        // The count is shown as a plain integer, without grouping separators.
        labelRealizedTransactionCount.text = "%d".format(portfolio.countOfTransaction)
        // A realized gain of exactly 0.0 counts as up. The color of all six labels follows this
        // one test, including the profit and gain rows.
        if (portfolio.realizedGain >= 0.0) {
            labelProfit.setTextColor(StockUtil.stockUpColor)
            labelProfitReturnRate.setTextColor(StockUtil.stockUpColor)

            labelGain.setTextColor(StockUtil.stockUpColor)
            labelGainReturnRate.setTextColor(StockUtil.stockUpColor)

            labelRealizedGain.setTextColor(StockUtil.stockUpColor)
            labelRealizedGainReturnRate.setTextColor(StockUtil.stockUpColor)
        }
        else {
            labelProfit.setTextColor(StockUtil.stockDownColor)
            labelProfitReturnRate.setTextColor(StockUtil.stockDownColor)

            labelGain.setTextColor(StockUtil.stockDownColor)
            labelGainReturnRate.setTextColor(StockUtil.stockDownColor)

            labelRealizedGain.setTextColor(StockUtil.stockDownColor)
            labelRealizedGainReturnRate.setTextColor(StockUtil.stockDownColor)
        }
    }
}
