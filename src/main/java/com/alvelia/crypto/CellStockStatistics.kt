/*
 * Shows one quote's statistics in a table cell: nine rows of captions and values on each side, a
 * day price range bar, a 52-week price range bar, and a swipe navigation view. The init block
 * builds and lays out the views and sets the captions once. updateContent fills the value labels
 * from a StockQuote, showing "N/A" where a field holds 0.0, is empty, or equals -9.99999999999E11.
 * It then refreshes both range bars from high and low values widened by the quote's other prices.
 * Beta and institutional ownership are written only while their label is empty or "N/A", so
 * resetSubviews must clear them before a new quote can replace them; updateExtentedContent can
 * also fill them from keyStatistics.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

/**
 * Relies on cellHeight, the five containers and resetSubviews from CellStockStatisticsBase, which
 * this class fills, sizes and overrides.
 */
class CellStockStatistics : CellStockStatisticsBase() {

    // MARK: - Properties

    val labelOpenLabel = UiUtil.labelView
    /**
     * Caption labels get their text once in init from Language, and no later method changes it.
     */
    val labelHighLabel = UiUtil.labelView
    val labelLowLabel = UiUtil.labelView
    val labelVolumeLabel = UiUtil.labelView
    val labelPrevCloseLabel = UiUtil.labelView
    val labelBetaLabel = UiUtil.labelView
    val labelShortRatioLabel = UiUtil.labelView
    val labelInstitutionOwnLabel = UiUtil.labelView
    val labelDividendYieldLabel = UiUtil.labelView
    val labelExDividendDateLabel = UiUtil.labelView
    val labelEarningDateLabel = UiUtil.labelView
    val labelAverageDailyVolumeLabel = UiUtil.labelView
    val labelPeTtmLabel = UiUtil.labelView
    val labelPeForwardLabel = UiUtil.labelView
    val labelOneYearTargetPriceLabel = UiUtil.labelView
    val labelFiftyDayMovingAverageLabel = UiUtil.labelView
    val labelEarningsPerShareLabel = UiUtil.labelView
    val labelMarketCapitalizationLabel = UiUtil.labelView

    /**
     * Value labels pair by name with the captions above; updateContent, updateExtentedContent and
     * resetSubviews write their text.
     */
    val labelOpen = UiUtil.labelView
    val labelHigh = UiUtil.labelView
    val labelLow = UiUtil.labelView
    val labelVolume = UiUtil.labelView
    val labelPrevClose = UiUtil.labelView
    val labelBeta = UiUtil.labelView
    val labelShortRatio = UiUtil.labelView
    val labelInstitutionOwn = UiUtil.labelView
    val labelDividendYield = UiUtil.labelView
    val labelExDividendDate = UiUtil.labelView
    val labelEarningDate = UiUtil.labelView
    val labelAverageDailyVolume = UiUtil.labelView
    val labelPeTtm = UiUtil.labelView
    val labelPeForward = UiUtil.labelView
    val labelOneYearTargetPrice = UiUtil.labelView
    val labelFiftyDayMovingAverage = UiUtil.labelView
    val labelEarningsPerShare = UiUtil.labelView
    val labelMarketCapitalization = UiUtil.labelView

    /**
     * The day bar is placed at y 153 and the year bar at y 171, and updateDayRange and
     * updateYearRange fill them.
     */
    val priceRangeIndicatorViewDay = RangeIndicatorView()
    val priceRangeIndicatorViewYear = RangeIndicatorView()
    val leftRightSwipeNavView = LeftRightSwipeNavView()


    // MARK: - Constructor

