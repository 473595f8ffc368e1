/*
 * Shows each consumer price index series as a chart cell in one table section, and opens a full
 * chart when a cell is tapped. reloadData fetches the quotes through StockUtil, stores them in
 * stockQuoteList and rebuilds the table, and buildSectionList and cellViewBindItem then read that
 * shared list. Each quote's chartStockQuoteList holds the data points that toChartDataList turns
 * into a single line.
 */
package com.alvelia.crypto

import android.view.View

class CpiViewController: TableViewController() {
    override fun viewDidResume() {
        super.viewDidResume()
        // Reloading on every resume as well as on load keeps the figures current after returning
        // to this screen.
        reloadData()
    }

    /// update navigation title
    override fun updateNavigationTitle() {
        setNavigationTitle(Language.stockConsumerPriceIndex, Language.stockMarketData)
    }

    /// view did load
    override fun viewDidLoad() {
        super.viewDidLoad()
        reloadData()
    }

    // Section Type
    enum class SectionType constructor(val value: Int) {
        Summary(1), Chart(2), Gauge(3), List(4);

        companion object {
            /**
             * Unknown values fall back to Summary.
             */
            fun fromInt(value: Int) = SectionType.values().find { it.value == value } ?: SectionType.Summary
        }
    }

    /// reload data
    var stockQuoteList: List<StockQuote> = ArrayList<StockQuote>()
    fun reloadData() {
        StockUtil.loadCpiChartItems(completion = { loadedStockQuoteList ->
            stockQuoteList = loadedStockQuoteList
            buildReloadTable()
        })
        // The table is redrawn right away with whatever list is held now, and the completion later
        // swaps in the loaded quotes and rebuilds it.
        reloadTable()
    }

    /// to chart drawing
    fun toChartDrawing(stockQuote: StockQuote): ChartDrawing {
        var chartDrawing = ChartDrawing()
        chartDrawing.showBrandName = false
        chartDrawing.showRangeChange = false
        chartDrawing.horizontalTopOffsetRatio = 0.068
        chartDrawing.horizontalBottomOffsetRatio = 0.098
        chartDrawing.horizontalGridCount = 4
        chartDrawing.verticalGridMaxCount = 10
        chartDrawing.lineWidthRatio = 0.00418
        chartDrawing.fontSizeRatio = 0.0318
        chartDrawing.showAxisLabelX = true
        chartDrawing.allowNegativeValue = true
        chartDrawing.percentageValue = true
        chartDrawing.chartDataList = toChartDataList(stockQuote).toMutableList()
        return chartDrawing
    }

    /// to chart data list
    fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        var chartDataList = ArrayList<ChartData>()
        var chartItemList = ArrayList<ChartItem>()
        // Each child quote becomes one point, with lastTrade as the closing value and
        // lastTradeTime as the date. The loop variable shadows the parameter, which is used again
        // below for the color.
        for (stockQuote in stockQuote.chartStockQuoteList) {
            var chartItem = ChartItem()
            chartItem.close = stockQuote.lastTrade
            chartItem.date = stockQuote.lastTradeTime
            chartItemList.add(chartItem)
        }
        var chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.Line
        // The parent quote's summary text is parsed as the line color.
        chartData.color = Color.parseColor(stockQuote.summary)
        chartData.chartItemList = chartItemList
        chartDataList.add(chartData)
        return chartDataList
    }

    /// show data chart view controller
    fun showDataChartViewController(stockQuote: StockQuote) {
        var viewController = DataChartViewController()
        viewController.name = stockQuote.name
        // The viewer's own loader returns an empty list, so the drawing always comes from
        // buildChartDrawing, which ignores its argument and rebuilds from the tapped quote.
        viewController.loadChartDataListBlock = { chartRange, completionBlock ->
            completionBlock?.invoke(ArrayList<ChartData>())
        }
        viewController.buildChartDrawing = { chartDataList ->
            toChartDrawing(stockQuote)
        }
        if (UiUtil.isPhone() && Setting.instance.chartPortrait) {
                viewController.orientationPortrait = true
                pushViewController(viewController)
        } else {
            presentViewController(viewController)
        }
    }

    /// build section list
    override fun buildSectionList() {
        super.buildSectionList()
        // All quotes go into one section, one row per quote.
        buildSingleSection(stockQuoteList as MutableList<Any>)
    }

    /// view for section
    override fun viewForItemInSection(section: TableSection): View {
        return CellChartView()
    }

    /// cell item bind item
    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val stockQuote = item as StockQuote
        val cell = viewHolder.view as CellChartView
        cell.name = stockQuote.name
        // An empty series shows 0.0 in place of a latest value.
        cell.value = stockQuote.chartStockQuoteList.lastOrNull()?.lastTrade ?: 0.0
        cell.chartDrawing = toChartDrawing(stockQuote)
        cell.cellSelectedBlock = {
            showDataChartViewController(stockQuote)
        }
        cell.updateCell()
    }
}
