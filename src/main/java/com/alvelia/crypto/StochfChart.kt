/*
 * Builds the Fast Stochastic indicator chart. It stores the %K and %D periods and their line
 * colors, serializes them along with BaseChart's fields, and turns a StockQuote's bars into two
 * TA-Lib series. toTaOutput is the only method that calls TA-Lib. toChartDataList and
 * toTrendDataList both call it, then pair its packed output arrays with a chart item list rebuilt
 * from the same quote. titleWithParams and fromTitleWithParams convert the chart to and from a
 * text title such as "STOCHF %K(5) %D(3)".
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MAType
import com.tictactec.ta.lib.MInteger

/**
 * A BaseChart with two output series. The series names declared here are the same names used for
 * the ChartData entries in toChartDataList.
 */
class StochfChart : BaseChart()
{
    /**
     * "%K" comes first and "%D" second, the same order in which toChartDataList returns its
     * series.
     */
    override fun getOutputSerialNameList() : List<String>     { return mutableListOf("%K", "%D") }
    override fun getDefaultSerialName      () : String        { return "%K" }

    companion object
    {
        // functions

        fun fromDictionary(dictionary: Map<String, Any?>) : StochfChart
        {
            // The cast requires BaseChart.fromDictionary to have built a StochfChart for this
            // dictionary; any other runtime type throws ClassCastException. The chart-specific
            // fields are then read back from the keys that toDictionary writes.
            val chart = (BaseChart.fromDictionary(dictionary) as StochfChart)

            chart.kPeriod      = Util.dictionaryInt(dictionary, "kPeriod")
            chart.dPeriod      = Util.dictionaryInt(dictionary, "dPeriod")

            // Colors are stored as strings in the dictionary and converted back to Int here;
            // toDictionary does the reverse with colorToString.
            chart.kSerialColor = stringToColor(Util.dictionaryString(dictionary, "kSerialColor"))
            chart.dSerialColor = stringToColor(Util.dictionaryString(dictionary, "dSerialColor"))

            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>) : StochfChart
        {
            // Unlike fromDictionary, this reads no kPeriod, dPeriod or color keys itself, so those
            // fields keep whatever BaseChart.fromCompactDictionary produced.
            return (BaseChart.fromCompactDictionary(dictionary) as StochfChart)
        }

        fun defaultChart(enabled: Boolean = true) : StochfChart
        {
            // Default chart: %K over 5 bars, %D over 3 bars, with crossovers shown and the display
            // name copied into title and shortName.
            val chart = StochfChart()

            chart.enabled             = enabled
            chart.showCrossovers      = true
            chart.chartType           = StockChartType.Indicator
            chart.name                = "Fast Stochastic"
            chart.title               = chart.name
            chart.shortName           = chart.name
            // Reference lines at 20, 50 and 80. The 20 and 80 levels are the same thresholds
            // toTrendDataList checks for oversold and overbought.
            chart.horizontalValueList = mutableListOf(20.0, 50.0, 80.0)
            chart.kPeriod             = 5
            chart.dPeriod             = 3
            // Colors are kept as raw Int values and only become text through colorToString.
            chart.kSerialColor        = -529630500
            chart.dSerialColor        = -525068590

            return chart
        }

        fun fromJson(json: String) : StochfChart
        {
            // The JSON is first decoded to a map, so fromJson follows exactly the fromDictionary
            // path.
            return fromDictionary(Util.jsonDecode(json))
        }

        fun fromTitleWithParams            (title: String                       ) : StochfChart?
        {
            // The trailing space means a bare "STOCHF" with no parameters returns null, and titles
            // of other charts such as "STOCHRSI ..." never match.
            if (title.startsWith("STOCHF "))
            {
                // At least two parameters are expected, in the order titleWithParams writes them
                // (%K, then %D); with fewer, the index access throws. Enabled state, colors and
                // names come from defaultChart.
                val params = BaseChart.titleParams(title)

                val chart = defaultChart()

                chart.kPeriod = params[0].toInt()
                chart.dPeriod = params[1].toInt()

                return chart
            }

            return null
        }
    }

    // variables

    var kPeriod      : Int = 0
    /**
     * kPeriod (above) and dPeriod go straight to talib.stochF as the %K lookback and the %D
     * smoothing length. Both are 0 until defaultChart or a deserializer sets them.
     */
    var dPeriod      : Int = 0

    var kSerialColor : Int = 0
    var dSerialColor : Int = 0

    // functions

    override fun toDictionary() : JsonObject
    {
        // initialize

        val dictionary = super.toDictionary()


        // add values

        dictionary.set("kPeriod"     , kPeriod)
        dictionary.set("dPeriod"     , dPeriod)

        // Colors are written as text so that stringToColor in fromDictionary can restore them.
        dictionary.set("kSerialColor", colorToString(kSerialColor))
        dictionary.set("dSerialColor", colorToString(dSerialColor))


        // return values

        return dictionary
    }

