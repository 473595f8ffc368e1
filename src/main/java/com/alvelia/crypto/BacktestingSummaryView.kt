/*
 * Builds a backtesting summary screen: a header row, eleven statistic rows and a portfolio chart
 * stacked top to bottom, each row a name label followed by long, short and total columns. The init
 * block adds every view, lays them out and writes the fixed header and row names, so only the
 * value labels change later. updateView fills those value labels from one BacktestingResult,
 * counts as plain integers and amounts through Util.abbrTextOfFloat. It then hands the result's
 * portfolio and the current chartRange to the chart and starts its load, so chartRange must be set
 * before updateView is called to take effect.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

/**
 * Callers either read the label fields directly or go through updateView, which rewrites every
 * value label on each call.
 */
class BacktestingSummaryView : LayoutView() {
    /**
     * Column-heading row, built with the plain constructor, so unlike the statistic rows its name
     * label is not given the 80 width and never gets text, leaving just the three bold headings.
     */
    val viewHeader = NameLeftCenterRightView()

	/**
	 * Each statistic row comes from createNameLeftCenterRightView so all name labels share one
	 * width and the long, short and total columns line up under the header; a member function may
	 * be called from a property initializer even though it is declared further down.
	 */
	val viewTrades = createNameLeftCenterRightView()
	val viewWins = createNameLeftCenterRightView()
	val viewLosses = createNameLeftCenterRightView()
	val viewPl = createNameLeftCenterRightView()
	val viewPlAvg = createNameLeftCenterRightView()

	val viewTotalWins = createNameLeftCenterRightView()
	val viewTotalLosses = createNameLeftCenterRightView()
	val viewAvgWin = createNameLeftCenterRightView()
	val viewAvgLoss = createNameLeftCenterRightView()
	val viewMaxWin = createNameLeftCenterRightView()
	val viewMaxLoss = createNameLeftCenterRightView()

    /**
     * These aliases must stay below the row fields, because property initializers run top to
     * bottom and reading viewTrades before it is assigned would fail. Left is the long column,
     * center short and right total, matching the header texts set in init.
     */
    val labelLongCountTrade = viewTrades.labelLeft
    val labelShortCountTrade = viewTrades.labelCenter
    val labelTotalCountTrade = viewTrades.labelRight

    val labelLongCountWin = viewWins.labelLeft
    val labelShortCountWin = viewWins.labelCenter
    val labelTotalCountWin = viewWins.labelRight

    val labelLongCountLoss = viewLosses.labelLeft
    val labelShortCountLoss = viewLosses.labelCenter
    val labelTotalCountLoss = viewLosses.labelRight

    val labelLongAmountGain = viewPl.labelLeft
    val labelShortAmountGain = viewPl.labelCenter
    val labelTotalAmountGain = viewPl.labelRight

    val labelLongAverageAmountGain = viewPlAvg.labelLeft
    val labelShortAverageAmountGain = viewPlAvg.labelCenter
    val labelTotalAverageAmountGain = viewPlAvg.labelRight

    val labelLongAmountWin = viewTotalWins.labelLeft
    val labelShortAmountWin = viewTotalWins.labelCenter
    val labelTotalAmountWin = viewTotalWins.labelRight

    val labelLongAverageAmountWin = viewAvgWin.labelLeft
    val labelShortAverageAmountWin = viewAvgWin.labelCenter
    val labelTotalAverageAmountWin = viewAvgWin.labelRight

    val labelLongMaxAmountWin = viewMaxWin.labelLeft
    val labelShortMaxAmountWin = viewMaxWin.labelCenter
    val labelTotalMaxAmountWin = viewMaxWin.labelRight

    val labelLongAmountLoss = viewTotalLosses.labelLeft
    val labelShortAmountLoss = viewTotalLosses.labelCenter
    val labelTotalAmountLoss = viewTotalLosses.labelRight

    val labelLongAverageAmountLoss = viewAvgLoss.labelLeft
    val labelShortAverageAmountLoss = viewAvgLoss.labelCenter
    val labelTotalAverageAmountLoss = viewAvgLoss.labelRight

    val labelLongMaxAmountLoss = viewMaxLoss.labelLeft
    val labelShortMaxAmountLoss = viewMaxLoss.labelCenter
    val labelTotalMaxAmountLoss = viewMaxLoss.labelRight


