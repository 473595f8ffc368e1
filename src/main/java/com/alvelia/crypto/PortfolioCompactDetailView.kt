/*
 * Shows three bold name-and-value rows for a portfolio's return rate, current account value and
 * initial cash. updateView derives the return from the account value and the cash computed by
 * PortfolioUtil, then colors it up or down.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.minus
import yummypets.com.stevia.layout
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class PortfolioCompactDetailView : LayoutView() {

    val viewReturnRate: NameLeftRightView = createNameLeftRightView()
    val viewAccountValue: NameLeftRightView = createNameLeftRightView()
    val viewInitialValue: NameLeftRightView = createNameLeftRightView()

    val labelReturnRate = viewReturnRate.labelRight
    val labelAccountValue = viewAccountValue.labelRight
    val labelInitialValue = viewInitialValue.labelRight

    companion object {
        val rowHeight = 20
        
        /**
         * Three rows of rowHeight give 60, for parents that size this view.
         */
        val viewHeight: Int get() {
            return rowHeight*3
        }
    }

    init {
        subviews(viewReturnRate, viewAccountValue, viewInitialValue)
        layout(
                0, I - viewReturnRate.height(rowHeight) - I,
                I - viewAccountValue.height(rowHeight) - I,
                I - viewInitialValue.height(rowHeight) - I
        )
        viewReturnRate.labelName.text = Language.stockStrategyResultReturn
        viewAccountValue.labelName.text = Language.stockStrategyResultCurrent
        viewInitialValue.labelName.text = Language.stockStrategyResultInitial
    }

    fun createNameLeftRightView(): NameLeftRightView {
        val view = NameLeftRightView()
        // A fixed 80-wide name label lines up the values across all three rows.
        view.labelName.width(80)
        view.labelLeft.setTextBold(true)
        view.labelLeft.setFontSize(15.0)
        view.labelRight.setTextBold(true)
        view.labelRight.setFontSize(15.0)
        return view
    }
    
    fun updateView(portfolio: Portfolio) {
        val initialValue = PortfolioUtil.calculatePortfolioCash(portfolio)
        val accountValue = portfolio.accountValue
        // Return is relative to the initial cash: an initial 1000 and an account value of 1200
        // give 0.2, shown as percentageText(20).
        val returnRate = (accountValue - initialValue) / initialValue
        labelReturnRate.text = Util.percentageText(returnRate*100)
        labelAccountValue.text = Util.groupingNumberFormat(accountValue)
        labelInitialValue.text = Util.groupingNumberFormat(initialValue)
        // A zero return takes the down color, since only a strictly positive rate counts as up.
        if (returnRate > 0.0) {
            labelReturnRate.textColor = StockUtil.stockUpColor
        } else {
            labelReturnRate.textColor = StockUtil.stockDownColor
        }
    }
}