    init {

        // Leaves room below the bars: the year bar at 171 with height 16 ends at 187, inside 196.
        cellHeight = 196

        // Each value container must list its labels in the same order as its caption container,
        // because each column is stacked top-down in listing order and rows only line up if the
        // orders match.
        contentView.subviews(

                containerLeftLabel.subviews(
                        labelOpenLabel, labelLowLabel, labelVolumeLabel,
                        labelEarningsPerShareLabel, labelPeTtmLabel, labelBetaLabel,
                        labelInstitutionOwnLabel, labelExDividendDateLabel, labelFiftyDayMovingAverageLabel),

                containerLeft.subviews(
                        labelOpen, labelLow, labelVolume, labelEarningsPerShare,
                        labelPeTtm, labelBeta, labelInstitutionOwn, labelExDividendDate, labelFiftyDayMovingAverage),

                containerCenter,

                containerRightLabel.subviews(
                        labelPrevCloseLabel, labelHighLabel, labelAverageDailyVolumeLabel,
                        labelMarketCapitalizationLabel, labelPeForwardLabel, labelShortRatioLabel,
                        labelDividendYieldLabel, labelEarningDateLabel,
                        labelOneYearTargetPriceLabel),

                containerRight.subviews(
                        labelPrevClose, labelHigh, labelAverageDailyVolume,
                        labelMarketCapitalization, labelPeForward, labelShortRatio,
                        labelDividendYield, labelEarningDate, labelOneYearTargetPrice),

                priceRangeIndicatorViewDay,
                priceRangeIndicatorViewYear
        )

        // The swipe view is added to the cell itself rather than to contentView, so it lies
        // outside the column containers.
        subviews(
                leftRightSwipeNavView
        )

        // Each column spans the full height, so the stacked rows below are measured from its top.
        containerLeftLabel.fillVertically()
        containerLeft.fillVertically()
        containerCenter.fillVertically()
        containerRightLabel.fillVertically()
        containerRight.fillVertically()
        // With the first set of sizes the fixed parts of the row take 3+70+5+90+5+5+70+5+90+3 =
        // 346; the second set takes 310 and the third 278, and containerCenter gets the remaining
        // width.
        var containerLabelWidth = UiUtil.deviceWidthSpecificInt(70, 66, 60)
        var containerWidth = UiUtil.deviceWidthSpecificInt(90, 79, 72)
        var spacing = UiUtil.deviceWidthSpecificInt(5, 4, 3)
        var containerWidthMargin = UiUtil.deviceWidthSpecificInt(3, 2, 1)

        // Every container shares one horizontal chain from edge to edge; containerCenter has no
        // width, so it absorbs whatever the fixed widths leave.
        layout(
                1,
                I - containerWidthMargin -
                width(containerLeftLabel, containerLabelWidth) - spacing -
                width(containerLeft, containerWidth) - spacing -
                containerCenter - spacing -
                width(containerRightLabel, containerLabelWidth) - spacing -
                width(containerRight, containerWidth) - containerWidthMargin - I
        )

        // left label
        layout(
                0,
                I - height(labelOpenLabel, 17) - I,
                I - height(labelLowLabel, 17) - I,
                I - height(labelVolumeLabel, 17) - I,
                I - height(labelEarningsPerShareLabel, 17) - I,
                I - height(labelPeTtmLabel, 17) - I,
                I - height(labelBetaLabel, 17) - I,
                I - height(labelInstitutionOwnLabel, 17) - I,
                I - height(labelExDividendDateLabel, 17) - I,
                I - height(labelFiftyDayMovingAverageLabel, 17) - I
        )

        // left
        layout(
                0,
                I - height(labelOpen, 17) - I,
                I - height(labelLow, 17) - I,
                I - height(labelVolume, 17) - I,
                I - height(labelEarningsPerShare, 17) - I,
                I - height(labelPeTtm, 17) - I,
                I - height(labelBeta, 17) - I,
                I - height(labelInstitutionOwn, 17) - I,
                I - height(labelExDividendDate, 17) - I,
                I - height(labelFiftyDayMovingAverage, 17) - I
        )

        // right label
        layout(
                0,
                I - height(labelPrevCloseLabel, 17) - I,
                I - height(labelHighLabel, 17) - I,
                I - height(labelAverageDailyVolumeLabel, 17) - I,
                I - height(labelMarketCapitalizationLabel, 17) - I,
                I - height(labelPeForwardLabel, 17) - I,
                I - height(labelShortRatioLabel, 17) - I,
                I - height(labelDividendYieldLabel, 17) - I,
                I - height(labelEarningDateLabel, 17) - I,
                I - height(labelOneYearTargetPriceLabel, 17) - I
        )

        // right
        layout(
                0,
                I - height(labelPrevClose, 17) - I,
                I - height(labelHigh, 17) - I,
                I - height(labelAverageDailyVolume, 17) - I,
                I - height(labelMarketCapitalization, 17) - I,
                I - height(labelPeForward, 17) - I,
                I - height(labelShortRatio, 17) - I,
                I - height(labelDividendYield, 17) - I,
                I - height(labelEarningDate, 17) - I,
                I - height(labelOneYearTargetPrice, 17) - I
        )

        // price indicator
        layout(153, I - height(priceRangeIndicatorViewDay, 16) - I)
        layout(171, I - height(priceRangeIndicatorViewYear, 16) - I)

        // bottom cell swipe view
        layout(1, I - leftRightSwipeNavView - I, 0)

        // Caption and value labels share the same styling, so the order of these calls does not
        // matter.
        styleStatisticLabel(labelOpenLabel)
        styleStatisticLabel(labelPrevCloseLabel)
        styleStatisticLabel(labelLowLabel)
        styleStatisticLabel(labelHighLabel)
        styleStatisticLabel(labelVolumeLabel)
        styleStatisticLabel(labelAverageDailyVolumeLabel)
        styleStatisticLabel(labelEarningsPerShareLabel)
        styleStatisticLabel(labelEarningDateLabel)
        styleStatisticLabel(labelMarketCapitalizationLabel)
        styleStatisticLabel(labelBetaLabel)
        styleStatisticLabel(labelShortRatioLabel)
        styleStatisticLabel(labelInstitutionOwnLabel)
        styleStatisticLabel(labelDividendYieldLabel)
        styleStatisticLabel(labelExDividendDateLabel)
        styleStatisticLabel(labelPeTtmLabel)
        styleStatisticLabel(labelPeForwardLabel)
        styleStatisticLabel(labelOneYearTargetPriceLabel)
        styleStatisticLabel(labelFiftyDayMovingAverageLabel)

        styleStatisticLabel(labelOpen)
        styleStatisticLabel(labelPrevClose)
        styleStatisticLabel(labelLow)
        styleStatisticLabel(labelHigh)
        styleStatisticLabel(labelVolume)
        styleStatisticLabel(labelAverageDailyVolume)
        styleStatisticLabel(labelEarningsPerShare)
        styleStatisticLabel(labelEarningDate)
        styleStatisticLabel(labelMarketCapitalization)
        styleStatisticLabel(labelBeta)
        styleStatisticLabel(labelShortRatio)
        styleStatisticLabel(labelInstitutionOwn)
        styleStatisticLabel(labelDividendYield)
        styleStatisticLabel(labelExDividendDate)
        styleStatisticLabel(labelPeTtm)
        styleStatisticLabel(labelPeForward)
        styleStatisticLabel(labelOneYearTargetPrice)
        styleStatisticLabel(labelFiftyDayMovingAverage)

        // Only captions get text here; value labels stay blank until updateContent or
        // resetSubviews runs.
        labelOpenLabel.text = Language.stockLabelOpen
        labelPrevCloseLabel.text = Language.stockLabelPrevClose
        labelLowLabel.text = Language.stockLabelLow
        labelHighLabel.text = Language.stockLabelHigh
        labelVolumeLabel.text = Language.stockLabelVol
        labelAverageDailyVolumeLabel.text = Language.stockLabelAvgVol
        labelEarningsPerShareLabel.text = Language.stockLabelEPS
        labelEarningDateLabel.text = Language.stockLabelEarningDate
        labelMarketCapitalizationLabel.text = Language.stockLabelMktCap
        labelBetaLabel.text = Language.stockLabelBeta
        labelShortRatioLabel.text = Language.stockLabelShortRatio
        labelInstitutionOwnLabel.text = Language.stockLabelInstOwn
        labelDividendYieldLabel.text = Language.stockLabelDivYield
        labelExDividendDateLabel.text = Language.stockLabelExDividendDate
        labelPeTtmLabel.text = Language.stockLabelPE
        labelPeForwardLabel.text = Language.stockLabelPeForward
        labelOneYearTargetPriceLabel.text = Language.stockLabel1yrTarget
        labelFiftyDayMovingAverageLabel.text = Language.stockLabelFiftyDayAverage
    }


