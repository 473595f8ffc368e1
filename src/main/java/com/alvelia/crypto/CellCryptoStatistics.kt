/*
 * Shows a crypto quote's statistics in a list cell: six caption and value label pairs in four
 * fixed-width columns, a day range bar, a 52-week range bar and a swipe navigation view. The
 * constructor builds, positions, styles and captions the views once. updateView then fills the
 * value labels from a StockQuote and calls updatePriceRangeIndicators. That call passes the last
 * trade to both bars, with bounds widened so the current session's prices always fall inside them.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import kotlin.math.max
import kotlin.math.min
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellCryptoStatistics: CellStockStatisticsBase {
	val labelOpenLabel = UiUtil.getLabelView()
	val labelHighLabel = UiUtil.getLabelView()
	val labelLowLabel = UiUtil.getLabelView()
	val labelVolumeLabel = UiUtil.getLabelView()
	val labelPrevCloseLabel = UiUtil.getLabelView()
	val labelMarketCapitalizationLabel = UiUtil.getLabelView()
	val labelOpen = UiUtil.getLabelView()
	val labelHigh = UiUtil.getLabelView()
	val labelLow = UiUtil.getLabelView()
	val labelVolume = UiUtil.getLabelView()
	val labelPrevClose = UiUtil.getLabelView()
	val labelMarketCapitalization = UiUtil.getLabelView()
	val priceRangeIndicatorViewDay = RangeIndicatorView()
	val priceRangeIndicatorViewYear = RangeIndicatorView()
	val leftRightSwipeNavView = LeftRightSwipeNavView()

	constructor() {
		actionWidth = 1
		cellHeight = 95

		// Each of the four outer containers stacks three labels, so captions sit in their own
		// column beside their values (Open/Low/Vol on the left, Prev Close/High/Mkt Cap on the
		// right).
		contentView.subviews(
				containerLeftLabel.subviews(
						labelOpenLabel,
						labelLowLabel,
						labelVolumeLabel
				),
				containerLeft.subviews(
						labelOpen,
						labelLow,
						labelVolume
				),
				containerCenter,
				containerRightLabel.subviews(
						labelPrevCloseLabel,
						labelHighLabel,
						labelMarketCapitalizationLabel
				),
				containerRight.subviews(
						labelPrevClose,
						labelHigh,
						labelMarketCapitalization
				),
				priceRangeIndicatorViewDay,
				priceRangeIndicatorViewYear)

		containerLeftLabel.fillVertically()
		containerLeft.fillVertically()
		containerCenter.fillVertically()
		containerRightLabel.fillVertically()
		containerRight.fillVertically()

		// Horizontal row at top 1 with 5-unit gaps: captions get 80 and values 70. containerCenter
		// has no width, so it takes whatever space is left and pushes the right-hand pair to the
		// trailing edge.
		layout(
				1,
				I - 5 -
						containerLeftLabel.width(80) - 5 -
						containerLeft.width(70) - 5 -
						containerCenter -
						5 - containerRightLabel.width(80) -
						5 - containerRight.width(70) - 5 - I
		)

		// Starting at the container top, three 17-high rows stack to fill 51 units, and each label
		// is pinned to both container sides. The same pattern repeats for the other three columns.
		layout(
				0,
				I-labelOpenLabel.height(17)-I,
				I-labelLowLabel.height(17)-I,
				I-labelVolumeLabel.height(17)-I
		)
		layout(
				0,
				I-labelOpen.height(17)-I,
				I-labelLow.height(17)-I,
				I-labelVolume.height(17)-I
		)
		layout(
				0,
				I-labelPrevCloseLabel.height(17)-I,
				I-labelHighLabel.height(17)-I,
				I-labelMarketCapitalizationLabel.height(17)-I
		)
		layout(
				0,
				I-labelPrevClose.height(17)-I,
				I-labelHigh.height(17)-I,
				I-labelMarketCapitalization.height(17)-I
		)
		// The range bars span the full width below the label rows: the day bar covers 55 to 71 and
		// the year bar covers 73 to 89, leaving 6 units of the 95-high cell beneath.
		layout(
				55,
				I-priceRangeIndicatorViewDay.height(16)-I
		)
		layout(
				73,
				I-priceRangeIndicatorViewYear.height(16)-I
		)

		// The swipe view is added to the cell itself rather than contentView and is pinned on all
		// four sides (top 1, bottom 0), so it sits over the whole content area.
		this.subviews(leftRightSwipeNavView)
		layout(
				1,
				I - leftRightSwipeNavView - I,
				0
		)

		styleStatisticLabel(labelOpenLabel)
		styleStatisticLabel(labelPrevCloseLabel)
		styleStatisticLabel(labelLowLabel)
		styleStatisticLabel(labelHighLabel)
		styleStatisticLabel(labelVolumeLabel)
		styleStatisticLabel(labelMarketCapitalizationLabel)
		styleStatisticLabel(labelOpen)
		styleStatisticLabel(labelPrevClose)
		styleStatisticLabel(labelLow)
		styleStatisticLabel(labelHigh)
		styleStatisticLabel(labelVolume)
		styleStatisticLabel(labelMarketCapitalization)

		labelOpenLabel.text = Language.stockLabelOpen
		labelPrevCloseLabel.text = Language.stockLabelPrevClose
		labelLowLabel.text = Language.stockLabelLow
		labelHighLabel.text = Language.stockLabelHigh
		labelVolumeLabel.text = Language.stockLabelVol
		labelMarketCapitalizationLabel.text = Language.stockLabelMktCap
	}

	fun styleStatisticLabel(label: LabelView) {
		label.adjustsFontSizeToFitWidth = true
		label.textColor = Color.black
		label.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
		label.gravity = Gravity.CENTER_VERTICAL
		label.fontSize = 12.8
	}

	override fun resetSubviews() {

	}

	fun updateView(stockQuote: StockQuote) {
		// Builds a format string from the quote's decimal count; for example, decimal 2 gives
		// "%.2f", so 12.3456 shows as "12.35".
		val priceFormat = "%%.%df".format(stockQuote.decimal)
		// -999999999999.0 marks a missing price
		labelOpen.text =
				if (stockQuote.open == -999999999999.0) "N/A"
				else priceFormat.format(stockQuote.open)
		labelHigh.text =
				if (stockQuote.dayHigh == -999999999999.0) "N/A"
				else priceFormat.format(stockQuote.dayHigh)
		labelLow.text =
				if (stockQuote.dayLow == -999999999999.0) "N/A"
				else priceFormat.format(stockQuote.dayLow)
		labelPrevClose.text =
				if (stockQuote.previousClose == -999999999999.0) "N/A"
				else priceFormat.format(stockQuote.previousClose)
		// A volume of exactly 0.0 is treated as missing, so it never reaches the abbreviation
		// call.
		labelVolume.text =
				if (stockQuote.volume == 0.0) "N/A"
				else Util.abbrTextOfFloat(stockQuote.volume)
		// An empty market-cap string shows "N/A"; any other value is shown as given, without
		// formatting.
		labelMarketCapitalization.text =
				if (stockQuote.marketCapitalization.isEmpty() xor false) "N/A"
				else stockQuote.marketCapitalization

		// The bars are refreshed on every updateView, after the labels, from the same quote.
		updatePriceRangeIndicators(stockQuote)
	}

	fun updatePriceRangeIndicators(stockQuote: StockQuote) = run {
		updateDayRange(stockQuote)
		updateYearRange(stockQuote)
	}

	/**
	 * The bar's bounds are the day range widened by last trade and open; for example, dayLow 10,
	 * dayHigh 12 and lastTrade 12.5 give max 12.5, so the marker stays in range.
	 */
	fun updateDayRange(stockQuote: StockQuote) = run {
		val dayHigh = priceDayHigh(stockQuote)
		val dayLow = priceDayLow(stockQuote)
		priceRangeIndicatorViewDay.updateByValue(
				value = stockQuote.lastTrade,
				max = dayHigh, min = dayLow)
		priceRangeIndicatorViewDay.labelText
				.text = Language.stockPriceDayRange.lowercase()
	}

	fun updateYearRange(stockQuote: StockQuote) = run {
		val yearHigh = priceYearHigh(stockQuote)
		val yearLow = priceYearLow(stockQuote)
		priceRangeIndicatorViewYear.updateByValue(
				value = stockQuote.lastTrade,
				max = yearHigh, min = yearLow)
		priceRangeIndicatorViewYear.labelText
				.text = Language.stockPrice52WeekRange.lowercase()
	}

	/**
	 * Taking the maximum means the -999999999999.0 marker can never raise the high. For example, a
	 * 52-week high of 100 with lastTrade 105 returns 105.
	 */
	fun priceYearHigh(stockQuote: StockQuote): Double {
		var yearHigh = stockQuote.fiftyTwoWeekHigh
		yearHigh = max(yearHigh, stockQuote.lastTrade)
		yearHigh = max(yearHigh, stockQuote.open)
		yearHigh = max(yearHigh, stockQuote.dayHigh)
		yearHigh = max(yearHigh, stockQuote.previousClose)
		return yearHigh
	}

	/**
	 * Only positive prices may lower the bound, so the negative missing-price marker and zero are
	 * skipped. For example, a 52-week low of 50 with lastTrade 45 and dayLow missing returns 45.
	 */
	fun priceYearLow(stockQuote: StockQuote): Double {
		var yearLow = stockQuote.fiftyTwoWeekLow
		if (stockQuote.lastTrade > 0.0) yearLow = min(yearLow, stockQuote.lastTrade)
		if (stockQuote.open > 0.0) yearLow = min(yearLow, stockQuote.open)
		if (stockQuote.dayLow > 0.0) yearLow = min(yearLow, stockQuote.dayLow)
		if (stockQuote.previousClose > 0.0) yearLow = min(yearLow, stockQuote.previousClose)
		return yearLow
	}

	fun priceDayHigh(stockQuote: StockQuote): Double {
		var dayHigh = stockQuote.dayHigh
		dayHigh = max(dayHigh, stockQuote.lastTrade)
		dayHigh = max(dayHigh, stockQuote.open)
		return dayHigh
	}

	/**
	 * The same positive-only rule as priceYearLow applies, so a missing open or last trade leaves
	 * dayLow unchanged.
	 */
	fun priceDayLow(stockQuote: StockQuote): Double {
		var dayLow = stockQuote.dayLow
		if (stockQuote.lastTrade > 0.0) dayLow = min(dayLow, stockQuote.lastTrade)
		if (stockQuote.open > 0.0) dayLow = min(dayLow, stockQuote.open)
		return dayLow
	}

	fun updateExtendedContent(stockQuote: StockQuote) {

	}
}
