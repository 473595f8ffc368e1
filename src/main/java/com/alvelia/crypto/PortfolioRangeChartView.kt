/*
 * Draws a bar chart of one chosen portfolio metric across date buckets. A caller sets portfolio,
 * fieldType, dateType, dateFrom and dateTo, then calls loadChart, which fetches quote histories
 * and, in its callback, rebuilds chartDrawing through createChartDrawing and requests a redraw.
 * onDraw then hands the canvas, scaled from pixels to points, and the view size to chartDrawing,
 * which does the painting. chartTitle is rewritten on every build to match fieldType.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import androidx.constraintlayout.widget.ConstraintLayout

class PortfolioRangeChartView : ConstraintLayout(UiUtil.ctx) {
    var portfolio = Portfolio()
    var chartTitle = stringEmpty
    var fieldType = PortfolioRangeChartViewFieldType.RealizedGain

    var dateType = DateType.Day
    var dateFrom = dateEmpty
    var dateTo = dateEmpty
    var chartDrawing = ChartDrawing()
    
    
    init {
        // ViewGroups skip onDraw by default; without this the chart would never paint.
        setWillNotDraw(false)
    }
    
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // After scaling, chartDrawing works in points: with density 3.0 a point at x=100 lands on
        // pixel 300.
        canvas.scale(UiUtil.screenDensity, UiUtil.screenDensity)
        
        chartDrawing.apply {
            
            size = CGSizeMake(UiUtil.toPointDouble(width), UiUtil.toPointDouble(height))
            context = canvas
            drawChart()
        }
    }
    
    fun loadChart() {
        val chartStockRangeType: StockChartRangeType
        // Year and Quarter buckets request the Max history; every other dateType requests TwoYear.
        if (dateType == DateType.Year
            || dateType == DateType.Quarter) {
            chartStockRangeType = StockChartRangeType.Max
        }
        else {
            chartStockRangeType = StockChartRangeType.TwoYear
        }
        
        PortfolioUtil.loadPortfolioStockQuoteAndChartStockQuote(portfolio, chartStockRangeType) {
            chartStockQuoteListList ->
            createChartDrawing(chartStockQuoteListList)
            // Runs after chartDrawing is replaced, so the next onDraw uses the new drawing.
            invalidate()
        }
    }
 
    fun createChartDrawing(chartStockQuoteListList: List<List<StockQuote>>) {
        // A fresh instance per load, so flags such as percentageValue from an earlier fieldType do
        // not carry over.
        chartDrawing = ChartDrawing()
        chartDrawing.apply {
            showAxisLabelX = true
            fontSizeRatio = 0.026
            lineWidthRatio = 0.00418
            horizontalTopOffsetRatio = 0.18
            // The label qualifier is needed because inside apply a bare dateType would resolve to
            // ChartDrawing's own property.
            dateType = this@PortfolioRangeChartView.dateType
        }
        
        val chartItemList = mutableListOf<ChartItem>()
        
        // Each entry of this list becomes one bar, dated by its date field.
        val portfolioList = PortfolioUtil.buildPortfolioDeltaPortfolioList(portfolio, chartStockQuoteListList, dateType, dateFrom, dateTo)
        
        // The three cost variants share one title, as do the three return-rate variants.
        when (fieldType) {
            PortfolioRangeChartViewFieldType.Profit -> {
                chartTitle = Language.profit
            }
            PortfolioRangeChartViewFieldType.ProfitCost -> {
                chartTitle = Language.stockCost
            }
            PortfolioRangeChartViewFieldType.ProfitReturnRate -> {
                chartTitle = Language.stockReturnRate
            }
            PortfolioRangeChartViewFieldType.Gain -> {
                chartTitle = Language.stockLabelGain
            }
            PortfolioRangeChartViewFieldType.GainCost -> {
                chartTitle = Language.stockCost
            }
            PortfolioRangeChartViewFieldType.GainReturnRate -> {
                chartTitle = Language.stockReturnRate
            }
            PortfolioRangeChartViewFieldType.RealizedGain -> {
                chartTitle = Language.stockRealizedGain
            }
            PortfolioRangeChartViewFieldType.RealizedGainCost -> {
                chartTitle = Language.stockCost
            }
            PortfolioRangeChartViewFieldType.RealizedGainReturnRate -> {
                chartTitle = Language.stockReturnRate
            }
        }
        // Created while chartItemList is still empty; the items are appended to that list in the
        // loop below.
        var chartData = ChartData.create(chartTitle, 0, chartItemList, ChartDrawingType.Bar)
        
        var value = 0.0
        for (portfolioListItem in portfolioList) {
            // Return-rate fields also switch the drawing to percentages; with an empty
            // portfolioList no item is made and percentageValue stays unset.
            when (fieldType) {
                PortfolioRangeChartViewFieldType.Profit -> {
                    value = portfolioListItem.statAllTime.profit
                }
                PortfolioRangeChartViewFieldType.ProfitCost -> {
                    value = portfolioListItem.statAllTime.profitCost
                }
                PortfolioRangeChartViewFieldType.ProfitReturnRate -> {
                    value = portfolioListItem.statAllTime.profitPercent
                    chartDrawing.percentageValue = true
                }
                PortfolioRangeChartViewFieldType.Gain -> {
                    value = portfolioListItem.gain
                }
                PortfolioRangeChartViewFieldType.GainCost -> {
                    value = portfolioListItem.cost
                }
                PortfolioRangeChartViewFieldType.GainReturnRate -> {
                    value = portfolioListItem.gainPercent
                    chartDrawing.percentageValue = true
                }
                PortfolioRangeChartViewFieldType.RealizedGain -> {
                    value = portfolioListItem.realizedGain
                }
                PortfolioRangeChartViewFieldType.RealizedGainCost -> {
                    value = portfolioListItem.realizedCost
                }
                PortfolioRangeChartViewFieldType.RealizedGainReturnRate -> {
                    value = portfolioListItem.realizedReturnRate
                    chartDrawing.percentageValue = true
                }
            }
            val chartItem = ChartItem().apply {
                this.value = value
                this.date = portfolioListItem.date
            }
            
            chartItemList.add(chartItem)
        }
        
        chartDrawing.chartDataList = arrayListOf(chartData)
        chartDrawing.apply {
            // Allows negative values, which gain and return-rate fields can produce.
            allowNegativeValue = true
            // Built from chartDataList, so it must follow the assignment above.
            chartLegendList = ChartLegendItem.listFromChartDataList(chartDrawing.chartDataList)
        }
    }
}