    // MARK: - Functions

    fun styleStatisticLabel(label: LabelView) {
        // Column widths are fixed in init, so longer values rely on this setting rather than on a
        // wider column.
        label.adjustsFontSizeToFitWidth = true
        label.textColor = Color.black
        // Text-end alignment keeps captions and numbers flush against the right edge of their
        // column.
        label.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        label.gravity = Gravity.CENTER_VERTICAL
        label.setFontSize(12.8)
    }

    /**
     * Rewrites every value label except beta and institutional ownership, which it writes only
     * while they show nothing or "N/A". It then refreshes both range bars from the same quote.
     */
    fun updateContent(stockQuote: StockQuote) {
        // The doubled percent sign survives the first format, so a decimal count of 4 yields
        // "%.4f", and 1.23456 then renders as "1.2346".
        var floatFormat = if (stockQuote.isCurrency)
            String.format("%%.%df", Setting.instance.currencyQuoteDecimalCount)
        else
            String.format("%%.%df", Setting.instance.stockQuoteDecimalCount)
        // Exact double equality is used, so only that precise value prints "N/A"; 0.0 here still
        // formats as a number.
        labelOpen.text = if (stockQuote.open == -9.99999999999E11)
            "N/A"
        else
            floatFormat.format(stockQuote.open)
        labelHigh.text = if (stockQuote.dayHigh == -9.99999999999E11)
            "N/A"
        else
            floatFormat.format(stockQuote.dayHigh)
        labelLow.text = if (stockQuote.dayLow == -9.99999999999E11)
            "N/A"
        else
            floatFormat.format(stockQuote.dayLow)
        labelPrevClose.text = if (stockQuote.previousClose == -9.99999999999E11)
            "N/A"
        else
            floatFormat.format(stockQuote.previousClose)

        // For volumes the missing case is 0.0, not the negative value used by the price fields.
        labelVolume.text = if (stockQuote.volume == 0.0)
            "N/A"
        else
            ((Util.abbrTextOfFloat(stockQuote.volume)))
        labelAverageDailyVolume.text = if (stockQuote.averageDailyVolume == 0.0)
            "N/A"
        else
            ((Util.abbrTextOfFloat(stockQuote.averageDailyVolume)))
        // These ratios go through StockUtil.floatValueText and ignore the decimal-count settings
        // used for prices.
        labelPeTtm.text = if (stockQuote.peRatio == -9.99999999999E11)
            "N/A"
        else
            StockUtil.floatValueText(stockQuote.peRatio)
        labelPeForward.text = if (stockQuote.peForward == -9.99999999999E11)
            "N/A"
        else
            StockUtil.floatValueText(stockQuote.peForward)
        labelOneYearTargetPrice.text = if (stockQuote.oneYearTargetPrice == -9.99999999999E11)
            "N/A"
        else
            StockUtil.floatValueText(stockQuote.oneYearTargetPrice)
        labelFiftyDayMovingAverage.text = if (stockQuote.fiftyDayMovingAverage == -9.99999999999E11)
            "N/A"
        else
            StockUtil.floatValueText(stockQuote.fiftyDayMovingAverage)
        labelEarningsPerShare.text = if (stockQuote.earningsPerShare == -9.99999999999E11)
            "N/A"
        else
            StockUtil.floatValueText(stockQuote.earningsPerShare)
        // Market capitalization arrives as ready text and is shown unchanged unless empty.
        labelMarketCapitalization.text = if (stockQuote.marketCapitalization.isEmpty())
            "N/A"
        else
            stockQuote.marketCapitalization
        labelShortRatio.text = if (stockQuote.shortRatio == -9.99999999999E11)
            "N/A"
        else
            StockUtil.floatValueText(stockQuote.shortRatio)

        // Once beta holds a number, later calls leave it alone until resetSubviews sets it back to
        // "N/A".
        if (labelBeta.text.isEmpty() || labelBeta.text == "N/A") {
            labelBeta.text = if (stockQuote.beta == -9.99999999999E11)
                "N/A"
            else
                StockUtil.floatValueText(stockQuote.beta)
        }
        if (labelInstitutionOwn.text.isEmpty() || labelInstitutionOwn.text == "N/A") {
            labelInstitutionOwn.text = if (stockQuote.instituteOwned == -9.99999999999E11)
                "N/A"
            else
                StockUtil.percentageText(stockQuote.instituteOwned * 100)
        }

        // "N/A" appears only when both dividend fields are missing. If either has a value, both
        // are printed, e.g. 0.88 and 0.0123 give floatValueText(0.88) plus " (" plus
        // percentageText(0.0123) plus ")". Here the yield is not multiplied by 100.
        if ((stockQuote.dividendPerShare == 0.0 || stockQuote.dividendPerShare == -9.99999999999E11) &&
                (stockQuote.dividendYield == 0.0 || stockQuote.dividendYield == -9.99999999999E11))
            labelDividendYield.text = "N/A"
        else {
            labelDividendYield.text = StockUtil.floatValueText(stockQuote.dividendPerShare) + String.format(" (%s)", StockUtil.percentageText(stockQuote.dividendYield))

        }


        // Colors the target against the last trade: with lastTrade 120 and target 150 it uses the
        // up color, with lastTrade 160 the down color, and equal values also get the up color.
        if (stockQuote.oneYearTargetPrice == 0.0) {
            labelOneYearTargetPrice.textColor = Color.black
        } else if (stockQuote.lastTrade > stockQuote.oneYearTargetPrice) {
            labelOneYearTargetPrice.textColor = StockUtil.stockDownColor
        } else {
            labelOneYearTargetPrice.textColor = StockUtil.stockUpColor
        }

        // The ex-dividend date uses zero-padded MM/dd, unlike the unpadded M/d of the earning date
        // below.
        labelExDividendDate.text = if (Util.isDateEmpty(stockQuote.exDividendDate))
            "N/A"
        else
            Util.dateFormat(stockQuote.exDividendDate, "MM/dd")

        // Starts at "N/A" and keeps it unless a later branch applies. A next earning date after
        // Util.now wins; otherwise a from–to pair such as "7/24 - 7/29" is used if both ends are
        // set.
        labelEarningDate.text = "N/A"
        if (Util.isDateNotEmpty(stockQuote.nextEarningDate) &&
                stockQuote.nextEarningDate > Util.now) {
            labelEarningDate.text = Util.dateFormat(stockQuote.nextEarningDate, "M/d")
        } else if (Util.isDateNotEmpty(stockQuote.nextEarningFromDate) &&
                Util.isDateNotEmpty(stockQuote.nextEarningToDate)) {
            labelEarningDate.text = String.format("%s - %s", 
                                                  Util.dateFormat(stockQuote.nextEarningFromDate, "M/d"),
                                                  Util.dateFormat(stockQuote.nextEarningToDate, "M/d"))

        }

        
        // Runs last, so the bars use the same quote as the labels.
        updatePriceRangeIndicators(stockQuote)
    }

