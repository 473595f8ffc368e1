/*
 * Draws a bar chart of a portfolio's realized gain, realized cost or realized return rate for each
 * dateType period. Set portfolio, fieldType and dateType, then call loadChart. It builds a fresh
 * ChartDrawing and calls invalidate. onDraw then scales the canvas by screen density and gives the
 * drawing the view size in points and the canvas. Until a drawing exists, onDraw draws only the
 * layout itself.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import androidx.constraintlayout.widget.ConstraintLayout

class PortfolioPerformanceChartView :
	ConstraintLayout(UiUtil.ctx)
{
	var portfolio = Portfolio()
	var fieldType = PortfolioPerformanceChartViewFieldType.RealizedGain
	var dateType = DateType.Day
	var chartDrawing: ChartDrawing? = null
	override fun onDraw(canvas: Canvas)
	{
		super.onDraw(canvas)
		// The canvas is scaled before drawing so the chart can work in points. That is why the
		// size passed below is converted to points too.
		canvas.scale(UiUtil.screenDensity, UiUtil.screenDensity)

		chartDrawing ?: return
		chartDrawing?.size = CGSizeMake(UiUtil.toPointDouble(width), UiUtil.toPointDouble(height))
		chartDrawing?.context = canvas
		chartDrawing?.drawChart()
	}

	fun loadChart()
	{
		createChartDrawing()
		chartDrawing ?: return
		invalidate()
	}

	fun createChartDrawing()
	{
		val chartDrawing =
			ChartDrawing()
		chartDrawing.showAxisLabelX = true
		chartDrawing.fontSizeRatio = 0.026
		chartDrawing.lineWidthRatio = 0.00418
		chartDrawing.horizontalTopOffsetRatio = 0.18
		when (fieldType) {
			PortfolioPerformanceChartViewFieldType.RealizedGain -> {
				val dataList =
					PortfolioUtil.portfolioRealizedPerformanceChartDataList(
						portfolio,
						"realizedGain",
						dateType
					)
				val gainChartData = ChartData.create(
					Language.stockLabelGain,
					StockUtil.stockUpColor,
					dataList,
					ChartDrawingType.Bar
				)
				chartDrawing.chartDataList.add(gainChartData)
				chartDrawing.allowNegativeValue = true
			}
			PortfolioPerformanceChartViewFieldType.RealizedCost -> {
				val dataList =
					PortfolioUtil.portfolioRealizedPerformanceChartDataList(
						portfolio,
						"realizedCost",
						dateType
					)
				val costChartData = ChartData.create(
					Language.stockCosts,
					-1210057,
					dataList,
					ChartDrawingType.Bar
				)
				chartDrawing.chartDataList.add(costChartData)
			}
			PortfolioPerformanceChartViewFieldType.RealizedReturnRate -> {
				val dataList =
					PortfolioUtil.portfolioRealizedPerformanceChartDataList(
						portfolio,
						"realizedGain",
						dateType
					)
				val costDataList =
					PortfolioUtil.portfolioRealizedPerformanceChartDataList(
						portfolio,
						"realizedCost",
						dateType
					)
				// Gain and cost entries are paired by index, so rates are computed only when both
				// lists have the same length.
				if (dataList.size == costDataList.size) {
					for (i in 0 until dataList.size) {
						val gainData = dataList[i]
						val costData = costDataList[i]
						val gain = gainData.value
						val cost = costData.value
						// An entry with zero gain or zero cost keeps its raw value. Otherwise, for
						// example, gain 50 and cost 200 give 25.0, written back into the gain
						// entry in place.
						if (gain != 0.0 && cost != 0.0) {
							gainData.value = (gain / cost) * 100
						}
					}
				}
				val dailyReturnRateChartData = ChartData.create(
					Language.stockReturnRate,
					StockUtil.stockDownColor,
					dataList,
					ChartDrawingType.Bar
				)
				chartDrawing.chartDataList.add(dailyReturnRateChartData)
				chartDrawing.percentageValue = true
				chartDrawing.allowNegativeValue = true
			}
		}

		// The legend is built after the series is added, so it lists the series this fieldType
		// produced.
		chartDrawing.chartLegendList =
			ChartLegendItem.listFromChartDataList(chartDrawing.chartDataList)
		this.chartDrawing = chartDrawing
	}

}
