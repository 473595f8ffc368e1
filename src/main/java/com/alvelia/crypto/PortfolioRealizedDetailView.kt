/*
 * Shows a portfolio's realized results as five labelled rows: gain, cost, return rate, number of
 * closed transactions and commission. The constructor stacks the rows and sets their names and
 * styling once. updateView only rewrites the value texts and the colours of the gain and
 * return-rate values, so it can be called again whenever the portfolio changes.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.textColor
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class PortfolioRealizedDetailView : LayoutView() {

    val gainNameValueView = NameValueView()
    val costNameValueView = NameValueView()
    val returnRateNameValueView = NameValueView()
    val transactionCountNameValueView = NameValueView()
    val commissionNameValueView = NameValueView()
    /**
     * Shortcuts to each row's value label, which updateView writes into; the name labels are set
     * only in init.
     */
    val labelRealizedGain = gainNameValueView.labelValue
    val labelRealizedCost = costNameValueView.labelValue
    val labelRealizedReturnRate = returnRateNameValueView.labelValue
    val labelRealizedTransactionCount = transactionCountNameValueView.labelValue
    val labelRealizedCommission = commissionNameValueView.labelValue

    init {

        subviews(
            gainNameValueView,
            costNameValueView,
            returnRateNameValueView,
            transactionCountNameValueView,
            commissionNameValueView
        )
        // Stacks the rows top to bottom with no gap above the first row or below the last, each
        // row spanning the width between the default side margins.
        layout(
            0,
            I - gainNameValueView - I,
            I - costNameValueView - I,
            I - returnRateNameValueView - I,
            I - transactionCountNameValueView - I,
            I - commissionNameValueView - I,
            0
        )

        gainNameValueView.labelName.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        gainNameValueView.labelName.text = Language.stockRealizedGain
        gainNameValueView.labelValue.setTextBold(true)

        costNameValueView.labelName.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        costNameValueView.labelName.text = Language.stockRealizedCost
        costNameValueView.labelValue.setTextBold(true)

        returnRateNameValueView.labelName.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        returnRateNameValueView.labelName.text = Language.stockRealizedReturnRate
        returnRateNameValueView.labelValue.setTextBold(true)

        transactionCountNameValueView.labelName.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        transactionCountNameValueView.labelName.text = Language.stockTransactionCount
        transactionCountNameValueView.labelValue.setTextBold(true)

        commissionNameValueView.labelName.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        commissionNameValueView.labelName.text = Language.stockTransactionCommision
        commissionNameValueView.labelValue.setTextBold(true)

    }

    fun updateView(portfolio: Portfolio) {
        labelRealizedGain.text = Util.groupingNumberFormat(portfolio.realizedGain)
        labelRealizedCost.text = Util.groupingNumberFormat(portfolio.realizedCost)
        labelRealizedReturnRate.text = StockUtil.percentageText(portfolio.realizedReturnRate)
        // The count is the size of the closed-transaction list, so an empty list shows 0.
        labelRealizedTransactionCount.text = String.format("%d",portfolio.closedTransactions.size)
        labelRealizedCommission.text = Util.groupingNumberFormat(portfolio.commission)

        // A gain of exactly 0.0 takes the up colour. The return rate is coloured by the gain's
        // sign, never by its own value, so both labels always share one colour.
        if (portfolio.realizedGain >= 0.0) {
            labelRealizedGain.textColor = StockUtil.stockUpColor
            labelRealizedReturnRate.textColor = StockUtil.stockUpColor
        } else {
            labelRealizedGain.textColor = StockUtil.stockDownColor
            labelRealizedReturnRate.textColor = StockUtil.stockDownColor
        }
    }

}
