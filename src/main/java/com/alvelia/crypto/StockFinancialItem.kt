/*
 * A financial line item whose child itemList holds its values over time; chartDataList turns those
 * values into one bar series.
 */
package com.alvelia.crypto

class StockFinancialItem {

    var key: String = stringEmpty
    var value: String = stringEmpty
    var title: String = stringEmpty
    var text: String = stringEmpty
    var date = dateEmpty
    var itemList: List<StockFinancialItem> = mutableListOf<StockFinancialItem>()

    /**
     * Returns exactly one ChartData titled with this item's title, with one ChartItem per child
     * holding the child's date and its value string parsed as a double. An empty itemList still
     * yields one series with no points.
     */
    fun chartDataList(): List<ChartData> {
        var result = mutableListOf<ChartData>()
        var chartItemList = mutableListOf<ChartItem>()
        for (financialItem in itemList) {
            val chartItem = ChartItem()
            chartItem.value = TextUtil.doubleValue(financialItem.value)
            chartItem.date = financialItem.date
            chartItemList.add(chartItem)
        }
        val chartData = ChartData.create(title, -14388204, chartItemList, ChartDrawingType.Bar)
        chartData.barShiftCount = 1
        result.add(chartData)
        return result
    }
}