    /**
     * The day and year bars are computed independently, so either call can run alone.
     */
    fun updatePriceRangeIndicators(stockQuote: StockQuote) {
        updateDayRange(stockQuote)
        updateYearRange(stockQuote)
    }

    /**
     * updateByValue receives the last trade, then the high, then the low.
     */
    fun updateDayRange(stockQuote: StockQuote) {
        // day
        var dayHigh = priceDayHigh(stockQuote)
        var dayLow = priceDayLow(stockQuote)

        priceRangeIndicatorViewDay.updateByValue(
                stockQuote.lastTrade,
                dayHigh,
                dayLow)
        // The Language string is lowercased before it is shown on the bar.
        priceRangeIndicatorViewDay.labelText.text = Language.stockPriceDayRange.lowercase()
    }

    fun updateYearRange(stockQuote: StockQuote) {
        // year
        var yearHigh = priceYearHigh(stockQuote)
        var yearLow = priceYearLow(stockQuote)

        priceRangeIndicatorViewYear.updateByValue(
                stockQuote.lastTrade,
                yearHigh,
                yearLow)
        priceRangeIndicatorViewYear.labelText.text = Language.stockPrice52WeekRange.lowercase()
    }

    /**
     * Widens the 52-week high to cover today's prices. For example, a stored high of 100 with
     * dayHigh 104 yields 104. No positivity guard is needed here, because values below real prices
     * never win a max.
     */
    fun priceYearHigh(stockQuote: StockQuote): Double {
        var yearHigh = stockQuote.fiftyTwoWeekHigh

        yearHigh = Math.max(yearHigh, stockQuote.lastTrade)
        yearHigh = Math.max(yearHigh, stockQuote.open)
        yearHigh = Math.max(yearHigh, stockQuote.dayHigh)
        yearHigh = Math.max(yearHigh, stockQuote.previousClose)
        return yearHigh
    }

