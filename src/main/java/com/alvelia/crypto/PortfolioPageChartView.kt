/*
 * Shows a portfolio chart with a loading label over it, both laid out to fill the view. Callers
 * set portfolio, chartRange, calculateSplit, isBacktesting and, if they want, dataFields, then
 * call startLoadChartView. That method copies these values into the inner PortfolioChartView and
 * loads quotes through PortfolioUtil. When the callback gets quote lists, it loads the chart,
 * hides the label and sets chartLoaded. When it gets none, it keeps the label and changes its text
 * to a not-available message. A click anywhere on the view passes the current chartRange to
 * chartRangeClickedBlock.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.getBackgroundColor
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setBackgroundColor
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews

class PortfolioPageChartView : LayoutView()
{
	var portfolio = Portfolio()
	var chartRange : StockChartRangeType = StockChartRangeType.OneDay
	var dataFields : MutableList<String> = mutableListOf()
	var isBacktesting : Boolean = false
	var chartLoaded : Boolean = false
	var chartRangeClickedBlock : ((StockChartRangeType) ->Unit)? = null

	val portfolioChartView = PortfolioChartView()
	val label = UiUtil.labelView.apply {
		setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
		setGravity(Gravity.CENTER_VERTICAL)
		setFontSize(this,10.0)
		setTextColor(this, Color.gray)
		setText(Language.stockLabelLoadingCharts)
	}

	init {
		subviews(
			portfolioChartView,
			label
		)
		layout(
			0,
			I-portfolioChartView-I,
			0)
		layout(
			0,
			I-label-I,
			0)

		setOnClickListener{
			chartRangeClickedBlock?.invoke(chartRange)
		}

	}

	var calculateSplit : Boolean = true

	fun startLoadChartView() {
		portfolioChartView.portfolio = portfolio
		portfolioChartView.chartRange = chartRange
		portfolioChartView.calculateSplit = calculateSplit
		portfolioChartView.isBacktesting = isBacktesting
		portfolioChartView.setBackgroundColor(getBackgroundColor(this@PortfolioPageChartView))
		label.setHidden(false)
		// An empty list is filled from the four portfolio chart settings, and it is never cleared,
		// so later loads reuse the first choice. Fields a caller set beforehand are kept as they
		// are. If every setting is off, the list stays empty.
		if(dataFields.isEmpty())
		{
			if(Setting.instance.portfolioChartShowPortfolioValue)
				dataFields.add("portfolioValue")
			if(Setting.instance.portfolioChartShowPortfolioMarketValue)
				dataFields.add("marketValue")
			if(Setting.instance.portfolioChartShowPortfolioCost)
				dataFields.add("cost")
			if(Setting.instance.portfolioChartShowPortfolioCash)
				dataFields.add("cash")
		}

		PortfolioUtil.loadPortfolioStockQuoteAndChartStockQuote(portfolio, chartRange) { loadedChartStockQuoteListList ->
			if(loadedChartStockQuoteListList.isNotEmpty())
			{
				portfolioChartView.chartStockQuoteListList replaceWith loadedChartStockQuoteListList
				portfolioChartView.dataFields = dataFields
				portfolioChartView.loadChart()
				label.setHidden(true)
				chartLoaded = true
			}
			else
			{
				label.setText(Language.stockChartDataNotAvailable)
			}
		}
	}
}
