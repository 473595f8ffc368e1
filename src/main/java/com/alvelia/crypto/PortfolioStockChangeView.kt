/*
 * Builds one portfolio row for a single holding. `init` adds the labels, a warning icon and a
 * `DeltaValueView`, places them with Stevia layout rows and styles them. `updateView` then fills
 * them from a `PortfolioStock` and reads `Setting.instance` to choose which gain figures the delta
 * view shows. Taps do nothing here: a symbol tap goes to `stockSymbolClickedBlock` and a delta
 * view tap goes to `toggleCellExpandBlock`, both set by the owner.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.top
import yummypets.com.stevia.width

class PortfolioStockChangeView:LayoutView() {

    /**
     * Called when `labelSymbol` is tapped or `buttonStockSymbolClicked` runs; while null, those
     * taps do nothing.
     */
    var stockSymbolClickedBlock: (() -> Unit)? = null
    /**
     * Called through `deltaValueViewButtonClicked` when `deltaValueView` is tapped, unless
     * `enableButtonChange(false)` has made it unclickable.
     */
    var toggleCellExpandBlock: (() -> Unit)? = null
    val labelSymbol = UiUtil.labelView
    val labelPrice = UiUtil.labelView
    val labelStockChange = UiUtil.labelView
    val labelStockChangeInPercent = UiUtil.labelView
    val labelPositionCost = UiUtil.labelView
    val labelCostBasis = UiUtil.labelView
    val labelPosition = UiUtil.labelView
    val labelMarketValue = UiUtil.labelView
    val deltaValueView = DeltaValueView()


    /**
     * Hidden in `init`; only `updateView` changes its visibility.
     */
    val imageViewExclamation = UiUtil.imageView

    init {

        subviews(labelSymbol, imageViewExclamation)
        subviews(labelPrice)

        subviews(labelStockChange, labelStockChangeInPercent)
        subviews(labelPositionCost, labelCostBasis)
        subviews(labelPosition, labelMarketValue)

        subviews(deltaValueView)

        // Each width is one of three values that `UiUtil.deviceWidthSpecificInt` picks by device
        // width. The right inset below is their sum, e.g. 12 + 128 = 140 for the first values or 9
        // + 118 = 127 for the last, so the right-aligned labels end before `deltaValueView`
        // starts.
        val width_label_symbol = UiUtil.deviceWidthSpecificInt(110, 100, 90)
        val width_label_stock_change = UiUtil.deviceWidthSpecificInt(12, 11, 9)
        val width_view_deltavalue = UiUtil.deviceWidthSpecificInt(128, 128, 118)
        // Space kept free on the right for the delta value view
        val width_label_position = width_label_stock_change + width_view_deltavalue
        // Top row at 1: symbol, price and daily change sit next to each other with no gaps, and
        // the change label stops `width_label_position` short of the right edge.
        layout(1,
            I - labelSymbol - 0 -
            labelPrice - 0 -
            labelStockChange - width_label_position - I)

        // Shares the same right inset. With top 13 it sits under the change label (top 1, height
        // 14, so bottom 15), and the two overlap by 2.
        layout(labelStockChangeInPercent - width_label_position - I)
        // Pinned to the right edge with 2 above and 2 below, so it fills the row height; its width
        // is set further down.
        layout(2, deltaValueView - I, 2)

        // The icon sits 27 from the top and 6 from the left edge, under the symbol.
        layout(27, I - 6 - imageViewExclamation)
        // Cost row (top 23) and position row (top 36). The left label has the fixed width
        // `width_label_symbol`, so the right-aligned value stretches between it and the right
        // inset.
        layout(I - labelPositionCost - labelCostBasis - width_label_position - I)
        layout(I - labelPosition - labelMarketValue - width_label_position - I)

        // Only some views get a width; the others take whatever space their row leaves.
        labelSymbol.width(width_label_symbol).top(1).height(26)
        labelPrice.height(26)
        labelStockChange.top(1).width(50).height(14)
        labelStockChangeInPercent.top(13).height(14)
        deltaValueView.width(width_view_deltavalue)

        labelPositionCost.top(23).width(width_label_symbol).height(14)
        labelCostBasis.top(23).height(14)
        labelPosition.top(36).width(width_label_symbol).height(14)
        labelMarketValue.top(36).height(14)
        imageViewExclamation.width(13).height(14)

        labelSymbol.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelSymbol.fontSize = 21.0
        labelSymbol.textBold = true
        labelSymbol.textColor = 0xff4e94d0.toInt()
        labelSymbol.textFit = true
        // Does the same as `buttonStockSymbolClicked`.
        labelSymbol.setOnClickListener {
            stockSymbolClickedBlock?.invoke()
        }
        labelPrice.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelPrice.fontSize = 18.0
        labelPrice.textBold = true
        labelPrice.textFit = true
        labelStockChange.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelStockChange.textFit = true
        labelStockChange.textColor = Color.darkGray
        labelStockChange.fontSize = 11.8
        labelStockChange.textBold = true
        labelStockChange.textFit = true
        labelStockChangeInPercent.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelStockChangeInPercent.textFit = true
        labelStockChangeInPercent.textColor = Color.darkGray
        labelStockChangeInPercent.fontSize = 10.8
        labelStockChangeInPercent.textBold = true
        labelStockChangeInPercent.textFit = true

        labelPositionCost.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelPositionCost.fontSize = 11.0
        labelPositionCost.textColor = Color.gray
        labelPositionCost.textFit = true
        labelCostBasis.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelCostBasis.textColor = Color.darkGray
        labelCostBasis.fontSize = 12.8
        labelCostBasis.textBold = true
        labelCostBasis.textFit = true
        labelPosition.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelPosition.fontSize = 11.0
        labelPosition.textColor = Color.gray
        labelPosition.textFit = true
        labelMarketValue.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelMarketValue.textColor = Color.darkGray
        labelMarketValue.fontSize = 12.8
        labelMarketValue.textBold = true
        labelMarketValue.textFit = true
        imageViewExclamation.hidden = true
        imageViewExclamation.setImage(R.drawable.icon_set_exclamation)

        // The type is set in `init`, so it is in place before the first `updateView` call.
        deltaValueView.viewType = DeltaValueViewType.DeltaValueViewPortfolio
        deltaValueView.setOnClickListener {
            deltaValueViewButtonClicked()
        }

    }

    /**
     * Fills every label from one `PortfolioStock` and can be called again on the same view.
     * Quantities go through `trimmedNumberFormat` and money through `groupingNumberFormat`. Each
     * lower row joins the quantity and a price with " @ ": average cost in the cost row, last
     * trade in the position row.
     */
    fun updateView(portfolioStock: PortfolioStock) {
        labelPositionCost.text = String.format("%s @ %s", Util.trimmedNumberFormat(portfolioStock.quantity), Util.groupingNumberFormat(portfolioStock.averageCost))
        labelCostBasis.text = Util.groupingNumberFormat(portfolioStock.cost)
        labelPosition.text = String.format("%s @ %s", Util.trimmedNumberFormat(portfolioStock.quantity), Util.groupingNumberFormat(portfolioStock.stockQuote.lastTrade))
        labelMarketValue.text = Util.groupingNumberFormat(portfolioStock.marketValue)
        // Warning icon only shows for negative positions
        imageViewExclamation.hidden = portfolioStock.quantity >= 0
        // Quote fields are used only when the quote carries a symbol. Otherwise only `labelSymbol`
        // is set, to the holding's own symbol, and the price and change labels keep their earlier
        // text and colours.
        if (portfolioStock.stockQuote.symbol.isNotEmpty()) {
            labelSymbol.text = StockUtil.stockQuoteDisplayName(portfolioStock.stockQuote)
            labelPrice.text = Util.groupingNumberFormat(portfolioStock.stockQuote.lastTrade)
            labelStockChange.text = Util.groupingNumberFormat(portfolioStock.stockQuote.change)
            // Always prints a sign and two decimals in the default locale, e.g. 1.234 gives
            // "+1.23%" and -0.5 gives "-0.50%".
            labelStockChangeInPercent.text = String.format("%+.2f%%", portfolioStock.stockQuote.changeInPercent)

            // A change of exactly 0 takes the up colour. The percent label follows the colour of
            // the absolute change, not its own sign.
            if (portfolioStock.stockQuote.change >= 0) {
                labelStockChange.textColor = StockUtil.stockUpColor
                labelStockChangeInPercent.textColor = StockUtil.stockUpColor
            } else if (portfolioStock.stockQuote.change < 0) {
                labelStockChange.textColor = StockUtil.stockDownColor
                labelStockChangeInPercent.textColor = StockUtil.stockDownColor
            }
        } else {
            labelSymbol.text = portfolioStock.symbol
        }

        // Pick the value shown in the delta view from the portfolio display settings
        var value = 0.0
        // Both values stay 0.0 if `portfolioDisplayField` matches none of the keys below, and the
        // delta view then shows zero.
        var percent = 0.0
        // When this gate is on, the string setting chooses the figures; when it is off,
        // `portfolioShowTotalGain` picks total gain or today's gain.
        if (Setting.instance.gateUsePortfolioDisplayField) {
            when(Setting.instance.portfolioDisplayField) {
                "dayGain" -> {
                    value = portfolioStock.gainToday
                    percent = portfolioStock.gainTodayPercent
                }
                "gain" -> {
                    value = portfolioStock.gain
                    percent = portfolioStock.gainPercent
                }
                "realizedGain" -> {
                    value = portfolioStock.realizedGain
                    percent = portfolioStock.realizedReturnRate
                }
                "profit" -> {
                    value = portfolioStock.statAllTime.profit
                    percent = portfolioStock.statAllTime.profitPercent
                }
                "ytdGain" -> {
                    value = portfolioStock.statYearToDate.gain
                    percent = portfolioStock.statYearToDate.gainPercent
                }
                "ytdRealizedGain" -> {
                    value = portfolioStock.statYearToDate.realizedGain
                    percent = portfolioStock.statYearToDate.realizedReturnRate
                }
                "ytfProfit" -> {
                    value = portfolioStock.statYearToDate.profit
                    percent = portfolioStock.statYearToDate.profitPercent
                }
                "y1Gain" -> {
                    value = portfolioStock.statYearOne.gain
                    percent = portfolioStock.statYearOne.gainPercent
                }
                "y1RealizedGain" -> {
                    value = portfolioStock.statYearOne.realizedGain
                    percent = portfolioStock.statYearOne.realizedReturnRate
                }
                "y1Profit" -> {
                    value = portfolioStock.statYearOne.profit
                    percent = portfolioStock.statYearOne.profitPercent
                }
            }
        } else {
            if (Setting.instance.portfolioShowTotalGain) {
                value = portfolioStock.gain
                percent = portfolioStock.gainPercent
            } else {
                value = portfolioStock.gainToday
                percent = portfolioStock.gainTodayPercent
            }
        }
        // Sends the chosen amount and percent to the delta view.
        deltaValueView.updateView(value, percent)
    }

    /**
     * Lets code trigger the same callback as a tap on `labelSymbol`.
     */
    fun buttonStockSymbolClicked() {
        stockSymbolClickedBlock?.invoke()
    }

    fun deltaValueViewButtonClicked() {
        toggleCellExpandBlock?.invoke()
    }

    /**
     * Only controls taps on `deltaValueView`, i.e. cell expansion; `labelSymbol` stays clickable
     * either way.
     */
    fun enableButtonChange(enabled:Boolean) {
        deltaValueView.isClickable = enabled
    }

}