    /**
     * Returns a new row on each call, so every field owns its own views, with the fixed 80-wide
     * name column applied.
     */
    fun createNameLeftCenterRightView() : NameLeftCenterRightView {
        val view = NameLeftCenterRightView()
        view.labelName.width(80)
        return view
    }

    /**
     * Read only inside updateView, so a change shows on the chart at the next updateView call, not
     * immediately.
     */
    var chartRange = StockChartRangeType.OneDay
    val chartButton = stringEmpty
    /**
     * Put into backtesting mode and given a height of 158 in init; it receives a portfolio only
     * from updateView.
     */
    val portfolioPageChartView = PortfolioPageChartView()

    val margin = 3

	init {
		// Views are added before layout runs, since the constraints layout creates need each view
		// already inside this one.
		subviews (
            viewHeader,

            viewTrades,
            viewWins,
            viewLosses,
            viewPl,
            viewPlAvg,

            viewTotalWins,
            viewTotalLosses,
            viewAvgWin,
            viewAvgLoss,
            viewMaxWin,
            viewMaxLoss,

            portfolioPageChartView
	    )

		// Stacks from a top offset of 0 with each item pinned to both side edges; the twelve
		// 18-high rows take 216 in height above the chart, whose 158 height is set further down in
		// this block.
		layout (
		0,
	    I - viewHeader.height(18) - I,

	    I - viewTrades.height(18) - I,
	    I - viewWins.height(18) - I,
	    I - viewLosses.height(18) - I,
	    I - viewPl.height(18) - I,
	    I - viewPlAvg.height(18) - I,

	    I - viewTotalWins.height(18) - I,
	    I - viewTotalLosses.height(18) - I,
 	    I - viewAvgWin.height(18) - I,
	    I - viewAvgLoss.height(18) - I,
	    I - viewMaxWin.height(18) - I,
	    I - viewMaxLoss.height(18) - I,

	    I - portfolioPageChartView - I
	    )

		// The header's name column stays without text, so only the three column titles appear in
		// that row.
		viewHeader.labelLeft.text = Language.stockBacktestingResultLong
		viewHeader.labelCenter.text = Language.stockBacktestingResultShort
		viewHeader.labelRight.text = Language.stockBacktestingResultTotal
        viewHeader.labelLeft.setTextBold(true)
        viewHeader.labelCenter.setTextBold(true)
        viewHeader.labelRight.setTextBold(true)

		// Row names are set once here; updateView never touches labelName.
		viewTrades.labelName.text = Language.stockBacktestingResultTrades
		viewWins.labelName.text = Language.stockBacktestingResultWins
		viewLosses.labelName.text = Language.stockBacktestingResultLosses
		viewPl.labelName.text = Language.stockBacktestingResultPl
		viewPlAvg.labelName.text = Language.stockBacktestingResultPlAvg

		viewTotalWins.labelName.text = Language.stockBacktestingResultTotalWins
		viewTotalLosses.labelName.text = Language.stockBacktestingResultTotalLosses
		viewAvgWin.labelName.text = Language.stockBacktestingResultAvgWins
		viewAvgLoss.labelName.text = Language.stockBacktestingResultAvgLoss
		viewMaxWin.labelName.text = Language.stockBacktestingResultMaxWin
		viewMaxLoss.labelName.text = Language.stockBacktestingResultMaxLoss

        viewTrades.labelName.setTextBold(true)
        viewWins.labelName.setTextBold(true)
        viewLosses.labelName.setTextBold(true)
        viewPl.labelName.setTextBold(true)
        viewPlAvg.labelName.setTextBold(true)

        viewTotalWins.labelName.setTextBold(true)
        viewTotalLosses.labelName.setTextBold(true)
        viewAvgWin.labelName.setTextBold(true)
        viewAvgLoss.labelName.setTextBold(true)
        viewMaxWin.labelName.setTextBold(true)
        viewMaxLoss.labelName.setTextBold(true)

        portfolioPageChartView.height(158)
        // Set here so the flag is already in place before any updateView call reaches
        // startLoadChartView.
        portfolioPageChartView.isBacktesting = true
	}

