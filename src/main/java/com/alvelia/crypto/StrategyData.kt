/*
 * Loads quote and technical-analysis chart data for several symbols asynchronously, then pivots
 * the results into values by date and symbol. loadStrategyData starts one load per symbol under a
 * DispatchGroup, entering before each load and leaving in that load's callback. Its notify block
 * passes the collected quotes to buildStrategyData. buildTaDateDataList groups chart items by
 * date, keeps only dates that pass isDataComplete and sorts them. buildStrategyData then copies
 * those dates into dateList and the nested dateData map.
 */
package com.alvelia.crypto

import java.util.Date

class StrategyData {

    var chartData : Map<String,Any> = emptyDictionary()
    /**
     * Nested as symbol, then Date, then chart name to value; filled only by buildStrategyData.
     */
    var dateData : MutableMap<String,Any>  = emptyDictionary()
    /**
     * Ascending dates, holding only the dates that passed isDataComplete.
     */
    var dateList : MutableList<Date> = mutableListOf()

    companion object {

        fun loadStrategyData(symbolChartsList: List<SymbolChartTitles>, chartRange: StockChartRangeType, completionBlock : (strategyData : StrategyData) -> Unit) {

            // Quotes are appended from the load callbacks, so their order follows completion
            // order, not the order of symbolChartsList.
            val stockQuoteList = mutableListOf<StockQuote>()
            val dispatchGroup = DispatchGroup()

            for (symbolChartTitles in symbolChartsList) {

                // Each enter is matched by exactly one leave in that symbol's callback, so notify
                // waits for every symbol.
                dispatchGroup.enter()

                loadStocQuoteWithChartData(
                    symbolChartTitles.symbol,
                    symbolChartTitles.chartTitleList,
                    chartRange,
                    { stockQuote ->
                        stockQuoteList.add(stockQuote)
                        dispatchGroup.leave()
                    })
            }

            dispatchGroup.notify {
                completionBlock(buildStrategyData(stockQuoteList))
            }
        }

        fun loadStocQuoteWithChartData(symbol: String, chartTitleList: List<String>, chartRange: StockChartRangeType, completionBlock : (StockQuote) -> Unit) {

            val stockQuote = StockQuote()
            stockQuote.symbol = symbol

            // The quote snapshot loads first, then the chart data; the analysis dictionary is
            // built and the callback fires only after both loads return.
            StockSnapshotUtil.loadStockQuote(stockQuote, {

                StockChartUtil.loadStockChartData(stockQuote, chartRange, {

                    val chartConfig = chartTitleListToChartConfig(chartTitleList)

                    stockQuote.taChartDataDictionary = chartConfig.toTaChartDataDictionary(stockQuote, chartRange)

                    completionBlock(stockQuote)
                })
            })
        }

        fun buildStrategyData(stockQuoteList: List<StockQuote>) : StrategyData {

            val strategyData = StrategyData()

            val taDateDataList = buildTaDateDataList(stockQuoteList)

            for (taDateData in taDateDataList) {

                strategyData.dateList.add(taDateData.date)

                for (kp in taDateData.data) {

                    val taSymbolName = kp.key
                    val taChartName = kp.value

                    // Symbol entries whose value is not a mutable map are skipped.
                    if (taChartName !is MutableMap<*,*>)
                        continue

                    // Fetches the symbol's map in dateData, or creates and stores it on first use.
                    val taSymbolDict = strategyData.dateData[taSymbolName] as? MutableMap<Any,Any> ?: mutableMapOf<Any,Any>().apply { strategyData.dateData[taSymbolName] = this }

                    for ((taChartKey, taChartValue) in taChartName as MutableMap<String, Any?>) {
                        // Creates the per-date map on the first chart key, so a date D with BTC
                        // data {"RSI": 55.0} ends up as dateData["BTC"][D]["RSI"] = 55.0.
                        val taChartDict = taSymbolDict[taDateData.date] as (MutableMap<Any, Any?>?) ?: emptyDictionary<Any,Any?>().apply { taSymbolDict[taDateData.date] = this }
                        taChartDict[taChartKey] = taChartValue
                    }
                }
            }

            return strategyData
        }

        fun buildTaDateDataList(stockQuoteList: List<StockQuote>): List<TaDateData> {

            val taDateDataList = mutableListOf<TaDateData>()

            val taDateDataDict = mutableMapOf<Date, TaDateData>()

            for (stockQuote in stockQuoteList) {

                val symbol = stockQuote.symbol

                for (kp in stockQuote.taChartDataDictionary) {

                    val taChartName = kp.key
                    // Dictionary entries that are not ChartData are ignored.
                    val chartData = kp.value as? ChartData ?: continue

                    for (chartItem in chartData.chartItemList) {

                        val date = chartItem.date

                        // All symbols share one TaDateData per distinct date, so their values for
                        // that date meet in one data map.
                        val taDateData = taDateDataDict[date] ?: run {

                                val taDateData = TaDateData()
                                taDateData.date = date
                                taDateData.data = emptyDictionary()
                                taDateDataDict[date] = taDateData
                                taDateData
                            }

                        val taSymbolDataDict = taDateData.data[symbol] as? MutableMap<String, Any?> ?: run {

                                val taSymbolDataDict = emptyDictionary<String, Any?>()
                                taDateData.data[symbol] = taSymbolDataDict
                                taSymbolDataDict
                            }

                        // Candlestick patterns store only a positive trend: a trend of -1 gives
                        // 0.0 and a trend of 2 gives 2.0. Other charts store the close.
                        val value: Double? = if (chartData.chartDrawingType == ChartDrawingType.CandlestickPattern) {
                                if (chartItem.trend > 0) chartItem.trend else 0.0
                            } else chartItem.close

                        // A later item with the same date and chart name overwrites the earlier
                        // value.
                        taSymbolDataDict[taChartName] = value
                    }
                }
            }

            for (taDateData in taDateDataDict.values.toMutableList()) {

                // Dates that fail isDataComplete are left out of the result.
                if (!taDateData.isDataComplete())
                    continue

                taDateDataList.add(taDateData)
            }

            // Sorting makes the list chronological whatever order the quotes and items arrived in.
            if (taDateDataList.size > 1)
                taDateDataList.sortBy { it.date }

            return taDateDataList
        }

        fun chartTitleListToChartConfig(chartTitleList: List<String>): ChartConfig {

            val chartConfig = ChartConfig.baseChartConfig()

            for (chartTitle in chartTitleList) {

                // Titles that resolve to null are skipped, and charts of any type other than the
                // three listed are ignored.
                val chart = TaUtil.chartByTitleWithParams(chartTitle)
                if (chart == null)
                    continue

                if (chart.chartType == StockChartType.Indicator)
                    chartConfig.indicatorChartList.add(chart)
                else if (chart.chartType == StockChartType.Overlay)
                    chartConfig.overlayChartList.add(chart)
                else if (chart.chartType == StockChartType.CandlestickPattern)
                    chartConfig.candlestickChartList.add(chart)
            }

            return chartConfig
        }
    }
}