    /**
     * Only positive prices can lower the result, so 0 or the negative missing value cannot drag it
     * down. With a stored low of 80, open 0 and dayLow 78, the result is 78. A stored low of 0
     * stays 0, since no positive candidate is smaller.
     */
    fun priceYearLow(stockQuote: StockQuote): Double {
        var yearLow = stockQuote.fiftyTwoWeekLow
        if (stockQuote.lastTrade > 0) {
            yearLow = Math.min(yearLow, stockQuote.lastTrade)
        }
        if (stockQuote.open > 0) {
            yearLow = Math.min(yearLow, stockQuote.open)
        }
        if (stockQuote.dayLow > 0) {
            yearLow = Math.min(yearLow, stockQuote.dayLow)
        }
        if (stockQuote.previousClose > 0) {
            yearLow = Math.min(yearLow, stockQuote.previousClose)
        }
        return yearLow
    }

    /**
     * Unlike the year high, previousClose is not considered here.
     */
    fun priceDayHigh(stockQuote: StockQuote): Double {
        var dayHigh = stockQuote.dayHigh
        dayHigh = Math.max(dayHigh, stockQuote.lastTrade)
        dayHigh = Math.max(dayHigh, stockQuote.open)
        return dayHigh
    }

    /**
     * Uses the same positive-only guard as priceYearLow, so a missing open or last trade of 0
     * leaves dayLow as it is.
     */
    fun priceDayLow(stockQuote: StockQuote): Double {
        var dayLow = stockQuote.dayLow
        if (stockQuote.lastTrade > 0) {
            dayLow = Math.min(dayLow, stockQuote.lastTrade)
        }
        if (stockQuote.open > 0) {
            dayLow = Math.min(dayLow, stockQuote.open)
        }
        return dayLow
    }



