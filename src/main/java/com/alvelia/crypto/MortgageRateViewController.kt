/*
 * Shows mortgage-rate series as a single table section, with one chart cell per StockQuote.
 * reloadData runs on load and on every resume. Its StockUtil callback replaces stockQuoteList and
 * rebuilds the table, and buildSectionList puts that whole list into one section. Each bound cell
 * gets a drawing from toChartDrawing, which uses toChartDataList to turn the quote's points into
 * one line. Tapping a cell opens a DataChartViewController that draws the same quote.
 */
package com.alvelia.crypto

import android.view.View

class MortgageRateViewController : TableViewController() {

    enum class SectionType(val value: Int) {
        Summary(1),
        Chart(2),
        Gauge(3),
        List(4);

        companion object {
            fun fromInt(value: Int): SectionType {
                // Any code without a matching constant falls back to Summary.
                return values().firstOrNull { it.value == value } ?: Summary
            }
        }
    }

    override fun viewDidResume() {
        super.viewDidResume()
        reloadData()
    }

    override fun updateNavigationTitle() {
        setNavigationTitle(Language.stockMortgageRates, Language.stockMarketData)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        reloadData()
    }

    /**
     * Holds the most recently loaded quotes; the load callback replaces it, and buildSectionList
     * reads it.
     */
    var stockQuoteList: List<StockQuote> = mutableListOf()
    fun reloadData() {
        // The callback may run after this method returns, so the table is refreshed now with the
        // current list and rebuilt again once the new list is stored.
        StockUtil.loadMortgageRateHistoricData { stockQuoteList ->
            this.stockQuoteList = stockQuoteList
            buildReloadTable()
        }
        reloadTable()
    }

    fun toChartDrawing(stockQuote: StockQuote): ChartDrawing {
        val chartDrawing = ChartDrawing()
        chartDrawing.showBrandName = false
        chartDrawing.showRangeChange = false
        // These ratios size the margins, line width and font from the drawing's size, so the same
        // settings work for a small cell and a full chart.
        chartDrawing.horizontalTopOffsetRatio = 0.068
        chartDrawing.horizontalBottomOffsetRatio = 0.098
        chartDrawing.horizontalGridCount = 4
        chartDrawing.verticalGridMaxCount = 10
        chartDrawing.lineWidthRatio = 0.00418
        chartDrawing.fontSizeRatio = 0.0318
        chartDrawing.showAxisLabelX = true
        chartDrawing.allowNegativeValue = true
        // The values are drawn as percentages, and because negative values are allowed the axis
        // can go below zero.
        chartDrawing.percentageValue = true
        chartDrawing.chartDataList = toChartDataList(stockQuote).toMutableList()
        return chartDrawing
    }

    fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val chartItemList = mutableListOf<ChartItem>()
        // Each point becomes a ChartItem with its last trade as the close and its trade time as
        // the date.
        for (quote in stockQuote.chartStockQuoteList) {
            val chartItem = ChartItem()
            chartItem.close = quote.lastTrade
            chartItem.date = quote.lastTradeTime
            chartItemList.add(chartItem)
        }
        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.Line
        // The line color is taken from the quote's summary string, so summary must hold text
        // Color.parseColor accepts.
        chartData.color = Color.parseColor(stockQuote.summary)
        chartData.chartItemList = chartItemList
        chartDataList.add(chartData)
        return chartDataList
    }

    fun showDataChartViewController(stockQuote: StockQuote) {
        val dataChartViewController = DataChartViewController()
        dataChartViewController.name = stockQuote.name
        dataChartViewController.loadChartDataListBlock = { chartRange, completionBlock ->
            completionBlock(mutableListOf())
        }
        // The drawing is built from the captured stockQuote, not from the chartDataList passed in.
        dataChartViewController.buildChartDrawing = { chartDataList ->
            toChartDrawing(stockQuote)
        }
        // On a phone with portrait charts turned on, the chart is pushed in portrait; in every
        // other case it is presented.
        if (UiUtil.isPhone && Setting.instance.chartPortrait) {
            dataChartViewController.orientationPortrait = true
            pushViewController(dataChartViewController)
        } else {
            presentViewController(dataChartViewController)
        }
    }

    // build TableSection

    override fun buildSectionList() {
        super.buildSectionList()
        buildSingleSection(stockQuoteList as MutableList<Any>)
    }

    // TableSection view

    override fun viewForItemInSection(section: TableSection): View {
        return CellChartView()
    }

    // TableSection cell bind

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val stockQuote = item as StockQuote
        val cellChartView = viewHolder.view as CellChartView
        cellChartView.name = stockQuote.name
        // Shows the newest point's last trade, or 0.0 when the quote has no points.
        cellChartView.value = stockQuote.chartStockQuoteList.lastOrNull()?.lastTrade ?: 0.0
        cellChartView.chartDrawing = toChartDrawing(stockQuote)
        cellChartView.cellSelectedBlock = {
            showDataChartViewController(stockQuote)
        }
        cellChartView.updateCell()
    }
}