    /**
     * Runs TA-Lib's fast stochastic over every bar, from index 0 to count-1, with a simple moving
     * average for %D. TA-Lib packs the results from index 0 of each output array: startIndex is
     * the input bar of the first value and itemCount is how many values are valid. Example: with
     * 20 bars, kPeriod 5 and dPeriod 3, the lookback is (5-1)+(3-1)=6, so startIndex is 6 and
     * itemCount is 14; the slots after those 14 stay 0.0.
     */
    override fun toTaOutput                (stockQuote: StockQuote              ) : Map<String, Any>
    {
        // initialize

        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)

        // High, low and close lists share chartItemList's indexing, which is the indexing
        // startIndex refers to.
        val inHighList  = ChartItem.valueHighList (chartItemList)
        val inLowList   = ChartItem.valueLowList  (chartItemList)
        val inCloseList = ChartItem.valueCloseList(chartItemList)

        // Sized to the full bar count, which is enough because the number of outputs never exceeds
        // the number of inputs.
        val outReal                = DoubleArray (chartItemList.count())
        val outRealSlow            = DoubleArray (chartItemList.count())

        val outBegIndex            = MInteger()
        val outNBElement           = MInteger()


        // calculate

        talib.stochF(
            0                        ,
            chartItemList.count() - 1,
            inHighList               ,
            inLowList                ,
            inCloseList              ,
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

        // Rebuilt from the same chartStockQuoteList that toTaOutput uses, so its indices line up
        // with startIndex. Building it from any other list would shift every plotted value.
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)


        // calculate

        val outputMap = toTaOutput(stockQuote)

        // The keys must match the ones toTaOutput puts in its map; a missing key makes the cast
        // throw.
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
        // Both lines use the same startIndex because stochF reports one begin index for both
        // outputs.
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

    /**
     * Only the %K series is checked for trends; %D is computed but not used here.
     */
    override fun toTrendDataList            (stockQuote: StockQuote              ) : List<TrendData>
    {
        // initialize

        val trendDataList = mutableListOf<TrendData>()
        
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        
        
        // calculate points

        val outputMap = toTaOutput(stockQuote)
        
        val outReal       = outputMap["kSerialOutputList"] as DoubleArray
        val outRealSlow   = outputMap["dSerialOutputList"] as DoubleArray
        
        val outBegIndex   = (outputMap["startIndex"] as Int)
        val outNBElement  = (outputMap["itemCount"]  as Int)
    
    
        // make serial item list
        
        val serialItemList = ChartItem.buildChartItemList(chartItemList, outReal, outBegIndex, outNBElement)
    
    
        // trend data
    
        // overbought
    
        var trendData = TrendData()

        // %K above 80 is flagged as overbought and marked bearish.
        trendData.compareValue        = 80.0
        trendData.noteworthyType      = ChartNoteworthyType.Above
        trendData.noteworthyTrendType = ChartTrendType.Bearish
        trendData.noteworthyText      = "Overbought"

        trendData.buildTrendItemList(serialItemList)

        trendDataList.add(trendData)
    
        
        // oversold
    
        trendData = TrendData()

        // %K below 20 is flagged as oversold and marked bullish.
        trendData.compareValue        = 20.0
        trendData.noteworthyType      = ChartNoteworthyType.Below
        trendData.noteworthyTrendType = ChartTrendType.Bullish
        trendData.noteworthyText      = "Oversold"

        trendData.buildTrendItemList(serialItemList)

        trendDataList.add(trendData)


        // return values

        return trendDataList
    }

    override fun titleWithParams           (                                    ) : String
    {
        // With the defaults this gives "STOCHF %K(5) %D(3)". StockAlert.paramChartMapping uses
        // this string as a lookup key, so changing the format changes which alerts find this
        // chart.
        var title = "STOCHF"

        title += " " + "%K" + "(" + kPeriod   + ")"
        title += " " + "%D" + "(" + dPeriod   + ")"

        return title
    }

    override fun toChartParamList          (                                    ) : List<ChartParam>
    {
        val chartParamList = mutableListOf<ChartParam>()

        // The key names "kPeriod", "dPeriod", "kSerialColor" and "dSerialColor" are the same as
        // the dictionary keys; periods are passed as Double.
        var param = ChartParam.create("%K Period", kPeriod.toDouble(), "kPeriod", kSerialColor, "kSerialColor")
        chartParamList.add(param)

        param = ChartParam.create("%D Period", dPeriod.toDouble(), "dPeriod", dSerialColor, "dSerialColor")
        chartParamList.add(param)


        return chartParamList
    }

    override fun isSingleOutputSerial      (                                    ) : Boolean
    {
        // False because the chart produces two series, %K and %D.
        return false
    }
}
