/*
 * Fills a stock detail summary cell from either a StockQuote or a StockOption, showing a large
 * price, a change delta, a bid/ask pair or a USD converted value, an after-hours line and the last
 * trade size with its time. The view tree and its Stevia constraints are built once in init, and
 * the update methods then only set texts, colors and visibility. Both update paths share
 * currentDisplayedLastTradeTimeStamp and currentDisplayedLastTradeTimeText, so the time text is
 * only re-formatted when a later minute arrives. resetSubviews clears the price and hides the
 * after-hours container before reuse.
 */
package com.alvelia.crypto

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.abs
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class CellStockSummary : BaseTableViewCell() {

    ///////////////////////////////////////////
    // MARK: - Properties
    ///////////////////////////////////////////

    val labelPrice: LabelView = UiUtil.labelView

    val afterHourChangeContainer: ConstraintLayout = ConstraintLayout(context)

    val labelBid: LabelView = UiUtil.labelView
    val labelAsk: LabelView = UiUtil.labelView
    val labelLabelBid: LabelView = UiUtil.labelView
    val labelLabelAsk: LabelView = UiUtil.labelView
    val separator: ConstraintLayout = ConstraintLayout(context)
    val bidAskContainerView: ConstraintLayout = ConstraintLayout(context)

    val labelAfterHour: LabelView = UiUtil.labelView
    val labelAfterHourChange: LabelView = UiUtil.labelView

    val labelSizeDate: LabelView = UiUtil.labelView
    val labelLabelSizeDate: LabelView = UiUtil.labelView
    val labelConvertedValue: LabelView = UiUtil.labelView

    val circleTagView: CircleTagView = CircleTagView()
    val deltaValueView: DeltaValueView = DeltaValueView(
        DeltaValueViewType.DeltaValueViewStockDetail
    )

    /**
     * Holds the seconds value of the last time text shown. Starting at 0 means the first non-empty
     * trade time produces a positive minute difference and fills the cached text.
     */
    var currentDisplayedLastTradeTimeStamp: Long = 0
    var currentDisplayedLastTradeTimeText: String = stringEmpty

    ///////////////////////////////////////////
    // MARK: - Initilizer
    ///////////////////////////////////////////

    init {
        actionWidth = 1
        cellHeight = 88

        val contentView = this.contentView as ViewGroup
        contentView.subviews(
                labelPrice, circleTagView, deltaValueView,
                bidAskContainerView.subviews(labelBid, labelLabelBid, separator, labelAsk, labelLabelAsk),
                labelAfterHour, labelAfterHourChange, labelSizeDate, labelLabelSizeDate, labelConvertedValue
        )

        layout(2, I - 3 - labelPrice.height(58))
        layout(58, I - 3 - bidAskContainerView.height(30).width(200))
        // Puts deltaValueView on the same row as labelPrice, 1 unit after it.
        layout(labelPrice - 1 - deltaValueView)
        layout(6, deltaValueView.width(140).height(50) - 3 - I)
        layout(0, circleTagView.width(50), 0)
        layout(58, labelSizeDate.width(100).height(15) - 5 - I)
        layout(71, labelLabelSizeDate.height(15) - 25 - I)
        layout(71, labelAfterHour.height(16) - 115 - I)
        layout(71, labelAfterHourChange.width(113).height(16) - 5 - I)

        // These rows sit inside bidAskContainerView. The bid value and its caption are stacked on
        // the leading side, and the ask value and its caption are stacked on the trailing side.
        layout(0,
                I - labelBid.height(15).width(100),
                I - labelLabelBid.height(11).width(100)
        )

        layout(0,
                labelAsk.height(15).width(100) - I,
                labelLabelAsk.height(11).width(100) - I
        )

        // The separator is 3 from the top of the container, and the call below centers it
        // horizontally between the bid and ask columns.
        layout(3, separator.width(1).height(20))

        separator.centerHorizontally()
        circleTagView.centerHorizontally()

        labelPrice.apply {
            setFontSize(50.0)
            textColor = Color.black
            setTextBold(true)
            textFit = true
        }

        labelBid.apply {
            setFontSize(11.8)
            textColor = Color.darkGray
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            textFit = true
        }

        labelLabelBid.apply {
            setFontSize(7.0)
            text = Language.stockBid
            textColor = Color.darkGray
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            textFit = true
        }

        separator.backgroundColor = Color.lightGray

        labelAsk.apply {
            setFontSize(11.8)
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            textColor = Color.darkGray
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            textFit = true
        }

        labelLabelAsk.apply {
            setFontSize(7.0)
            textColor = Color.darkGray
            text = Language.stockAsk
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            textFit = true
        }

        labelSizeDate.apply {
            setFontSize(11.8)
            textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            textFit = true
        }

        labelLabelSizeDate.apply {
            setFontSize(7.0)
            textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            textFit = true
            textColor = Color.darkGray
            // Both captions share one end-aligned label and are kept apart by a fixed run of
            // spaces.
            text = String.format("%s               %s", Language.size, Language.time)
        }

        labelAfterHour.apply {
            setFontSize(13.8)
            textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            textFit = true
            setTextBold(true)
        }

        labelAfterHourChange.apply {
            setFontSize(13.8)
            textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            // This opaque red is only a starting color, because updateByStockQuote replaces it
            // with the up or down color.
            textColor = 0xFFB20000.toInt()
            textFit = true
            setTextBold(true)
        }
    }

    ///////////////////////////////////////////
    // MARK: - Methods
    ///////////////////////////////////////////

    fun updateByStockQuote(stockQuote: StockQuote) {
        // decimalFormat is used directly as a String.format pattern for the price and the bid/ask
        // values.
        val displayFormat = stockQuote.decimalFormat

        // -999999999999.0 marks a missing last trade price
        val displayPrice: String = if (stockQuote.lastTrade == -999999999999.0) {
            "N/A"
        } else {
            // The sign is dropped because direction is shown by deltaValueView and its colors.
            String.format(displayFormat, abs(stockQuote.lastTrade))
        }
        // Inside the daily trading window the price is set through
        // StockUtil.updateAttributedLabel, and outside it the price is set as plain text.
        if (StockUtil.isInDailyTradingWindow(stockQuote)) {
            StockUtil.updateAttributedLabel(labelPrice, displayPrice)
        } else {
            labelPrice.text = displayPrice
        }

        deltaValueView.updateView(stockQuote.change, stockQuote.changeInPercent, stockQuote.decimalPoint)

        // Outside the trading window with a nonzero after-hours change, the after-hours labels
        // replace the size/time caption. With a change of exactly 0, visibility is left as the
        // last update set it.
        if (!StockUtil.isInDailyTradingWindow(stockQuote)) {
            if (stockQuote.afterHourChange != 0.0) {
                setHidden(afterHourChangeContainer, false)
                setHidden(labelAfterHour, false)
                setHidden(labelAfterHourChange, false)
                setHidden(labelLabelSizeDate, true)

                // After-hours values use a fixed two decimals rather than displayFormat.
                labelAfterHour.text = String.format("%.2f", stockQuote.afterHourLastTrade)
                // For example, a change of -1.234 at -0.56% becomes "1.23 (0.56%)" here. The
                // branch below then makes it "-1.23 (0.56%)" in the down color.
                labelAfterHourChange.text = String.format(
                        "%.2f (%.2f%%)",
                        abs(stockQuote.afterHourChange),
                        abs(stockQuote.afterHourChangeInPercent)
                )

                if (stockQuote.afterHourChange > 0) {
                    labelAfterHourChange.textColor = StockUtil.stockUpColor
                    labelAfterHourChange.text = String.format("+%s", labelAfterHourChange.text)
                } else if (stockQuote.afterHourChange < 0) {
                    labelAfterHourChange.textColor = StockUtil.stockDownColor
                    labelAfterHourChange.text = String.format("-%s", labelAfterHourChange.text)
                } else {
                    labelAfterHourChange.textColor = StockUtil.stockUpColor
                    labelAfterHourChange.text = labelAfterHourChange.text
                }
            }
        } else {
            setHidden(afterHourChangeContainer, true)
            setHidden(labelAfterHour, true)
            setHidden(labelAfterHourChange, true)
            setHidden(labelLabelSizeDate, false)
        }

        // For crypto, lastTrade is converted from the symbol's target currency into USD, and the
        // bid/ask block is hidden. A zero conversion leaves the previous converted text in place
        // but still shows the label.
        if (stockQuote.isCrypto) {
            val convertedValue = PortfolioUtil.currencyConvert(
                    stockQuote.lastTrade, CryptoUtil.cryptoTargetSymbol(stockQuote.symbol), "USD"
            )
            if (convertedValue != 0.0) {
                labelConvertedValue.text = String.format("$%s", Util.trimmedNumberFormat(convertedValue))
            }
            setHidden(labelConvertedValue, false)
            setHidden(bidAskContainerView, true)
        } else {
            // Bid/ask texts are only replaced when all four values are positive, for example
            // "12.50 × 300". Otherwise the earlier texts stay visible.
            if (stockQuote.bid > 0.0 && stockQuote.bidSize > 0 && stockQuote.ask > 0.0 && stockQuote.askSize > 0) {
                labelBid.text = String.format("%s × %d", String.format(displayFormat, stockQuote.bid), stockQuote.bidSize)
                labelAsk.text = String.format("%s × %d", String.format(displayFormat, stockQuote.ask), stockQuote.askSize)
            }
            setHidden(labelConvertedValue, true)
            setHidden(bidAskContainerView, false)
        }

        updateLastTradeSizeAndDate(stockQuote)

        circleTagView.updateView(stockQuote.tagList)
    }

    fun updateLastTradeSizeAndDate(stockQuote: StockQuote) {
        // An empty trade date clears the label but keeps the cached time, so a later update still
        // compares against it.
        if (Util.isDateEmpty(stockQuote.lastTradeTime)) {
            labelSizeDate.text = stringEmpty
        } else {
            val curSec = Util.timestamp(stockQuote.lastTradeTime)
            var lastDisplaySec = currentDisplayedLastTradeTimeStamp

            val minute: Long = 60 // seconds
            // Whole minutes are compared. For example, a stored 120 with a new 179 gives 2 - 2 = 0
            // and keeps the old text, while a new 180 gives 1 and reformats it. An older time
            // gives a negative value and is also ignored.
            val duration = curSec / minute - lastDisplaySec / minute
            if (duration > 0) {
                currentDisplayedLastTradeTimeStamp = curSec
                currentDisplayedLastTradeTimeText = dateFormatterByFormat("h:mm a").format(
                        stockQuote.lastTradeTime
                )
            }

            // Indices and zero sizes show only the time.
            if (!stockQuote.isIndex && stockQuote.lastTradeSize > 0) {
                // Crypto sizes under 1 go through Util.trimmedNumberFormat. Other sizes print with
                // %d, as in "200 @ 3:45 PM".
                if (stockQuote.isCrypto && stockQuote.lastTradeSize < 1) {
                    labelSizeDate.text = String.format(
                            "%s @ %s", Util.trimmedNumberFormat(stockQuote.lastTradeSize.toDouble()), currentDisplayedLastTradeTimeText
                    )
                } else {
                    labelSizeDate.text = String.format(
                            "%d @ %s", stockQuote.lastTradeSize, currentDisplayedLastTradeTimeText
                    )
                }
            } else {
                labelSizeDate.text = currentDisplayedLastTradeTimeText
            }
        }
    }

    /**
     * Options always use two decimals for price, bid/ask and delta. They share the same cached
     * trade time as quotes, so switching between the two sources carries the last shown minute
     * over.
     */
    fun updateByStockOption(stockOption: StockOption) {
        labelPrice.text = String.format("%.2f", stockOption.lastTrade)

        if (stockOption.bid > 0.0 && stockOption.bidSize > 0 && stockOption.ask > 0.0 && stockOption.askSize > 0) {
            labelBid.text = String.format("%s × %d", String.format("%.2f", stockOption.bid), stockOption.bidSize)
            labelAsk.text = String.format("%s × %d", String.format("%.2f", stockOption.ask), stockOption.askSize)
        }

        deltaValueView.updateView(stockOption.change, stockOption.changeInPercent, 2)

        // The early return skips the time cache and leaves currentDisplayedLastTradeTimeText
        // unchanged.
        if (Util.isDateEmpty(stockOption.lastTradeTime)) {
            labelSizeDate.text = stringEmpty
            return
        }

        var curSec = Util.timestamp(stockOption.lastTradeTime)
        var lastDisplaySec = currentDisplayedLastTradeTimeStamp

        val minute: Long = 60 // seconds
        val duration = curSec / minute - lastDisplaySec / minute
        if (duration > 0) {
            currentDisplayedLastTradeTimeStamp = curSec
            currentDisplayedLastTradeTimeText = dateFormatterByFormat("h:mm a").format(
                    stockOption.lastTradeTime
            )
        }

        if (stockOption.lastTradeSize > 0) {
            // Unlike quotes, there is no "@" between size and time here, so the text reads like
            // "200 3:45 PM".
            labelSizeDate.text = String.format("%d %s", stockOption.lastTradeSize, currentDisplayedLastTradeTimeText)
        } else {
            labelSizeDate.text = currentDisplayedLastTradeTimeText
        }
    }

    /**
     * Only the after-hours container and the price are reset. All other labels keep their old text
     * until the next update call.
     */
    override fun resetSubviews() {
        setHidden(afterHourChangeContainer, true)
        labelPrice.text = stringEmpty
    }
}
