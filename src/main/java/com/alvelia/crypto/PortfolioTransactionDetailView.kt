/*
 * Shows a portfolio's transaction count and total commission as two stacked name/value rows. The
 * labels are set once in init, and updateView fills in the values from a Portfolio.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class PortfolioTransactionDetailView : LayoutView() {

    val transactionCountNameValueView = NameValueView()
    val commissionNameValueView = NameValueView()

    val labelTransactionCount = transactionCountNameValueView.labelValue
    val labelCommission = commissionNameValueView.labelValue

    init {

        subviews(
            transactionCountNameValueView,
            commissionNameValueView)

        layout(
            0,
            I - transactionCountNameValueView - I,
            I - commissionNameValueView - I,
            0
        )

        // The explicit height(16) calls below set the final height of both rows.
        transactionCountNameValueView.layoutParams.height = commissionNameValueView.layoutParams.height

        transactionCountNameValueView.height(16)
        commissionNameValueView.height(16)

        transactionCountNameValueView.labelName.apply {
            textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            text = Language.stockTransactionCount
        }
        commissionNameValueView.labelName.apply {
            textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            text = Language.stockTransactionCommision
        }
    }

    fun updateView(portfolio : Portfolio) {
        // Counts every transaction held by the portfolio; "%d" formats with the default locale.
        val transactionCount = "%d".format(portfolio.allTransactions.size)
        labelTransactionCount.text = transactionCount

        val commission = portfolio.commission
        // Commission goes through Util.groupingNumberFormat for its displayed form.
        labelCommission.text = Util.groupingNumberFormat(commission)
    }
}
