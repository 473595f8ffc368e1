/*
 * Describes the price chart as a BaseChart whose single ChartSerial sets how price data is drawn.
 * toDictionary and fromDictionary extend the base serialization with a nested "priceSerial" entry.
 * defaultChart builds the candle-style preset that fromTitleWithParams returns for "Price".
 * toChartDataList turns a quote's chart history into one ChartData that carries that serial's
 * drawing type, color and clip flag.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject

class PriceChart : BaseChart() {

    var priceSerial = ChartSerial()

    override fun toDictionary(): JsonObject {
        val dictionary = super.toDictionary()
        dictionary.put("priceSerial", priceSerial.toDictionary())
        return dictionary
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): PriceChart {
            val chart = BaseChart.fromDictionary(dictionary) as PriceChart
            // When the key is missing or is not a map, the safe cast gives null and priceSerial
            // keeps its initial ChartSerial().
            val priceSerialData = dictionary["priceSerial"] as? MutableMap<String, Any>
            if (priceSerialData != null) {
                chart.priceSerial = ChartSerial.fromDictionary(priceSerialData)
            }
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): PriceChart {
            // The compact form reads no priceSerial, so the chart keeps a plain ChartSerial().
            return BaseChart.fromCompactDictionary(dictionary) as PriceChart
        }

        fun defaultChart(enabled: Boolean = true): PriceChart {
            val chart = PriceChart()
            chart.showCrossovers = true
            chart.allowNegativeValue = true

            chart.enabled = enabled
            chart.name = "Price"
            chart.title = "Price"
            chart.shortName = "Price"

            val serial = ChartSerial()
            serial.drawingType = ChartDrawingType.Candle
            serial.clip = true
            // The hex literal exceeds Int range and is a Long; toInt() keeps its low 32 bits,
            // giving a negative Int with the same ARGB bits.
            serial.color = 0xE06E7ADC.toInt()

            chart.priceSerial = serial

            return chart
        }

        fun fromJson(json: String): PriceChart {
            return fromDictionary(Util.jsonDecode(json = json))
        }

        fun fromTitleWithParams(title: String): PriceChart? {
            // Only the exact title "Price" is recognized; any other string, including one that
            // differs only in case, gives null.
            return when (title) {
                "Price" -> defaultChart()
                else -> null
            }
        }
    }

    override fun toChartDataList(stockQuote: StockQuote): MutableList<ChartData> {
        val chartDataList = mutableListOf<ChartData>()

        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)

        val chartData = ChartData()
        chartData.name = "Price"
        chartData.chartDrawingType = priceSerial.drawingType
        chartData.color = priceSerial.color
        chartData.clipChart = priceSerial.clip
        chartData.chartItemList = chartItemList
        chartData.startIndex = 0
        chartDataList.add(chartData)

        return chartDataList
    }

}
