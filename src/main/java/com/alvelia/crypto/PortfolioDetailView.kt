/*
 * Shows a portfolio's summary figures as a vertical stack of eleven rows, where each row is a
 * NameLeftRightView with a name label, a left label for a percentage and a right label for an
 * amount. The init block adds the rows, lays them out at 16 units each, sets their names from
 * Language, and collapses the dividend row when the calculated-dividend setting is off. updateView
 * copies a Portfolio's numbers into the labels and colors each amount and percent pair by the sign
 * of one value. The companion gives a height for the view as a multiple of the row height, chosen
 * from the same two settings.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class PortfolioDetailView : LayoutView() {
    val viewTodayGain = createNameLeftRightView()
    val viewGain = createNameLeftRightView()
    val viewMarketValue = createNameLeftRightView()
    val viewCostBasis = createNameLeftRightView()
    val viewCash = createNameLeftRightView()
    val viewAccountValue = createNameLeftRightView()
    val viewRealizedGain = createNameLeftRightView()
    val viewDividend = createNameLeftRightView()
    val viewProfit = createNameLeftRightView()
    val viewProfitYearToDate = createNameLeftRightView()
    val viewProfitYearOne = createNameLeftRightView()

    /**
     * Right labels hold the formatted amounts; these aliases let updateView write to the rows
     * without going through each row view.
     */
    val labelTodayGain = viewTodayGain.labelRight
    val labelGain = viewGain.labelRight
    val labelMarketValue = viewMarketValue.labelRight
    val labelCostBasis = viewCostBasis.labelRight
    val labelCash = viewCash.labelRight
    val labelAccountValue = viewAccountValue.labelRight
    val labelRealizedGain = viewRealizedGain.labelRight
    val labelDividend = viewDividend.labelRight

    /**
     * Left labels of the gain, today and realized rows hold percentages, so each percent shares a
     * row with the matching amount label above.
     */
    val labelGainInPercent = viewGain.labelLeft
    val labelTodayGainInPercent = viewTodayGain.labelLeft
    val labelRealizedReturnRate = viewRealizedGain.labelLeft

    val labelProfit = viewProfit.labelRight
    val labelProfitPercent = viewProfit.labelLeft
    val labelProfitYearToDate = viewProfitYearToDate.labelRight
    val labelProfitYearToDatePercent = viewProfitYearToDate.labelLeft
    val labelProfitYearOne = viewProfitYearOne.labelRight
    val labelProfitYearOnePercent = viewProfitYearOne.labelLeft

    /**
     * Runs from the property initializers, before init. It reads no fields, so that order is fine.
     * Each row gets the same 80-wide name column and bold value labels.
     */
    fun createNameLeftRightView(): NameLeftRightView {
        val view = NameLeftRightView()

        view.labelName.width(80)

        view.labelLeft.textBold = true
        view.labelRight.textBold = true

        return view
    }

    init {
        subviews(viewTodayGain, viewGain,
                viewMarketValue, viewCostBasis, viewCash, viewAccountValue, viewRealizedGain,
                viewDividend, viewProfit, viewProfitYearToDate, viewProfitYearOne)

        // The leading 0 is the top margin. Each row spans both sides and is stacked in the order
        // listed here, which must match the order the names are set below. The height of 16
        // matches getRowHeight.
        layout(
                0,
                I - viewTodayGain.height(16) - I,
                I - viewGain.height(16) - I,
                I - viewMarketValue.height(16) - I,
                I - viewCostBasis.height(16) - I,
                I - viewCash.height(16) - I,
                I - viewAccountValue.height(16) - I,
                I - viewRealizedGain.height(16) - I,
                I - viewDividend.height(16) - I,
                I - viewProfit.height(16) - I,
                I - viewProfitYearToDate.height(16) - I,
                I - viewProfitYearOne.height(16) - I
        )

        viewGain.labelName.text = Language.stockLabelGain
        viewTodayGain.labelName.text = Language.stockLabelDayGain
        viewMarketValue.labelName.text = Language.stockLabelMktVal
        viewCostBasis.labelName.text = Language.stockCosts
        viewCash.labelName.text = Language.cash
        viewAccountValue.labelName.text = Language.stockLabelPortfolio
        viewRealizedGain.labelName.text = Language.stockLabelRealized
        viewDividend.labelName.text = Language.stockDividend
        viewProfit.labelName.text = Language.profit
        viewProfitYearToDate.labelName.text = Language.profitYtd
        viewProfitYearOne.labelName.text = Language.profit1yr

        // The dividend row is shrunk to height 1 rather than removed, so the rows below keep their
        // places. The setting is read only here, so changing it later does not resize the row.
        if (!Setting.instance.portfolioShowCalculatedDividend) {
            viewDividend.height(1)
        }
    }

    fun updateView(portfolio: Portfolio) {
        labelGain.text = Util.groupingNumberFormat(portfolio.gain)
        labelGainInPercent.text = StockUtil.percentageText(portfolio.gainPercent)
        labelTodayGain.text = Util.groupingNumberFormat(portfolio.gainToday)
        labelTodayGainInPercent.text = StockUtil.percentageText(portfolio.gainTodayPercent)
        labelMarketValue.text = Util.groupingNumberFormat(portfolio.marketValue)
        labelCostBasis.text = Util.groupingNumberFormat(portfolio.cost)
        labelCash.text = Util.groupingNumberFormat(portfolio.cash)
        labelAccountValue.text = Util.groupingNumberFormat(portfolio.accountValue)
        labelRealizedGain.text = Util.groupingNumberFormat(portfolio.realizedGain)
        labelRealizedReturnRate.text = StockUtil.percentageText(portfolio.realizedReturnRate)

        // When dividends are not shown, the dividend label is not written and keeps whatever text
        // it had.
        if(Setting.instance.portfolioShowCalculatedDividend) {
            labelDividend.text = Util.groupingNumberFormat(portfolio.dividend)
        }

        // Zero counts as up, so a gain of exactly 0 gets the up color.
        if (portfolio.gain >= 0) {
            labelGain.textColor = StockUtil.stockUpColor
            labelGainInPercent.textColor = StockUtil.stockUpColor
        } else {
            labelGain.textColor = StockUtil.stockDownColor
            labelGainInPercent.textColor = StockUtil.stockDownColor
        }

        if (portfolio.gainToday >= 0) {
            labelTodayGain.textColor = StockUtil.stockUpColor
            labelTodayGainInPercent.textColor = StockUtil.stockUpColor
        } else {
            labelTodayGain.textColor = StockUtil.stockDownColor
            labelTodayGainInPercent.textColor = StockUtil.stockDownColor
        }

        // This pair is colored by the realized return rate, not by the realized amount.
        if (portfolio.realizedReturnRate >= 0) {
            labelRealizedGain.textColor = StockUtil.stockUpColor
            labelRealizedReturnRate.textColor = StockUtil.stockUpColor
        } else {
            labelRealizedGain.textColor = StockUtil.stockDownColor
            labelRealizedReturnRate.textColor = StockUtil.stockDownColor
        }

        // The hidden flag is only written when it differs from what the setting asks for.
        if(Setting.instance.portfolioShowCalculatedDividend) {
            if(labelDividend.hidden) {
                labelDividend.hidden = false
            }
        } else {
            if(!labelDividend.hidden) {
                labelDividend.hidden = true
            }
        }

        // When profit calculation is off, the three profit rows keep their previous text and
        // color, yet they still occupy full rows from init.
        if(Setting.instance.portfolioCalculateProfit) {
            if (portfolio.statAllTime.profit >= 0) {
                labelProfit.textColor = StockUtil.stockUpColor
                labelProfitPercent.textColor = StockUtil.stockUpColor
            } else {
                labelProfit.textColor = StockUtil.stockDownColor
                labelProfitPercent.textColor = StockUtil.stockDownColor
            }

            if (portfolio.statYearToDate.profit >= 0) {
                labelProfitYearToDate.textColor = StockUtil.stockUpColor
                labelProfitYearToDatePercent.textColor = StockUtil.stockUpColor
            } else {
                labelProfitYearToDate.textColor = StockUtil.stockDownColor
                labelProfitYearToDatePercent.textColor = StockUtil.stockDownColor
            }

            if (portfolio.statYearOne.profit >= 0) {
                labelProfitYearOne.textColor = StockUtil.stockUpColor
                labelProfitYearOnePercent.textColor = StockUtil.stockUpColor
            } else {
                labelProfitYearOne.textColor = StockUtil.stockDownColor
                labelProfitYearOnePercent.textColor = StockUtil.stockDownColor
            }

            labelProfit.text = Util.groupingNumberFormat(portfolio.statAllTime.profit)
            labelProfitPercent.text = StockUtil.percentageText(portfolio.statAllTime.profitPercent)
            labelProfitYearToDate.text = Util.groupingNumberFormat(portfolio.statYearToDate.profit)
            labelProfitYearToDatePercent.text = StockUtil.percentageText(portfolio.statYearToDate.profitPercent)
            labelProfitYearOne.text = Util.groupingNumberFormat(portfolio.statYearOne.profit)
            labelProfitYearOnePercent.text = StockUtil.percentageText(portfolio.statYearOne.profitPercent)
        }
    }

    companion object {

        /**
         * Four cases, each with a row height of 16: both settings on gives 11 × 16 = 176, dividend
         * only gives 8 × 16 = 128, profit only gives 10 × 16 = 160, and neither gives 7 × 16 =
         * 112.
         */
        fun getViewHeight(): Int {
            return if (Setting.instance.portfolioShowCalculatedDividend && Setting.instance.portfolioCalculateProfit) {
                11 * getRowHeight()
            } else if (Setting.instance.portfolioShowCalculatedDividend) {
                8 * getRowHeight()
            } else if (Setting.instance.portfolioCalculateProfit) {
                10 * getRowHeight()
            } else {
                7 * getRowHeight()
            }
        }

        // Property form of getViewHeight that callers use
        val viewHeight: Int
            /**
             * On the JVM, the getter of viewHeight would be named getViewHeight and clash with the
             * function above, so the getter is renamed.
             */
            @JvmName("viewHeightValue") get() = getViewHeight()

        /**
         * Must agree with the height(16) given to each row in init, because getViewHeight
         * multiplies this value by a row count.
         */
        fun getRowHeight(): Int {
            return 16
        }

    }

}
