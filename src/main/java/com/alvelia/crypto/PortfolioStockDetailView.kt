/*
 * Shows a portfolio position's figures as fixed-height rows, each with a name label and two bold
 * value labels. Rows are built in field initializers, then the init block stacks them and sets
 * their names. viewHeight must match the height of the rows on screen. updateView(PortfolioStock)
 * fills and colours the value labels, and can be called again whenever the position changes. Both
 * the dividend row and the three profit rows depend on the Setting values at the moment each call
 * reads them.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class PortfolioStockDetailView: LayoutView() {
    companion object {
        /**
         * Height of every row. The init block and viewHeight both use it, so changing it resizes
         * the layout and the reported height together.
         */
        val rowHeight = 16

        val viewHeight: Int
            get() {
                // There are five base rows (day gain, gain, market value, cost, realized), plus
                // the dividend row when it is shown. With dividend shown and profit on, rows = 9
                // and the height is 144; with both off it is 5 * 16 = 80.
                var rows = if (Setting.instance.portfolioShowCalculatedDividend) 6 else 5
                if (Setting.instance.portfolioCalculateProfit) {
                    rows += 3
                }

                return rows * rowHeight
            }
    }

    val viewGain = createNameLeftRightView()
    val viewTodayGain = createNameLeftRightView()
    val viewMarketValue = createNameLeftRightView()
    val viewCostBasis = createNameLeftRightView()
    val viewRealizedGain = createNameLeftRightView()
    val viewDividend = createNameLeftRightView()
    val viewProfit = createNameLeftRightView()
    val viewProfitYearToDate = createNameLeftRightView()
    val viewProfitYearOne = createNameLeftRightView()

    /**
     * Each row's right label holds an amount and its left label holds a percentage or a "quantity
     * @ price" string. These fields are aliases for those labels, not separate views.
     */
    val labelGain = viewGain.labelRight
    val labelTodayGain = viewTodayGain.labelRight
    val labelMarketValue = viewMarketValue.labelRight
    val labelCostBasis = viewCostBasis.labelRight
    val labelRealizedGain = viewRealizedGain.labelRight
    val labelDividend = viewDividend.labelRight

    val labelGainInPercent = viewGain.labelLeft
    val labelTodayGainInPercent = viewTodayGain.labelLeft
    val labelPositionMarket = viewMarketValue.labelLeft
    val labelPositionCost = viewCostBasis.labelLeft
    val labelRealizedReturnRate = viewRealizedGain.labelLeft

    val labelProfit = viewProfit.labelRight
    val labelProfitPercent = viewProfit.labelLeft
    val labelProfitYearToDate = viewProfitYearToDate.labelRight
    val labelProfitYearToDatePercent = viewProfitYearToDate.labelLeft
    val labelProfitYearOne = viewProfitYearOne.labelRight
    val labelProfitYearOnePercent = viewProfitYearOne.labelLeft

    /**
     * Every row gets a fixed 60-wide name column so the value labels line up from row to row.
     */
    fun createNameLeftRightView(): NameLeftRightView {
        val view = NameLeftRightView()
        view.labelName.width(60)
        view.labelLeft.setTextBold(true)
        view.labelRight.setTextBold(true)

        return view
    }

    init {
        // Adding order here is not display order; the layout call below decides the vertical
        // order, and it puts today's gain above total gain.
        subviews(viewGain, viewTodayGain, viewMarketValue, viewCostBasis, viewRealizedGain, viewDividend, viewProfit, viewProfitYearToDate, viewProfitYearOne)

        // Stacks the rows from offset 0 in the listed order, each stretched across the view and
        // rowHeight tall.
        layout(
            0,
            I - viewTodayGain.height(rowHeight) - I, I - viewGain.height(rowHeight) - I, I - viewMarketValue.height(rowHeight) - I,
            I - viewCostBasis.height(rowHeight) - I, I - viewRealizedGain.height(rowHeight) - I,
            I - viewDividend.height(rowHeight) - I,
            I - viewProfit.height(rowHeight) - I,
            I - viewProfitYearToDate.height(rowHeight) - I,
            I - viewProfitYearOne.height(rowHeight) - I
        )

        viewTodayGain.labelName.text = Language.stockLabelDayGain
        viewGain.labelName.text = Language.stockLabelGain
        viewMarketValue.labelName.text = Language.stockLabelMktVal
        viewCostBasis.labelName.text = Language.stockCosts
        viewRealizedGain.labelName.text = Language.stockLabelRealized
        viewDividend.labelName.text = Language.stockDividend
        viewProfit.labelName.text = Language.profit
        viewProfitYearToDate.labelName.text = Language.profitYtd
        viewProfitYearOne.labelName.text = Language.profit1yr

        // The dividend row is collapsed to height 1 rather than removed, so the stack stays intact
        // while viewHeight leaves the row out. This runs only at construction; later changes to
        // the setting are handled by hiding the label in updateView.
        if (!Setting.instance.portfolioShowCalculatedDividend) {
            viewDividend.height(1)
        }
    }

    fun updateView(portfolioStock: PortfolioStock) {
        labelGain.text = Util.groupingNumberFormat(portfolioStock.gain)
        labelGainInPercent.text = StockUtil.percentageText(portfolioStock.gainPercent)
        labelTodayGain.text = Util.groupingNumberFormat(portfolioStock.gainToday)
        labelTodayGainInPercent.text = StockUtil.percentageText(portfolioStock.gainTodayPercent)
        labelMarketValue.text = Util.groupingNumberFormat(portfolioStock.marketValue)
        labelCostBasis.text = Util.groupingNumberFormat(portfolioStock.cost)
        labelRealizedGain.text = Util.groupingNumberFormat(portfolioStock.realizedGain)
        labelRealizedReturnRate.text = StockUtil.percentageText(portfolioStock.realizedReturnRate)
        // The position strings read as quantity @ price. The market string uses the last trade and
        // the cost string uses the average cost.
        labelPositionMarket.text = "%s @ %s". format(Util.trimmedNumberFormat(portfolioStock.quantity), Util.groupingNumberFormat(portfolioStock.stockQuote.lastTrade))
        labelPositionCost.text = "%s @ %s". format(Util.trimmedNumberFormat(portfolioStock.quantity), Util.groupingNumberFormat(portfolioStock.averageCost))

        if (Setting.instance.portfolioShowCalculatedDividend) {
            // A manual dividend replaces the computed one when useManualDividend is set. The value
            // is printed with toString, not the grouping formatter used for the other amounts.
            labelDividend.text = (if (portfolioStock.useManualDividend) portfolioStock.manualDividend else portfolioStock.dividend).toString()
        }

        // For ".L" symbols with autoGbxToGbp set, this overwrites the market string written above,
        // dividing the last trade by 100 (2500 shows as 25). The cost string is left as it is.
        if (Setting.instance.autoGbxToGbp && portfolioStock.stockQuote.symbol.endsWith(".L")) {
            val price = portfolioStock.stockQuote.lastTrade / 100
            labelPositionMarket.text = "%s @ %s". format(Util.trimmedNumberFormat(portfolioStock.quantity), Util.groupingNumberFormat(price))
        }

        // Zero counts as up. The amount and its percentage always share a colour.
        if (portfolioStock.gain >= 0) {
            labelGain.setTextColor(StockUtil.stockUpColor)
            labelGainInPercent.setTextColor(StockUtil.stockUpColor)
        }
        else {
            labelGain.setTextColor(StockUtil.stockDownColor)
            labelGainInPercent.setTextColor(StockUtil.stockDownColor)
        }

        if (portfolioStock.gainToday >= 0) {
            labelTodayGain.setTextColor(StockUtil.stockUpColor)
            labelTodayGainInPercent.setTextColor(StockUtil.stockUpColor)
        }
        else {
            labelTodayGain.setTextColor(StockUtil.stockDownColor)
            labelTodayGainInPercent.setTextColor(StockUtil.stockDownColor)
        }

        // The realized row is coloured by the sign of the return rate, not by the realized gain
        // amount.
        if (portfolioStock.realizedReturnRate >= 0) {
            labelRealizedGain.setTextColor(StockUtil.stockUpColor)
            labelRealizedReturnRate.setTextColor(StockUtil.stockUpColor)
        }
        else {
            labelRealizedGain.setTextColor(StockUtil.stockDownColor)
            labelRealizedReturnRate.setTextColor(StockUtil.stockDownColor)
        }

        if (Setting.instance.portfolioShowCalculatedDividend) {
            // The hidden flag is written only when it would change. This follows the current
            // setting, which can differ from the one the row height was fixed by.
            if (labelDividend.hidden) {
                labelDividend.hidden = false
            }
        }
        else {
            if (!labelDividend.hidden) {
                labelDividend.hidden = true
            }
        }
        
        // When profit calculation is off, the three profit rows are not touched, so they keep
        // whatever text and colour an earlier call gave them.
        if (Setting.instance.portfolioCalculateProfit) {
            if (portfolioStock.statAllTime.profit >= 0) {
                labelProfit.setTextColor(StockUtil.stockUpColor)
                labelProfitPercent.setTextColor(StockUtil.stockUpColor)
            }
            else {
                labelProfit.setTextColor(StockUtil.stockDownColor)
                labelProfitPercent.setTextColor(StockUtil.stockDownColor)
            }

            if (portfolioStock.statYearToDate.profit >= 0) {
                labelProfitYearToDate.setTextColor(StockUtil.stockUpColor)
                labelProfitYearToDatePercent.setTextColor(StockUtil.stockUpColor)
            }
            else {
                labelProfitYearToDate.setTextColor(StockUtil.stockDownColor)
                labelProfitYearToDatePercent.setTextColor(StockUtil.stockDownColor)
            }

            if (portfolioStock.statYearOne.profit >= 0) {
                labelProfitYearOne.setTextColor(StockUtil.stockUpColor)
                labelProfitYearOnePercent.setTextColor(StockUtil.stockUpColor)
            }
            else {
                labelProfitYearOne.setTextColor(StockUtil.stockDownColor)
                labelProfitYearOnePercent.setTextColor(StockUtil.stockDownColor)
            }

            labelProfit.text = Util.groupingNumberFormat(portfolioStock.statAllTime.profit)
            labelProfitPercent.text = StockUtil.percentageText(portfolioStock.statAllTime.profitPercent)
            labelProfitYearToDate.text = Util.groupingNumberFormat(portfolioStock.statYearToDate.profit)
            labelProfitYearToDatePercent.text = StockUtil.percentageText(portfolioStock.statYearToDate.profitPercent)
            labelProfitYearOne.text = Util.groupingNumberFormat(portfolioStock.statYearOne.profit)
            labelProfitYearOnePercent.text = StockUtil.percentageText(portfolioStock.statYearOne.profitPercent)
        }
    }
}
