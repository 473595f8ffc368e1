/*
 * Gathers a chart configuration's indicator, overlay and candlestick chart lists into one result
 * object. Every chart in the three lists then gets reference web links, looked up from its title.
 */
package com.alvelia.crypto

class TechnicalAnalysisResult {
    var indicatorChartList: List<BaseChart> = mutableListOf()
    var overlayChartList: List<BaseChart> = mutableListOf()
    var candlestickChartList: List<BaseChart> = mutableListOf()

    companion object {
        fun create(chartConfig: ChartConfig): TechnicalAnalysisResult {
            val result = TechnicalAnalysisResult()
            result.indicatorChartList = chartConfig.indicatorChartList
            result.overlayChartList = chartConfig.overlayChartList
            result.candlestickChartList = chartConfig.candlestickChartList

            // Links come from the chart's title alone, so charts that share a title get the same
            // links.
            result.indicatorChartList.forEach {
                it.weblinkList = StockUtil.chartReferenceLinks(it.title)
            }

            result.overlayChartList.forEach {
                it.weblinkList = StockUtil.chartReferenceLinks(it.title)
            }

            result.candlestickChartList.forEach {
                it.weblinkList = StockUtil.chartReferenceLinks(it.title)
            }

            return result
        }
    }
}
