/*
 * Builds the stochastic RSI indicator chart. It follows the same structure as the Fast Stochastic
 * chart, but feeds only closing prices to TA-Lib and adds an RSI period in front of the %K and %D
 * periods. toTaOutput is the single TA-Lib call, and toChartDataList aligns its packed arrays with
 * a chart item list rebuilt from the same quote. Titles take the form "STOCHRSI 5 %K(5) %D(3)",
 * and fromTitleWithParams reads them back in that order. No trend detection is defined for this
 * chart.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MAType
import com.tictactec.ta.lib.MInteger

class StochrsiChart : BaseChart()
{
    override fun getOutputSerialNameList() : List<String>     { return mutableListOf("%K", "%D") }
    override fun getDefaultSerialName      () : String        { return "%K" }

    companion object
    {
        // functions

        fun fromDictionary(dictionary: Map<String, Any?>) : StochrsiChart
        {
            // The cast requires BaseChart.fromDictionary to return a StochrsiChart. Beyond the
            // Fast Stochastic fields, the RSI "period" is also restored.
            val chart = (BaseChart.fromDictionary(dictionary) as StochrsiChart)

            chart.period       = Util.dictionaryInt(dictionary, "period")

            chart.kPeriod      = Util.dictionaryInt(dictionary, "kPeriod")
            chart.dPeriod      = Util.dictionaryInt(dictionary, "dPeriod")

            chart.kSerialColor = stringToColor(Util.dictionaryString(dictionary, "kSerialColor"))
            chart.dSerialColor = stringToColor(Util.dictionaryString(dictionary, "dSerialColor"))

            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>) : StochrsiChart
        {
            // Only BaseChart's compact fields are read; period, kPeriod, dPeriod and the colors
            // are not read here.
            return (BaseChart.fromCompactDictionary(dictionary) as StochrsiChart)
        }

        fun defaultChart(enabled: Boolean = true) : StochrsiChart
        {
            val chart = StochrsiChart()

            chart.enabled             = enabled
            chart.showCrossovers      = true
            chart.chartType           = StockChartType.Indicator
            chart.name                = "Stochastic Relative Strength Index"
            // Unlike the Fast Stochastic chart, title and shortName use the short code rather than
            // the long display name.
            chart.title               = "STOCHRSI"
            chart.shortName           = "STOCHRSI"
            chart.horizontalValueList = mutableListOf(20.0, 50.0, 80.0)
            // Defaults: RSI over 5 bars, %K over 5, %D over 3.
            chart.period              = 5
            chart.kPeriod             = 5
            chart.dPeriod             = 3
            chart.kSerialColor        = -529630500
            chart.dSerialColor        = -525068590

            return chart
        }

        fun fromJson(json: String) : StochrsiChart
        {
            return fromDictionary(Util.jsonDecode(json))
        }

        fun fromTitleWithParams            (title: String                       ) : StochrsiChart?
        {
            // The trailing space rejects a bare "STOCHRSI". Three parameters are expected, in the
            // order period, kPeriod, dPeriod; with fewer, the index access throws.
            if (title.startsWith("STOCHRSI "))
            {
                val params = BaseChart.titleParams(title)

                val chart = defaultChart()

                chart.period  = params[0].toInt()
                chart.kPeriod = params[1].toInt()
                chart.dPeriod = params[2].toInt()

                return chart
            }

            return null
        }
    }

    // variables

    var period       : Int = 0

    /**
     * kPeriod and dPeriod apply to the RSI values, not to prices; the RSI length is in period
     * above.
     */
    var kPeriod      : Int = 0
    var dPeriod      : Int = 0

    var kSerialColor : Int = 0
    var dSerialColor : Int = 0

    // functions

    override fun toDictionary() : JsonObject
    {
        // initialize

        val dictionary = super.toDictionary()


        // add values

        dictionary.set("period"      , period)

        dictionary.set("kPeriod"     , kPeriod)
        dictionary.set("dPeriod"     , dPeriod)

        dictionary.set("kSerialColor", colorToString(kSerialColor))
        dictionary.set("dSerialColor", colorToString(dSerialColor))


        // return values

        return dictionary
    }

    /**
     * Runs TA-Lib's stochastic RSI over every close, with an SMA for %D. The first valid value
     * appears only after both the RSI and the stochastic lookbacks have passed. With the defaults
     * this is 5 + (5-1) + (3-1) = 11, so 30 bars give startIndex 11 and itemCount 19, packed from
     * index 0 of each output array.
     */
    override fun toTaOutput                (stockQuote: StockQuote              ) : Map<String, Any>
    {
        // initialize

        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)

        // Only closes are used, because the stochastic is taken over RSI values rather than over
        // high/low ranges.
        val inCloseList   = ChartItem.valueCloseList(chartItemList)

        val outReal       = DoubleArray(chartItemList.count())
        val outRealSlow   = DoubleArray(chartItemList.count())

        val outBegIndex   = MInteger()
        val outNBElement  = MInteger()


        // calculate

        talib.stochRsi(
            0                        ,
            chartItemList.count() - 1,
            inCloseList              ,
            period                   ,
            kPeriod                  ,
            dPeriod                  ,
            MAType.Sma               ,
            outBegIndex              ,
            outNBElement             ,
            outReal                  ,
            outRealSlow
        )


        // return values

        return  mapOf(
                    Pair("startIndex"                    , outBegIndex .value),
                    Pair("itemCount"                     , outNBElement.value),
                    Pair("kSerialOutputList"             , outReal           ),
                    Pair("dSerialOutputList"             , outRealSlow       )
                )
    }

    override fun toChartDataList           (stockQuote: StockQuote              ) : List<ChartData>
    {
        // initialize

        val chartDataList = mutableListOf<ChartData>()

        // Must come from the same quote list as in toTaOutput so that startIndex refers to the
        // same bars.
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)


        // calculate

        val outputMap = toTaOutput(stockQuote)

        val outReal       =  outputMap["kSerialOutputList"] as DoubleArray
        val outRealSlow   =  outputMap["dSerialOutputList"] as DoubleArray
        
        val outBegIndex   = (outputMap["startIndex"] as Int)
        val outNBElement  = (outputMap["itemCount" ] as Int)


        // k

        var chartData = ChartData()

        chartData.chartDrawingType = ChartDrawingType.Line
        chartData.name             = "%K"
        chartData.chartItemList    = ChartItem.buildChartItemList(chartItemList, outReal, outBegIndex, outNBElement)
        chartData.color            = kSerialColor
        // %K and %D share the single begin index that stochRsi reports.
        chartData.startIndex = outBegIndex

        chartDataList.add(chartData)


        // d

        chartData = ChartData()

        chartData.chartDrawingType = ChartDrawingType.Line
        chartData.name             = "%D"
        chartData.chartItemList    = ChartItem.buildChartItemList(chartItemList, outRealSlow, outBegIndex, outNBElement)
        chartData.color            = dSerialColor
        chartData.startIndex = outBegIndex

        chartDataList.add(chartData)


        // return values

        return chartDataList
    }

    override fun titleWithParams           (                                    ) : String
    {
        var title = "STOCHRSI"

        // The RSI period is written without a label, ahead of the labelled %K and %D values;
        // fromTitleWithParams depends on this order.
        title += " " + period
        title += " " + "%K" + "(" + kPeriod   + ")"
        title += " " + "%D" + "(" + dPeriod   + ")"

        return title
    }

    override fun toChartParamList          (                                    ) : List<ChartParam>
    {
        val chartParamList = mutableListOf<ChartParam>()

        // The three entries pair each period with the color and key given here; the %D entry gets
        // color 0 and an empty color key.
        var param = ChartParam.create("Period", period.toDouble(), "period", kSerialColor, "kSerialColor")
        chartParamList.add(param)

        param = ChartParam.create("%K Period", kPeriod.toDouble(), "kPeriod", dSerialColor, "dSerialColor")
        chartParamList.add(param)

        param = ChartParam.create("%D Period", dPeriod.toDouble(), "dPeriod", 0, "")
        chartParamList.add(param)


        return chartParamList
    }

    override fun isSingleOutputSerial      (                                    ) : Boolean
    {
        // False because the chart produces two series.
        return false
    }
}