    /**
     * Setting "N/A" reopens the write guards in updateContent and updateExtentedContent, so the
     * next quote can replace these two values. Other labels are overwritten on every update
     * anyway.
     */
    override fun resetSubviews() {
        labelBeta.text = "N/A"
        labelInstitutionOwn.text = "N/A"
    }

    /**
     * Does nothing for streaming quotes. Otherwise it fills beta and institutional ownership from
     * keyStatistics, but only where the label is still empty or "N/A". Here 0.0, not the negative
     * value, means missing, and a fixed two decimals are used, so held 0.6532 shows "65.32%".
     */
    fun updateExtentedContent(stockQuote: StockQuote) {

        if (stockQuote.streaming) {
            return
        }
        val keyStatistics = stockQuote.keyStatistics
        if (labelBeta.text.isEmpty() || labelBeta.text == "N/A") {
            var beta = keyStatistics.beta
            if (beta == 0.0) {
                labelBeta.text = "N/A"
            } else {
                labelBeta.text = String.format("%.2f", beta)
            }
        }

        if (labelInstitutionOwn.text.isEmpty() || labelInstitutionOwn.text == "N/A") {
            var held = keyStatistics.heldPercentInstitutions
            if (held == 0.0) {
                labelInstitutionOwn.text = "N/A"
            } else {
                labelInstitutionOwn.text = String.format("%.2f%%", held * 100)
            }
        }
    }

}
