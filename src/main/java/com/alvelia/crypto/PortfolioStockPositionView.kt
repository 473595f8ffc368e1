/*
 * Shows one portfolio holding as a small card: a caption above a container holding four
 * name/left/right rows for day gain, total gain, costs and market value. The rows come from
 * createNameLeftRightView during property initialization, and init points the label fields at each
 * row's left and right labels before laying everything out. updateView then writes a
 * PortfolioStock's formatted numbers into those labels and colors the gain rows by sign; it can be
 * called again for new data.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class PortfolioStockPositionView : LayoutView() {
    val labelLabel : LabelView
    val viewContainer : LayoutView
    val viewTodayGain : NameLeftRightView = createNameLeftRightView()
    val viewGain : NameLeftRightView = createNameLeftRightView()
    val viewCostBasis : NameLeftRightView = createNameLeftRightView()
    val viewMarketValue : NameLeftRightView = createNameLeftRightView()

    val labelPositionCost : LabelView
    val labelPositionMarket : LabelView

    val labelTodayGainInPercent : LabelView
    val labelTodayGain : LabelView
    val labelGainInPercent : LabelView
    val labelGain : LabelView
    val labelCostBasis : LabelView
    val labelMarketValue : LabelView

    /**
     * Called by the property initializers above, which Kotlin runs in declaration order before the
     * init block, so it must only touch the new row and not the label fields that init assigns
     * later.
     */
    fun createNameLeftRightView() : NameLeftRightView {
        val view = NameLeftRightView()
        view.labelName.width((58))
        view.labelName.setTextColor((Color.darkGray))
        view.labelName.setFontSize((12.0))
        view.labelLeft.setFontSize((12.8))
        view.labelRight.setFontSize((12.8))
        return view
    }

    init {
        labelLabel = UiUtil.labelView
        viewContainer = UiUtil.view

        // These fields are aliases of the rows' own labels, not separate views, so text set in
        // updateView appears inside the rows; left holds a percent or "quantity @ price", right
        // holds an amount.
        labelTodayGainInPercent = viewTodayGain.labelLeft
        labelTodayGain = viewTodayGain.labelRight
        labelGainInPercent = viewGain.labelLeft
        labelGain = viewGain.labelRight
        labelPositionCost = viewCostBasis.labelLeft
        labelCostBasis = viewCostBasis.labelRight
        labelPositionMarket = viewMarketValue.labelLeft
        labelMarketValue = viewMarketValue.labelRight

        // Subview order differs from the layout order below; the vertical stacking comes from the
        // layout calls, not from this list.
        subviews(labelLabel,viewContainer.subviews(viewGain, viewTodayGain, viewMarketValue, viewCostBasis))
        layout(
                0,
                I - 2 - labelLabel.height(9) - I,
                I - viewContainer.height(68) - I
        )
        // Stacks the rows top to bottom as day gain, gain, cost basis, market value, each 16 high.
        layout(
                0,
                I - viewTodayGain.height(16) - I,
                I - viewGain.height(16) - I,
                I - viewCostBasis.height(16) - I,
                I - viewMarketValue.height(16) - I
        )

        labelLabel.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelLabel.setTextColor(Color.gray)
        labelLabel.setFontSize(9.0)

        viewGain.labelName.text = Language.stockLabelGain
        viewTodayGain.labelName.text = Language.stockLabelDayGain
        viewMarketValue.labelName.text = Language.stockLabelMktVal
        viewCostBasis.labelName.text = Language.stockCosts
        labelLabel.text = Language.portfolioPosition
    }

    /**
     * Every text and color is reassigned on each call, so a row that flips from gain to loss does
     * not keep its old color.
     */
    fun updateView(portfolioStock: PortfolioStock) {
        labelGain.text = Util.groupingNumberFormat(portfolioStock.gain)
        labelGainInPercent.text = StockUtil.percentageText(portfolioStock.gainPercent)
        labelTodayGain.text = Util.groupingNumberFormat(portfolioStock.gainToday)
        labelTodayGainInPercent.text = StockUtil.percentageText(portfolioStock.gainTodayPercent)
        labelMarketValue.text = Util.groupingNumberFormat(portfolioStock.marketValue)
        labelCostBasis.text = Util.groupingNumberFormat(portfolioStock.cost)

        labelPositionMarket.text = "%s @ %s".format(
            Util.trimmedNumberFormat(portfolioStock.quantity),
            Util.groupingNumberFormat(portfolioStock.stockQuote.lastTrade)
        )

        // London-listed quotes are in pence; show the price in pounds
        if (Setting.instance.autoGbxToGbp && portfolioStock.stockQuote.symbol.endsWith(".L")) {
            val gbpPrice = portfolioStock.stockQuote.lastTrade / 100
            labelPositionMarket.text = "%s @ %s".format(
                Util.trimmedNumberFormat(portfolioStock.quantity),
                Util.groupingNumberFormat(gbpPrice)
            )
        }

        // A gain of exactly zero takes the up color.
        if (portfolioStock.gain >= 0) {
            labelGain.setTextColor(StockUtil.stockUpColor)
            labelGainInPercent.setTextColor(StockUtil.stockUpColor)
        } else {
            labelGain.setTextColor(StockUtil.stockDownColor)
            labelGainInPercent.setTextColor(StockUtil.stockDownColor)
        }

        if (portfolioStock.gainToday >= 0) {
            labelTodayGain.setTextColor(StockUtil.stockUpColor)
            labelTodayGainInPercent.setTextColor(StockUtil.stockUpColor)
        } else {
            labelTodayGain.setTextColor(StockUtil.stockDownColor)
            labelTodayGainInPercent.setTextColor(StockUtil.stockDownColor)
        }

        // The cost row's left label pairs the quantity with the average cost per unit, the
        // counterpart of the market row's last-trade price.
        labelPositionCost.text = "%s @ %s".format(
            Util.trimmedNumberFormat(portfolioStock.quantity),
            Util.groupingNumberFormat(portfolioStock.averageCost)
        )
    }
}
