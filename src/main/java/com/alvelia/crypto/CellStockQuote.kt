/*
 * Builds a list cell for one quote: symbol, name, price, change, bid/ask, extended-hours trade,
 * open/high/low/volume/market cap and a chart. The init block adds all subviews and lays them out
 * with Stevia, choosing a stacked or a single-row layout from chartViewMode. updateByStockQuote is
 * the full refresh and calls the partial updaters, which the realtime callbacks also call on their
 * own. The currentDisplayed fields remember what is on screen, so bid/ask and the trade time text
 * are only rewritten when values change. The chart loads lazily: showChartView loads it once, and
 * it loads again only after resetChartView clears chartLoaded.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.top
import yummypets.com.stevia.width

class CellStockQuote(chartRange: StockChartRangeType, chartViewMode: ChartViewMode) : BaseCellStockQuote(chartRange, chartViewMode) {
    /**
     * The cell starts at the normal height of 46 (set in init); the expanded height is 150.
     */
    companion object {
        val expandedCellHeight: Int
            get() = 150
        val normalCellHeight: Int
            get() = 46

    }

    /**
     * These hold the last bid/ask values written to the labels and are compared in
     * updateStockBidAskPart. They start at zero, and updates need values above zero, so the first
     * real value always counts as a change.
     */
    var currentDisplayedAsk: Double = 0.0
    var currentDisplayedAskSize: Int = 0
    var currentDisplayedBid: Double = 0.0
    var currentDisplayedBidSize: Int = 0
    /**
     * Holds the value from Util.timestamp for the trade time last shown;
     * updateLastTradeSizeAndDate divides it by 60 to tell whether the displayed minute changed.
     */
    var currentDisplayedLastTradeTimeStamp: Long = 0
    /**
     * Invoked by tagClicked when lineTagView is tapped.
     */
    var tagClickedBlock: (() -> Unit)? = null
    /**
     * Invoked with the current quote when deltaValueView is tapped.
     */
    var toggleCellExpandBlock: ((StockQuote) -> Unit)? = null

    val labelSymbol = UiUtil.labelView
    val labelName = UiUtil.labelView
    val labelPrice = UiUtil.labelView
    val lineTagView = LineTagView()
    val deltaValueView = DeltaValueView()
    val labelSizeDate = UiUtil.labelView
    val labelExtendedLastTrade = UiUtil.labelView
    val labelExtendedChange = UiUtil.labelView
    val extendedTradeContainerView = LayoutView()
    val labelBid = UiUtil.labelView
    val labelAsk = UiUtil.labelView
    val separatorView = UiUtil.labelView
    val bidAskContainerView = LayoutView()
    val ohlcContainerView = LayoutView()

    val openNameValueView = NameValueView()
    val highNameValueView = NameValueView()
    val lowNameValueView = NameValueView()
    val volumeNameValueView = NameValueView()
    val marketCapNameValueView = NameValueView()

    /**
     * These alias the value labels inside the NameValueViews, so updateExpandedPart writes
     * straight into the OHLC rows.
     */
    val labelOpen = openNameValueView.labelValue
    val labelHigh = highNameValueView.labelValue
    val labelLow = lowNameValueView.labelValue
    val labelVolume = volumeNameValueView.labelValue
    val labelMarketCap = marketCapNameValueView.labelValue
    val stockChartView = StockChartView()
    val labelLastRealtimeDate = UiUtil.labelView
    /**
     * Cached "h:mm a" text paired with currentDisplayedLastTradeTimeStamp and reused while the
     * minute is unchanged.
     */
    var currentDisplayedLastTradeTimeText = stringEmpty

    init {
        cellHeight = normalCellHeight
        // The three containers are added with their own children, so the later layout calls for
        // labels inside them place those labels relative to their container.
        contentView.subviews(
                labelSymbol,
                labelName,
                labelPrice,
                lineTagView,
                deltaValueView,
                extendedTradeContainerView.subviews(
                        labelExtendedLastTrade,
                        labelExtendedChange),
                bidAskContainerView.subviews(
                        labelBid,
                        separatorView,
                        labelAsk),
                ohlcContainerView.subviews(
                        openNameValueView,
                        highNameValueView,
                        lowNameValueView,
                        volumeNameValueView,
                        marketCapNameValueView),
                labelSizeDate,
                stockChartView,
                labelLastRealtimeDate)
        // Each size is given three variants to UiUtil.deviceWidthSpecificInt. With the first
        // variants, trailingSpace is 16 + 122 = 138, which leaves room for the 122-wide delta view
        // plus a 16 gap.
        val ohlcContainerWidth = UiUtil.deviceWidthSpecificInt(100, 100, 90)
        val symbolWidth = UiUtil.deviceWidthSpecificInt(145, 130, 101)
        val gapWidth = UiUtil.deviceWidthSpecificInt(16, 15, 12)
        val deltaValueWidth = UiUtil.deviceWidthSpecificInt(122, 112, 100)
        val sizeDateWidth = UiUtil.deviceWidthSpecificInt(118, 108, 98)
        val bidAskWidth = UiUtil.deviceWidthSpecificInt(128, 126, 120)
        // space kept free on the right for the delta value view
        val trailingSpace = gapWidth + deltaValueWidth

        // Top row at offset 1: the symbol has a fixed width, and the price fills what is left up
        // to trailingSpace from the right.
        layout(1,
                I - labelSymbol.width(symbolWidth).height(26) - 0 - labelPrice.height(26) - trailingSpace - I)
        // The size/date label sits at top 23, right-aligned, under the price and clear of the
        // delta view.
        layout(labelSizeDate.width(sizeDateWidth).height(12).top(23) - trailingSpace - I)
        layout(1,
                deltaValueView.width(deltaValueWidth).height(42) - I)
        // The tag strip is 6 wide and placed deltaValueWidth + 5 from the right, for example 127
        // with the first variant, just left of the delta view.
        layout(lineTagView.top(2).width(6).height(42) - (deltaValueWidth + 5) - I)
        // The extended-trade box shares the left column with the name label at top 32. The update
        // methods show one of them and hide the other.
        layout(21,
                I - extendedTradeContainerView.width(symbolWidth).height(23))
        layout(1,
                I - labelExtendedLastTrade.height(11) - I)
        layout(11,
                I - labelExtendedChange.height(13) - I)
        // The name and the bid/ask box share the row at top 32. The bid/ask box is inset by
        // trailingSpace like the price.
        layout(I - labelName.height(12).top(32) - 0 - bidAskContainerView.width(bidAskWidth).height(12).top(32) - trailingSpace - I)
        // Bid and ask sit 6 apart inside their box. The 1-wide separator is inset 1 at top and
        // bottom and is centered below.
        layout(1,
                I - 0 - labelBid.height(12) - 6 - labelAsk.height(12) - 0 - I)
        layout(1, separatorView.width(1), 1)

        // Compact mode stacks the five rows in a column at top 52. Five rows at 19 each fill the
        // 95 height exactly, and the chart sits ohlcContainerWidth + 10 from the left, also 95
        // tall.
        if (chartViewMode == ChartViewMode.Compact) {
            layout(52,
                    I - ohlcContainerView)
            layout(0,
                    I - openNameValueView - I,
                    I - highNameValueView - I,
                    I - lowNameValueView - I,
                    I - volumeNameValueView - I,
                    I - marketCapNameValueView - I
            )

            layout(52,
                    I - (ohlcContainerWidth + 10) - stockChartView - I)
            stockChartView.height(95)
            ohlcContainerView.height(95)
            ohlcContainerView.width(ohlcContainerWidth)
            openNameValueView.setFontSize(12.toDouble())
            highNameValueView.setFontSize(12.toDouble())
            lowNameValueView.setFontSize(12.toDouble())
            volumeNameValueView.setFontSize(12.toDouble())
            marketCapNameValueView.setFontSize(12.toDouble())
            openNameValueView.labelName.width(36)
            highNameValueView.labelName.width(36)
            lowNameValueView.labelName.width(36)
            volumeNameValueView.labelName.width(36)
            marketCapNameValueView.labelName.width(36)

        } else {
            // Otherwise the five rows run side by side in a 15-high strip at top 49, with
            // one-letter prefixes in 15-wide name labels. The chart spans the width below, at top
            // 66.
            layout(49,
                    I - ohlcContainerView - I)

            layout(0,
                    I - openNameValueView - 0 - highNameValueView - 0 - lowNameValueView - 0 - volumeNameValueView - 0 - marketCapNameValueView - I,
                    0
            )
            layout(66,
                    I - stockChartView - 3 - I)
            ohlcContainerView.height(15)
            openNameValueView.layoutParams.width = highNameValueView.layoutParams.width
            openNameValueView.layoutParams.width = lowNameValueView.layoutParams.width
            openNameValueView.layoutParams.width = volumeNameValueView.layoutParams.width
            openNameValueView.layoutParams.width = marketCapNameValueView.layoutParams.width
            openNameValueView.labelName.width(15)
            highNameValueView.labelName.width(15)
            lowNameValueView.labelName.width(15)
            volumeNameValueView.labelName.width(15)
            marketCapNameValueView.labelName.width(15)

            // In the row layout, values are start-aligned so each one follows its short prefix.
            openNameValueView.labelValue.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            highNameValueView.labelValue.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            lowNameValueView.labelValue.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            volumeNameValueView.labelValue.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            marketCapNameValueView.labelValue.textAlignment = View.TEXT_ALIGNMENT_TEXT_START

        }

        separatorView.centerHorizontally()
        labelBid.layoutParams.width = labelAsk.layoutParams.width
        openNameValueView.height(19)
        highNameValueView.height(19)
        lowNameValueView.height(19)
        volumeNameValueView.height(19)
        marketCapNameValueView.height(19)
        labelSymbol.setFontSize(21.toDouble())
        labelSymbol.setTextBold(true)
        labelSymbol.textColor = Color.black
        labelSizeDate.setFontSize(10.toDouble())
        labelSizeDate.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelSizeDate.textColor = Color.darkGray


        labelName.setFontSize(11.toDouble())
        labelName.textColor = Color.darkGray
        labelPrice.setFontSize(23.toDouble())
        labelPrice.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelPrice.textColor = Color.black
        labelPrice.setTextBold(true)
        labelPrice.setTextFit(true)
        labelBid.setFontSize(10.toDouble())
        labelBid.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelBid.textColor = Color.darkGray
        separatorView.backgroundColor = Color.lightGray
        labelAsk.setFontSize(10.toDouble())
        labelAsk.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelAsk.textColor = Color.darkGray
        labelExtendedLastTrade.setFontSize(10.toDouble())
        labelExtendedLastTrade.textColor = Color.darkGray
        labelExtendedLastTrade.setTextBold(true)
        labelExtendedChange.setFontSize(12.toDouble())
        labelExtendedChange.setTextBold(true)
        // Compact rows have room for the full localized names; the row layout only fits a letter
        // and colon.
        if (chartViewMode == ChartViewMode.Compact) {

            openNameValueView.labelName.text = Language.stockLabelOpen
            highNameValueView.labelName.text = Language.stockLabelHigh
            lowNameValueView.labelName.text = Language.stockLabelLow
            volumeNameValueView.labelName.text = Language.stockLabelVol
            marketCapNameValueView.labelName.text = Language.stockLabelCap
        } else {
            openNameValueView.labelName.text = "O:"
            highNameValueView.labelName.text = "H:"
            lowNameValueView.labelName.text = "L:"
            volumeNameValueView.labelName.text = "V:"
            marketCapNameValueView.labelName.text = "M:"
        }

        stockChartView.chartViewMode = chartViewMode
        // Each tap handler and the selection block do nothing until currentStockQuote has been set
        // by updateByStockQuote.
        stockChartView.setOnClickListener({
            currentStockQuote?.let { stockQuote ->
                showStockChartBlock?.invoke(stockQuote)
            }
        })
        deltaValueView.setOnClickListener({
            currentStockQuote?.let { stockQuote ->
                toggleCellExpandBlock?.invoke(stockQuote)
            }
        })
        lineTagView.setOnClickListener({
            tagClicked()
        })
        cellSelectedBlock = {
            currentStockQuote?.let { stockQuote ->
                showStockQuoteBlock?.invoke(stockQuote)
            }
        }
    }

    /**
     * A quote with an empty trade time leaves the label untouched. Same-day trades show the time
     * with seconds; older ones show the time and month-day. The seconds elapsed since the trade
     * are appended with two decimals, for example "… - 3.46" for 3.456 s.
     */
    override fun updateLabelLastRealtimeDate(stockQuote: StockQuote) {
        if (Util.isDateEmpty(stockQuote.lastTradeTime)) {
            return
        }
        val dateString = (if (Util.isInSameDay(stockQuote.lastTradeTime, Util.now)) dateFormatterByFormat("h:mm:ss") else dateFormatterByFormat("h:mm a MM-dd")).format(stockQuote.lastTradeTime)


        val seconds = (Util.now.time - stockQuote.lastTradeTime.time) / 1000.0
        val elapsedSecondsText = String.format("%.2f", seconds)

        labelLastRealtimeDate.setText("$dateString - $elapsedSecondsText")
    }

    /**
     * A negative lastTrade drops the whole update, and currentStockQuote keeps the previous quote.
     * Otherwise the quote is stored first, so the tap handlers use it. The extended-trade step
     * runs after the price step and decides whether the name or the extended box is visible.
     */
    override fun updateByStockQuote(stockQuote: StockQuote) {
        if (stockQuote.lastTrade < 0) {
            return
        }
        currentStockQuote = stockQuote
        labelSymbol.setText(StockUtil.stockQuoteDisplayName(stockQuote))
        labelName.setText(StockUtil.stockSymbolSubDisplayName(stockQuote))
        updateStockPricePart(stockQuote)
        updateStockBidAskPart(stockQuote)
        updateExpandedPart(stockQuote)
        updateByRealtimeExtendedTrade(stockQuote)
        updateStockQuoteTag(stockQuote)
        // The interval label is refreshed only here and only while the setting is on.
        if (Setting.instance.showRealtimeInterval) {
            updateLabelLastRealtimeDate(stockQuote)
        }
    }

    /**
     * Only a positive lastTrade is applied; zero is ignored here, though updateByStockQuote
     * accepts it. Inside the daily window it brings the name back and hides the extended box. It
     * checks the hidden state before each change so views that are already right are not touched.
     */
    override fun updateByRealtimeRegularTrade(stockQuote: StockQuote) {
        if (stockQuote.lastTrade > 0) {
            if (StockUtil.isInDailyTradingWindow(stockQuote)) {
                if (labelName.hidden) {
                    labelName.hidden = false
                }
                if (!extendedTradeContainerView.hidden) {
                    extendedTradeContainerView.hidden = true
                }
            }
            updateStockPricePart(stockQuote)
        }
    }

    /**
     * A quote tick changes only bid/ask, so only that part is refreshed.
     */
    override fun updateByRealtimeQuote(stockQuote: StockQuote) {
        updateStockBidAskPart(stockQuote)
    }

    /**
     * The extended box appears only for a non-zero after-hours change on a quote that is not an
     * index, currency or future, and only outside the daily trading window. In every other case
     * the name shows and the size/date line is refreshed.
     */
    override fun updateByRealtimeExtendedTrade(stockQuote: StockQuote) {
        if (stockQuote.afterHourChange == 0.0 ||
                stockQuote.isIndex() ||
                stockQuote.isCurrency ||
                stockQuote.isFuture ||
                StockUtil.isInDailyTradingWindow(stockQuote)) {
            labelName.hidden = false
            extendedTradeContainerView.hidden = true
            updateLastTradeSizeAndDate(stockQuote)
        } else {
            labelName.hidden = true
            extendedTradeContainerView.hidden = false

            // If any after-hours value is invalid or the after-hours last trade is zero, the box
            // stays visible with its earlier text, and the size/date line is not refreshed.
            if (stockQuote.afterHourLastTrade.isValidFloat() &&
                    stockQuote.afterHourChange.isValidFloat() &&
                    stockQuote.afterHourChangeInPercent.isValidFloat() &&
                    stockQuote.afterHourLastTrade != 0.0) {
                // Absolute values are formatted here and the sign is added below with a colour.
                // For example, a change of -1.5 at -0.82% gives "- 1.50 (0.82%)" in the down
                // colour.
                var changeText = String.format(
                        "%.2f (%.2f%%)",
                        Math.abs(stockQuote.afterHourChange),
                        Math.abs(stockQuote.afterHourChangeInPercent))

                if (stockQuote.afterHourChange >= 0) {
                    labelExtendedChange.textColor = StockUtil.stockUpColor
                    changeText = "+ $changeText"
                } else if (stockQuote.afterHourChange < 0) {
                    labelExtendedChange.textColor = StockUtil.stockDownColor
                    changeText = "- $changeText"
                }

                labelExtendedLastTrade.setText(String.format("%.2f", stockQuote.afterHourLastTrade))
                labelExtendedChange.setText(changeText)

                updateLastTradeSizeAndDate(stockQuote)
            }
        }
    }

    fun updateStockQuoteTag(stockQuote: StockQuote) {
        lineTagView.updateView(stockQuote.tagList)
    }

    /**
     * The size/date line only follows price ticks while streaming or inside the daily window. For
     * crypto, labelAsk is reused for the USD-converted price and the separator is hidden, but only
     * when the conversion returns non-zero.
     */
    fun updateStockPricePart(stockQuote: StockQuote) {
        if (stockQuote.streaming || StockUtil.isInDailyTradingWindow(stockQuote)) {
            updateLastTradeSizeAndDate(stockQuote)
        }
        val priceFormat = stockQuote.decimalFormat
        if (StockUtil.isInDailyTradingWindow(stockQuote)) {
            // Inside the window the price goes through StockUtil.updateAttributedLabel rather than
            // plain setText.
            StockUtil.updateAttributedLabel(labelPrice, String.format(priceFormat, stockQuote.lastTrade))
        } else {
            labelPrice.setText(String.format(priceFormat, stockQuote.lastTrade))
        }

        deltaValueView.updateView(stockQuote.change, stockQuote.changeInPercent, stockQuote.decimalPoint)

        if (stockQuote.isCrypto()) {
            val buyPrice = PortfolioUtil.currencyConvert(stockQuote.lastTrade, CryptoUtil.cryptoTargetSymbol(stockQuote.symbol), "USD")
            if (buyPrice != 0.0) {
                labelAsk.setText(String.format("$%s", Util.trimmedNumberFormat(buyPrice)))
                separatorView.hidden = true
            }
        }
    }

    /**
     * The time text is reformatted only when the value divided by 60 changes. For example, 600 and
     * 659 both give 10, so the text is reused, while 660 gives 11 and is reformatted. Indexes or a
     * size of zero or less show only the time; otherwise the line reads like "200 @ 3:45 PM".
     */
    fun updateLastTradeSizeAndDate(stockQuote: StockQuote) {
        if (Util.isDateEmpty(stockQuote.lastTradeTime)) {
            labelSizeDate.setText(stringEmpty)
        } else {
            val timeStamp = Util.timestamp(stockQuote.lastTradeTime)
            val minuteTimeStamp = timeStamp / 60
            val curMinuteTimeStamp = currentDisplayedLastTradeTimeStamp / 60

            var timeText = ""

            // the time text is only reformatted when the trade minute changes
            if (minuteTimeStamp != curMinuteTimeStamp) {
                timeText = dateFormatterByFormat("h:mm a").format(stockQuote.lastTradeTime)
                currentDisplayedLastTradeTimeStamp = timeStamp
                currentDisplayedLastTradeTimeText = timeText
            } else {
                timeText = currentDisplayedLastTradeTimeText
            }

            if (stockQuote.isIndex() || stockQuote.lastTradeSize <= 0) {
                labelSizeDate.setText(timeText)
            } else if (stockQuote.isCrypto() && stockQuote.lastTradeSize < 1) {
                labelSizeDate.setText(String.format("%s @ %s", Util.trimmedNumberFormat(stockQuote.lastTradeSize.toDouble()), timeText))
            } else {
                labelSizeDate.setText(String.format("%d @ %s", stockQuote.lastTradeSize, timeText))
            }
        }
    }

    /**
     * Indexes keep their bid/ask labels unchanged. Currencies show five decimals without sizes;
     * other quotes show two decimals with sizes, such as "12.34 × 100". A side with a price or
     * size of zero or less keeps its earlier text. Any change shows the separator again, which the
     * crypto price path may have hidden.
     */
    fun updateStockBidAskPart(stockQuote: StockQuote) {
        if (stockQuote.isIndex()) {
            return
        }
        if (stockQuote.isCurrency) {
            if (stockQuote.bid > 0) {
                if (stockQuote.bid != currentDisplayedBid) {
                    currentDisplayedBid = stockQuote.bid
                    labelBid.setText(String.format("%.5f", stockQuote.bid))

                    if (separatorView.hidden) {
                        separatorView.hidden = false
                    }
                }
            }
            if (stockQuote.ask > 0) {
                if (stockQuote.ask != currentDisplayedAsk) {
                    currentDisplayedAsk = stockQuote.ask
                    labelAsk.setText(String.format("%.5f", stockQuote.ask))

                    if (separatorView.hidden) {
                        separatorView.hidden = false
                    }
                }
            }
        } else {
            if (stockQuote.bid > 0 && stockQuote.bidSize > 0) {
                if (stockQuote.bid != currentDisplayedBid || stockQuote.bidSize != currentDisplayedBidSize) {
                    currentDisplayedBid = stockQuote.bid
                    currentDisplayedBidSize = stockQuote.bidSize
                    labelBid.setText(String.format("%.2f × %d", stockQuote.bid, stockQuote.bidSize))

                    if (separatorView.hidden) {
                        separatorView.hidden = false
                    }
                }
            }

            if (stockQuote.ask > 0 && stockQuote.askSize > 0) {
                if (stockQuote.ask != currentDisplayedAsk || stockQuote.askSize != currentDisplayedAskSize) {
                    currentDisplayedAsk = stockQuote.ask
                    currentDisplayedAskSize = stockQuote.askSize
                    labelAsk.setText(String.format("%.2f × %d", stockQuote.ask, stockQuote.askSize))

                    if (separatorView.hidden) {
                        separatorView.hidden = false
                    }
                }
            }
        }
    }

    /**
     * Prices use the quote's own decimalFormat. A volume of zero and an empty market-cap string
     * both show "N/A".
     */
    fun updateExpandedPart(stockQuote: StockQuote) {
        val priceFormat = stockQuote.decimalFormat

        labelOpen.setText(String.format(priceFormat, stockQuote.open))
        labelHigh.setText(String.format(priceFormat, stockQuote.dayHigh))
        labelLow.setText(String.format(priceFormat, stockQuote.dayLow))

        if (stockQuote.volume == 0.0) {
            labelVolume.setText("N/A")
        } else {
            labelVolume.setText(Util.abbrTextOfFloat(stockQuote.volume))
        }

        if (stockQuote.marketCapitalization.length == 0) {
            labelMarketCap.setText("N/A")
        } else {
            labelMarketCap.setText(stockQuote.marketCapitalization)
        }
    }

    /**
     * Once chartLoaded is set, further calls are ignored until resetChartView.
     */
    fun showChartView(stockQuote: StockQuote) {
        if (chartLoaded) {
            return
        }
        loadStockChartData(stockQuote)
    }

    /**
     * Clearing the flag makes the next showChartView load the chart again.
     */
    override fun resetChartView() {
        chartLoaded = false
    }

    fun loadStockChartData(aStockQuote: StockQuote) {

        // The chart is given aStockQuote.clone(), not the object that was passed in.
        val stockQuote = aStockQuote.clone()

        // A one-day chart needs a positive previous close. Without one, nothing loads and
        // chartLoaded stays false, so a later showChartView tries again.
        if (chartRange == StockChartRangeType.OneDay && stockQuote.previousClose <= 0.0) {
            return
        }

        // The chart is configured and chartLoaded is set only inside this completion block. If the
        // block never runs, the next showChartView call retries.
        StockChartUtil.loadStockChartData(stockQuote, chartRange) success@{

            stockChartView.chartRange = chartRange
            stockChartView.stockQuote = stockQuote
            stockChartView.loadChart()
            // The chart takes the cell's background colour so the two match.
            stockChartView.backgroundColor = this@CellStockQuote.backgroundColor
            chartLoaded = true
        }
    }

    /**
     * Group 0 uses the bare symbol; other groups get a prefix, for example ("XYZ", 2) gives
     * "2:XYZ".
     */
    fun stockQuoteItemViewDictionaryKey(symbol: String, groupIndex: Int): String {
        if (groupIndex == 0) {
            return symbol
        }
        return String.format("%d:%s", groupIndex, symbol)
    }

    /**
     * Does nothing when no block has been assigned.
     */
    fun tagClicked() {
        tagClickedBlock?.invoke()
    }
}