	/**
	 * Overwrites all 33 value labels on each call, so nothing from an earlier result remains. For
	 * example, a result with 3 long trades, 2 short trades and a total of 5 shows 3, 2 and 5 in
	 * the trades row; the total is shown as the result gives it and is not summed here.
	 */
	fun updateView(backtestingResult: BacktestingResult) {
		// String.format without an explicit locale uses the default locale, so the digits follow
		// the device's locale settings.
		labelLongCountTrade.text = "%d".format(backtestingResult.longCountTrade)
		labelShortCountTrade.text = "%d".format(backtestingResult.shortCountTrade)
		labelTotalCountTrade.text = "%d".format(backtestingResult.totalCountTrade)

		labelLongCountWin.text = "%d".format(backtestingResult.longCountWin)
		labelShortCountWin.text = "%d".format(backtestingResult.shortCountWin)
		labelTotalCountWin.text = "%d".format(backtestingResult.totalCountWin)

		labelLongCountLoss.text = "%d".format(backtestingResult.longCountLoss)
		labelShortCountLoss.text = "%d".format(backtestingResult.shortCountLoss)
		labelTotalCountLoss.text = "%d".format(backtestingResult.totalCountLoss)

		// Amounts go through Util.abbrTextOfFloat instead of %d, so every gain, win and loss
		// figure in all three columns shares one text form.
		labelLongAmountGain.text = Util.abbrTextOfFloat(backtestingResult.longAmountGain)
		labelShortAmountGain.text = Util.abbrTextOfFloat(backtestingResult.shortAmountGain)
		labelTotalAmountGain.text = Util.abbrTextOfFloat(backtestingResult.totalAmountGain)

		labelLongAverageAmountGain.text = Util.abbrTextOfFloat(backtestingResult.longAverageAmountGain)
		labelShortAverageAmountGain.text = Util.abbrTextOfFloat(backtestingResult.shortAverageAmountGain)
		labelTotalAverageAmountGain.text = Util.abbrTextOfFloat(backtestingResult.totalAverageAmountGain)

		labelLongAmountWin.text = Util.abbrTextOfFloat(backtestingResult.longAmountWin)
		labelShortAmountWin.text = Util.abbrTextOfFloat(backtestingResult.shortAmountWin)
		labelTotalAmountWin.text = Util.abbrTextOfFloat(backtestingResult.totalAmountWin)

		labelLongAmountLoss.text = Util.abbrTextOfFloat(backtestingResult.longAmountLoss)
		labelShortAmountLoss.text = Util.abbrTextOfFloat(backtestingResult.shortAmountLoss)
		labelTotalAmountLoss.text = Util.abbrTextOfFloat(backtestingResult.totalAmountLoss)

		labelLongAverageAmountWin.text = Util.abbrTextOfFloat(backtestingResult.longAverageAmountWin)
		labelShortAverageAmountWin.text = Util.abbrTextOfFloat(backtestingResult.shortAverageAmountWin)
		labelTotalAverageAmountWin.text = Util.abbrTextOfFloat(backtestingResult.totalAverageAmountWin)

		labelLongAverageAmountLoss.text = Util.abbrTextOfFloat(backtestingResult.longAverageAmountLoss)
		labelShortAverageAmountLoss.text = Util.abbrTextOfFloat(backtestingResult.shortAverageAmountLoss)
		labelTotalAverageAmountLoss.text = Util.abbrTextOfFloat(backtestingResult.totalAverageAmountLoss)

		labelLongMaxAmountWin.text = Util.abbrTextOfFloat(backtestingResult.longMaxAmountWin)
		labelShortMaxAmountWin.text = Util.abbrTextOfFloat(backtestingResult.shortMaxAmountWin)
		labelTotalMaxAmountWin.text = Util.abbrTextOfFloat(backtestingResult.totalMaxAmountWin)

		labelLongMaxAmountLoss.text = Util.abbrTextOfFloat(backtestingResult.longMaxAmountLoss)
		labelShortMaxAmountLoss.text = Util.abbrTextOfFloat(backtestingResult.shortMaxAmountLoss)
		labelTotalMaxAmountLoss.text = Util.abbrTextOfFloat(backtestingResult.totalMaxAmountLoss)

        // Portfolio and range must both be assigned before startLoadChartView; otherwise the chart
        // would load with the previous portfolio or range.
        portfolioPageChartView.portfolio = backtestingResult.portfolio
        portfolioPageChartView.chartRange = chartRange
        portfolioPageChartView.startLoadChartView()
	}
}
