/*
 * Shows one portfolio as a row: its name, a detail line with the stock count and currency, a
 * warning icon, and a DeltaValueView with a change amount and percent. init builds the layout
 * once, and updateView fills every field from a Portfolio. updateView also uses Setting to choose
 * which change pair to show. Tapping the delta view calls toggleCellExpandBlock, and
 * enableButtonChange can switch that tap off.
 */
package com.alvelia.crypto

import android.view.Gravity

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class PortfolioChangeView : LayoutView() {
    val labelName = UiUtil.labelView
    val labelPosition = UiUtil.labelView
    val imageViewExclamation = UiUtil.imageView
    val deltaValueView: DeltaValueView = DeltaValueView()

    init {
        subviews(labelName, labelPosition, imageViewExclamation, deltaValueView)

        val middleWidth = UiUtil.deviceWidthSpecificInt(22, 20, 12)
        val portfolioDeltaViewWidth = UiUtil.deviceWidthSpecificInt(138, 130, 135)
        layout(
                0, I - labelName - middleWidth - deltaValueView
        )
        // The delta view sits 2 from the top and 2 from the bottom and hugs the right edge, so its
        // height follows the row's height.
        layout(
                2, deltaValueView - I, 2
        )
        // The 13x13 icon and the detail label both start at the left edge, 27 and 37 from the top,
        // below the name.
        layout(
             27, I - imageViewExclamation.width(13).height(13)
        )
        layout(
                37, I - labelPosition.height(13)
        )

        // Ends the detail label middleWidth before the delta view, as the name label does.
        layout(labelPosition - middleWidth - deltaValueView)

            labelName.height(42)
            deltaValueView.width(portfolioDeltaViewWidth)
            labelName.textAlignment = TEXT_ALIGNMENT_TEXT_START
            labelName.gravity = Gravity.CENTER_VERTICAL
            labelName.setFontSize(16.8)
            labelName.maxLines = 2

            labelPosition.textAlignment = TEXT_ALIGNMENT_TEXT_START
            labelPosition.textColor = Color.darkGray
            labelPosition.setFontSize(11.0)

        imageViewExclamation.setImage(R.drawable.icon_set_exclamation)
        imageViewExclamation.hidden = true

        deltaValueView.viewType = DeltaValueViewType.DeltaValueViewPortfolio
        deltaValueView.setOnClickListener { deltaValueViewButtonClicked() }
    }
    
    fun updateView(portfolio: Portfolio) {
        labelName.text = portfolio.name

        val stockCount = PortfolioUtil.portfolioStockQuoteList(portfolio).size
        // Zero and one both take the singular word. For 3 stocks in USD, the line reads 3, then
        // the plural word, then the currency word, then ": USD".
        val stockText = if (stockCount <= 1) Language.stockStock else Language.stockStocks
        val detailText = String.format("%d %s %s: %s", stockCount, stockText, Language.stockCurrency, portfolio.currency)
        labelPosition.text = detailText

        val hasIncompleteTransaction = PortfolioUtil.hasIncompleteTransactionInPortfolio(portfolio)
        // The icon shows only when the portfolio has an incomplete transaction and is hidden again
        // otherwise, so each call fully sets it.
        imageViewExclamation.hidden = !hasIncompleteTransaction

        var deltaValue = 0.0
        var deltaPercent = 0.0

        // With the gate on, the named display field takes the amount and its percent from the same
        // source. With the gate off, only total gain or today's gain can be shown.
        if (Setting.instance.gateUsePortfolioDisplayField) {
            // Keys of the selected portfolio display field; unknown keys show zero
            when (Setting.instance.portfolioDisplayField) {
                "realizedGain" -> {
                    deltaValue = portfolio.realizedGain
                    deltaPercent = portfolio.realizedReturnRate
                }
                "gain" -> {
                    deltaValue = portfolio.gain
                    deltaPercent = portfolio.gainPercent
                }
                "dayGain" -> {
                    deltaValue = portfolio.gainToday
                    deltaPercent = portfolio.gainTodayPercent
                }
                "profit" -> {
                    deltaValue = portfolio.statAllTime.profit
                    deltaPercent = portfolio.statAllTime.profitPercent
                }
                "ytdGain" -> {
                    deltaValue = portfolio.statYearToDate.gain
                    deltaPercent = portfolio.statYearToDate.gainPercent
                }
                "y1Gain" -> {
                    deltaValue = portfolio.statYearOne.gain
                    deltaPercent = portfolio.statYearOne.gainPercent
                }
                "ytfProfit" -> {
                    deltaValue = portfolio.statYearToDate.profit
                    deltaPercent = portfolio.statYearToDate.profitPercent
                }
                "y1Profit" -> {
                    deltaValue = portfolio.statYearOne.profit
                    deltaPercent = portfolio.statYearOne.profitPercent
                }
                "ytdRealizedGain" -> {
                    deltaValue = portfolio.statYearToDate.realizedGain
                    deltaPercent = portfolio.statYearToDate.realizedReturnRate
                }
                "y1RealizedGain" -> {
                    deltaValue = portfolio.statYearOne.realizedGain
                    deltaPercent = portfolio.statYearOne.realizedReturnRate
                }
            }
        } else {
            if (Setting.instance.portfolioShowTotalGain) {
                deltaValue = portfolio.gain
                deltaPercent = portfolio.gainPercent
            } else {
                deltaValue = portfolio.gainToday
                deltaPercent = portfolio.gainTodayPercent
            }
        }
        deltaValueView.updateView(deltaValue, deltaPercent)
    }

    /**
     * Set by the owner; while it is null, tapping the delta view does nothing.
     */
    var toggleCellExpandBlock: (() -> Unit)? = null

    fun deltaValueViewButtonClicked() {
        toggleCellExpandBlock?.invoke()
    }

    fun enableButtonChange(enabled: Boolean) {
        // setOnClickListener in init marks the view clickable, so this must run after init to turn
        // taps off; passing true turns them back on.
        deltaValueView.isClickable = enabled
    }
}
