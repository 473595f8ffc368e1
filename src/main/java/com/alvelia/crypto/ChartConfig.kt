/*
 * Describes how a stock chart is built and laid out: which price, volume, indicator, overlay and
 * candlestick charts are enabled, plus comparison symbols, colors, size ratios and the bar-merging
 * period. toChartDrawingList turns a quote into one styled drawing per pane chart. It merges
 * overlay and candlestick series into the price drawing and trims every series to the date window
 * of the chosen range. Configs are stored as JSON that keeps only the settings that differ from
 * baseChartConfig. They go either into the per-range, generic, backtesting and technical-analysis
 * slots of Setting.instance, or, for user configs, into the shared instanceAll list. The companion
 * builds the preset configs, loads instanceAll once when first used, and rewrites the whole list
 * after each successful save, delete or move.
 */
package com.alvelia.crypto

import com.beust.klaxon.Klaxon
import java.io.StringReader
import com.alvelia.crypto.Util.Companion.dateYear
import com.alvelia.crypto.Util.Companion.datetimeAddMonth
import com.alvelia.crypto.Util.Companion.datetimeAddYear
import com.alvelia.crypto.Util.Companion.dictionaryBoolean
import com.alvelia.crypto.Util.Companion.dictionaryDictionaryList
import com.alvelia.crypto.Util.Companion.dictionaryDouble
import com.alvelia.crypto.Util.Companion.dictionaryInt
import com.alvelia.crypto.Util.Companion.dictionaryString
import com.alvelia.crypto.Util.Companion.emptyDictionary
import com.alvelia.crypto.Util.Companion.jsonDecode
import com.alvelia.crypto.Util.Companion.jsonEncode
import com.alvelia.crypto.Util.Companion.jsonListDecode
import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import java.util.Date

/**
 * Same text as the name defaultTechnicalAnalysisChartConfig assigns.
 */
const val CHART_CONFIG_TECHNICAL_ANALYSIS_NAME = "Technical Analysis"
/**
 * Same text as the name genericChartConfig assigns and the name chartConfigByName and
 * chartConfigNameUsed look for.
 */
const val CHART_CONFIG_GENERIC_NAME = "Generic Chart Settings"
/**
 * Matches the highest key of lineWidthTextDictionary; a wider line gets an empty string from
 * chartLineWidthText.
 */
const val STOCK_CHART_CONFIG_LINE_WIDTH_MAX = 8
/**
 * Minutes per source bar for each range, the same figures defaultChartTimeInterval returns: 1440
 * is 60 * 24 minutes, and 10080 is seven times that.
 */
const val ONE_DAY_CHART_TIME_INTERVAL = 1
const val FIVE_DAY_CHART_TIME_INTERVAL = 5
const val ONE_MONTH_CHART_TIME_INTERVAL = 1440
const val MAX_YEAR_CHART_TIME_INTERVAL = 10080
const val THREE_MONTH_CHART_TIME_INTERVAL = 1440
const val SIX_MONTH_CHART_TIME_INTERVAL = 1440
const val ONE_YEAR_CHART_TIME_INTERVAL = 1440
const val TWO_YEAR_CHART_TIME_INTERVAL = 1440
const val FIVE_YEAR_CHART_TIME_INTERVAL = 10080

/**
 * Builds a config from the inline JSON through fromDictionary, so every top-level setting the JSON
 * leaves out takes the base config's value. The priceChart and volumeChart objects must stay in
 * the JSON, because fromDictionary casts them without a null fallback.
 */
fun createTestChartConfig() : ChartConfig = ChartConfig.fromDictionary(Klaxon().parseJsonObject(StringReader(
    """
{
  "chartConfigType": 2,
  "priceChart": {
	"className": "PriceChart",
	"priceSerial": {
	  "drawingType": 3,
	  "color": "0.14|0.45|0.08|0.88",
	  "clip": true
	}
  },
  "volumeChart": {
	"className": "VolumeChart",
	"volumeSerial": {
	  "drawingType": 6,
	  "color": "0.43|0.48|0.86|0.88"
	},
	"smaChart": {
	  "className": "SmaChart",
	  "enabled": false
	}
  },
  "indicatorChartList": [
	{
	  "className": "MacdChart"
	},
	{
	  "className": "RsiChart"
	}
  ],
  "overlayChartList": [
	{
	  "className": "SmaChart",
	  "color": "0.71|0.09|0.82|0.88"
	},
	{
	  "className": "SmaChart",
	  "period": 30,
	  "color": "0.35|0.71|0.47|0.88"
	}
  ],
  "candlestickChartList": [],
  "comparisonList": [
	{
	  "symbol": "^DJI",
	  "enabled": true,
	  "color": "0.33|0.71|0.96|1.00"
	}
  ]
}
	"""
) ))

/**
 * The field defaults here are neutral. baseChartConfig supplies the real reference values, which
 * toDictionary and fromDictionary compare against.
 */
class ChartConfig {
    var name : String = stringEmpty
    // Decides which storage slot saveChartConfig writes the config to.
    var chartConfigType : StockChartConfigType = StockChartConfigType.SystemGeneric
    // Also picks the minutes per bar through defaultChartTimeInterval, so it must be set before
    // setChartTimeInterval is called.
    var chartRange : StockChartRangeType = StockChartRangeType.OneDay
    // Flexible layout: height of each indicator pane as a fraction of the width; 0.12 at width 400
    // gives 48, minus the 2-point gap.
    var heightChartRatio : Double = 0.0
    // Flexible layout: height of the price pane as a fraction of the width.
    var heightPriceChartRatio : Double = 0.0
    // Fixed layout: the price pane's share of the height; 0 lets fixedHeightPriceChartHeightRatio
    // choose a share from the indicator count.
    var fixedHeightPriceChartRatio : Double = 0.0
    var fontSizeRatio : Double = 0.0
    // Share of the height left out of the fixed-layout split. toDictionary never writes it, so
    // clone resets it to the base value.
    var headerHeightRatio : Double = 0.0
    var barWidth : Double = 0.0
    var boldFont : Boolean = false
    // ARGB ints; toDictionary writes them through colorToString and fromDictionary reads them back
    // through stringToColor.
    var backgroundColor : Int = 0
    var gridColor : Int = 0
    var clipColor : Int = 0
    var gradientClip : Boolean = false
    var upDownClip : Boolean = false
    // Scaled by 0.00058 into each drawing's lineWidthRatio; it is truncated to an Int before it is
    // looked up in lineWidthTextDictionary.
    var lineWidth : Double = 0.0
    // Number of source bars merged into one drawn bar; 1 draws the bars as loaded.
    var unitPeriod : Int = 0
    var priceChart : PriceChart = PriceChart()
    var volumeChart : VolumeChart = VolumeChart()
    var indicatorChartList : MutableList<BaseChart> = mutableListOf<BaseChart>()
    var overlayChartList : MutableList<BaseChart> = mutableListOf<BaseChart>()
    var candlestickChartList : MutableList<BaseChart> = mutableListOf<BaseChart>()
    var comparisonList : MutableList<ComparisonStock> = mutableListOf<ComparisonStock>()
    // Both flags reach only the price chart drawing. Neither is serialized, so clone sets them
    // back to true.
    var showBrandName : Boolean = true
    var showRangeChange : Boolean = true
    /**
     * Builds one drawing per enabled chart that is not an overlay or candlestick pattern, in
     * enabledChartList order. Overlay and candlestick data are merged into the price chart drawing
     * instead. With unitPeriod above 1, the charts are built from a copy of the quote holding the
     * combined bars, so the caller's chartStockQuoteList keeps the loaded bars.
     */
    fun toChartDrawingList(stockQuote : StockQuote, chartRange : StockChartRangeType) : MutableList<ChartDrawing> {
        val chartDrawingList : MutableList<ChartDrawing> = mutableListOf<ChartDrawing>()
        val stockQuote = if (unitPeriod > 1) stockQuote.clone() else stockQuote
        if (unitPeriod > 1) {
            // Example: OneDay uses 1-minute bars, so unitPeriod 3 merges them into 3-minute bars
            // before any chart is computed.
            stockQuote.chartStockQuoteList = StockUtil.combineStockQuoteList(stockQuote.chartStockQuoteList, chartTimeInterval())
        }
        // With no bars there are no drawings at all, not empty panes.
        if (stockQuote.chartStockQuoteList.count() == 0) {
            return chartDrawingList
        }
        val chartDataList : MutableList<ChartData> = mutableListOf<ChartData>()
        val chartLegendList : MutableList<ChartLegendItem> = mutableListOf<ChartLegendItem>()
        // Stays null when the price chart is disabled, which skips the whole price-drawing block
        // below.
        var priceChartDrawing : ChartDrawing? = null
        for (chart in enabledChartList()) {
            // Writes the range into the config's own chart objects, which keep it after this call
            // returns.
            chart.chartRangeType = chartRange
            // Overlay and candlestick charts give series, not panes; they are gathered here for
            // the price drawing.
            if (chart.chartType == StockChartType.CandlestickPattern || chart.chartType == StockChartType.Overlay) {
                val overlayDataList : List<ChartData> = chart.toChartDataList(stockQuote)
                chartDataList += overlayDataList
                chartLegendList += ChartData.extractChartLegendList(overlayDataList)
                // Crossover trend series need both the global setting and the chart's own flag,
                // and only overlays get them.
                if (Setting.instance.priceChartShowCrossovers && chart.chartType == StockChartType.Overlay && chart.showCrossovers) {
                    chartDataList += chart.toTrendChartDataList(stockQuote)
                }
            } else {
                var chartDrawing : ChartDrawing = chart.toChartDrawing(stockQuote)
                if (chart is PriceChart) {
                    priceChartDrawing = chartDrawing
                }
                chartDrawing.chartLegendList = ChartData.extractChartLegendList(chartDrawing.chartDataList)
                // With the base lineWidth 3.0 this gives 0.00174.
                chartDrawing.lineWidthRatio = lineWidth * 0.00058
                chartDrawing.backgroundColor = backgroundColor
                chartDrawing.gridColor = gridColor
                chartDrawing.clipColor = clipColor
                chartDrawing.gradientClip = gradientClip
                chartDrawing.upDownClip = upDownClip
                // Comes from the app setting, not from the config, so every config gets the same
                // value.
                chartDrawing.revertUpDownClip = Setting.instance.revertStockUpDownColor
                chartDrawing.fontSizeRatio = fontSizeRatio
                chartDrawing.boldFont = boldFont
                chartDrawing.upColor = StockUtil.stockChartUpColor
                chartDrawing.downColor = StockUtil.stockChartDownColor
                chartDrawing.verticalLeftMarginRatio = 0.0001
                chartDrawingList += chartDrawing
            }
        }
        // If the price chart is disabled this block is skipped, and the overlay and candlestick
        // series collected above are not drawn.
        if (priceChartDrawing != null) {
            (priceChartDrawing as ChartDrawing).chartDataList.addAll(chartDataList)
            (priceChartDrawing as ChartDrawing).chartLegendList = chartLegendList
            (priceChartDrawing as ChartDrawing).showBrandName = showBrandName
            (priceChartDrawing as ChartDrawing).showRangeChange = showRangeChange
            (priceChartDrawing as ChartDrawing).horizontalFullValue = true
            (priceChartDrawing as ChartDrawing).title = priceChartTitle(StockUtil.stockQuoteDisplayName(stockQuote))
            // The list cannot be empty here, because the price drawing was appended to it. The
            // last drawing in the list gets the X axis labels.
            var lastChartDrawing : ChartDrawing = chartDrawingList[chartDrawingList.count() - 1]
            lastChartDrawing.showAxisLabelX = true
            // On one-day charts the previous close becomes the base value, but only when it is
            // above zero.
            if (chartRange == StockChartRangeType.OneDay && stockQuote.previousClose > 0.0) {
                (priceChartDrawing as ChartDrawing).baseValue = stockQuote.previousClose
            }
            if (chartRange == StockChartRangeType.FiveDay) {
                lastChartDrawing.showFirstAxisDate = true
            }
        }
        // Cuts each drawing's series to the window calculateStockQuoteList finds for this range,
        // using the bars after any merging.
        if (StockUtil.isExtractableChartRange(chartRange)) {
            var calculateInfo : MutableMap<String, Int> = calculateStockQuoteList(stockQuote.chartStockQuoteList, chartRange)
            var start : Int = calculateInfo["start"]!!
            var length : Int = calculateInfo["length"]!!
            for (chartDrawing in chartDrawingList) {
                chartDrawing.chartDataList = ChartData.extractChartDataList(chartDrawing.chartDataList, start, length)
            }
        }
        return chartDrawingList
    }
    // Maps each enabled chart's series under its titleWithParams() key, trimmed to the range
    // window like toChartDrawingList.
    fun toTaChartDataDictionary(stockQuote : StockQuote, chartRange : StockChartRangeType) : MutableMap<String, Any> {
        var chartDataDictionary : MutableMap<String, Any> = mutableMapOf()
        var stockQuoteList : MutableList<StockQuote> = mutableListOf<StockQuote>()
        // The merged bars decide only the empty check and the window; each chart below still
        // computes from stockQuote as it was passed in.
        if (unitPeriod == 1) {
            stockQuoteList = stockQuote.chartStockQuoteList.toMutableList()
        } else {
            stockQuoteList = StockUtil.combineStockQuoteList(stockQuote.chartStockQuoteList, chartTimeInterval())
        }
        if (stockQuoteList.count() == 0) {
            return chartDataDictionary
        }
        var compareDataDictionary : MutableMap<String, Any> = mutableMapOf()
        for (chart in enabledChartList()) {
            chart.chartRangeType = chartRange
            var chartDataList : List<ChartData> = chart.toChartDataList(stockQuote)
            // Charts with the same titleWithParams() overwrite each other, and the later one in
            // enabledChartList order wins.
            compareDataDictionary[chart.titleWithParams()] = chartDataList
        }
        if (StockUtil.isExtractableChartRange(chartRange)) {
            var calculateInfo : MutableMap<String, Int> = calculateStockQuoteList(stockQuoteList, chartRange)
            var start : Int = calculateInfo["start"]!!
            var length : Int = calculateInfo["length"]!!
            for (entry in compareDataDictionary.entries) {
                var key  = entry.key
                var chartData : MutableList<ChartData> = entry.value as? MutableList<ChartData> ?: continue
                // Each trimmed series is stored twice: under key:name and under the bare key. The
                // bare key ends up holding the chart's last series, so series A and B give key:A,
                // key:B and key holding B.
                for (item in ChartData.extractChartDataList(chartData, start, length)) {
                    chartDataDictionary[key] = item
                    var titleWithParams : String = String.format("%s:%s", key, item.name)
                    chartDataDictionary[titleWithParams] = item
                }
            }
        }
        return chartDataDictionary
    }
    // Copies through toDictionary and fromDictionary, so the fields toDictionary skips
    // (headerHeightRatio, barWidth, showBrandName, showRangeChange) come back with their defaults.
    fun clone() : ChartConfig {
        return fromDictionary(toDictionary() as MutableMap<String, Any>)
    }
    // Assigns the same chart objects and list instances rather than copies, so list edits made
    // through either config show in both. name, headerHeightRatio, barWidth and the two show flags
    // are not copied.
    fun copyPropertyTo(chartConfig : ChartConfig) {
        chartConfig.chartConfigType = chartConfigType
        chartConfig.priceChart = priceChart
        chartConfig.volumeChart = volumeChart
        chartConfig.chartRange = chartRange
        chartConfig.heightChartRatio = heightChartRatio
        chartConfig.heightPriceChartRatio = heightPriceChartRatio
        chartConfig.fixedHeightPriceChartRatio = fixedHeightPriceChartRatio
        chartConfig.fontSizeRatio = fontSizeRatio
        chartConfig.boldFont = boldFont
        chartConfig.backgroundColor = backgroundColor
        chartConfig.gridColor = gridColor
        chartConfig.clipColor = clipColor
        chartConfig.gradientClip = gradientClip
        chartConfig.upDownClip = upDownClip
        chartConfig.lineWidth = lineWidth
        chartConfig.unitPeriod = unitPeriod
        chartConfig.indicatorChartList = indicatorChartList
        chartConfig.overlayChartList = overlayChartList
        chartConfig.candlestickChartList = candlestickChartList
        chartConfig.comparisonList = comparisonList
    }
    val hashText : String
        get() {
            // Changes whenever a serialized setting or chart changes; settings that toDictionary
            // leaves out do not affect it.
            return TextUtil.md5(jsonEncode(toDictionary()))
        }
    val hasComparisonStock : Boolean
        get() {
            for (comparisonStock in comparisonList) {
                if (comparisonStock.enabled) {
                    return true
                }
            }
            return false
        }
    // Indicators and overlays may be added more than once, but a candlestick pattern is skipped
    // when one with the same name is already there. Charts of any other type are ignored, so price
    // and volume charts cannot be added this way.
    fun addChart(chart : BaseChart) {
        when (chart.chartType) {
            StockChartType.Indicator -> {
                indicatorChartList.add(chart)
            }
            StockChartType.Overlay -> {
                overlayChartList.add(chart)
            }
            StockChartType.CandlestickPattern -> {
                var exist : Boolean = false
                for (item in candlestickChartList) {
                    if (item.name == chart.name) {
                        exist = true
                        break
                    }
                }
                if (!exist) {
                    candlestickChartList.add(chart)
                }
            }
            else -> {
            }
        }
    }
    fun removeChart(chart : BaseChart) {
        when (chart.chartType) {
            StockChartType.Indicator -> {
                // remove drops the first element equal to chart; a chart that is not in its list
                // changes nothing.
                indicatorChartList.remove(chart)
            }
            StockChartType.Overlay -> {
                overlayChartList.remove(chart)
            }
            StockChartType.CandlestickPattern -> {
                candlestickChartList.remove(chart)
            }
            else -> {
            }
        }
    }
    // Collects trend points from every enabled chart, price and volume included, and skips points
    // whose trend is 0.0.
    fun toTrendChartItemList(stockQuote : StockQuote) : MutableList<ChartItem> {
        val chartItemList : MutableList<ChartItem> = mutableListOf<ChartItem>()
        val chartDataList : MutableList<ChartData> = mutableListOf<ChartData>()
        for (chart in enabledChartList()) {
            chartDataList += chart.toTrendChartDataList(stockQuote)
        }
        for (chartData in chartDataList) {
            for (item in chartData.chartItemList) {
                if (item.trend == 0.0) {
                    continue
                }
                chartItemList += item
            }
        }
        if (chartItemList.count() > 1) {
            // sortBy is stable, so points with the same date keep the chart order.
            chartItemList.sortBy { it.date }
        }
        return chartItemList
    }
    // Only indicator, overlay and candlestick charts contribute, in that order; unlike
    // toTrendChartItemList, price and volume are left out.
    fun toStockTrendItemList(stockQuote : StockQuote) : MutableList<List<StockTrendItem>> {
        val stockTrendItemList : MutableList<List<StockTrendItem>> = mutableListOf<List<StockTrendItem>>()
        for (chart in indicatorChartList) {
            if (chart.enabled) {
                stockTrendItemList += chart.toStockTrendItemList(stockQuote)
            }
        }
        for (chart in overlayChartList) {
            if (chart.enabled) {
                stockTrendItemList += chart.toStockTrendItemList(stockQuote)
            }
        }
        for (chart in candlestickChartList) {
            if (chart.enabled) {
                stockTrendItemList += chart.toStockTrendItemList(stockQuote)
            }
        }
        return stockTrendItemList
    }
    // The order is price, volume, indicators, overlays, candlesticks. toChartDrawingList builds
    // panes in this order, and findChart counts matches in it.
    fun enabledChartList() : MutableList<BaseChart> {
        val chartList : MutableList<BaseChart> = mutableListOf<BaseChart>()
        val allChartList : MutableList<BaseChart> = mutableListOf<BaseChart>()
        allChartList += priceChart
        allChartList += volumeChart
        allChartList += indicatorChartList
        allChartList += overlayChartList
        allChartList += candlestickChartList
        for (chart in allChartList) {
            if (chart.enabled) {
                chartList += chart
            }
        }
        return chartList
    }
    // Same filter as enabledChartList, but without the price and volume charts.
    fun enabledTaChartList() : MutableList<BaseChart> {
        val chartList : MutableList<BaseChart> = mutableListOf<BaseChart>()
        val allChartList : MutableList<BaseChart> = mutableListOf<BaseChart>()
        allChartList += indicatorChartList
        allChartList += overlayChartList
        allChartList += candlestickChartList
        for (chart in allChartList) {
            if (chart.enabled) {
                chartList += chart
            }
        }
        return chartList
    }
    fun enabledComparisonStockList() : MutableList<ComparisonStock> {
        val list : MutableList<ComparisonStock> = mutableListOf<ComparisonStock>()
        for (stock in comparisonList) {
            if (stock.enabled) {
                list += stock
            }
        }
        return list
    }
    // Counts enabled Indicator charts and subtracts one, so two indicators give 1 and none gives
    // -1. Both layout methods use this as the number of panes placed after the price pane.
    fun countOfSameHeightChart() : Int {
        var count : Int = 0
        for (chart in enabledChartList()) {
            if (chart.chartType == StockChartType.Indicator) {
                count++
            }
        }
        count--
        return count
    }
    // Example: with fixedHeightPriceChartRatio 0 and countOfSameHeightChart() equal to 2, the
    // price pane takes 0.725 of the height. Each extra pane lowers the share by 0.125, and a count
    // above 4 or below 0 gives 0.4. A non-zero stored ratio is returned as it is.
    fun fixedHeightPriceChartHeightRatio() : Double {
        var ratio : Double = fixedHeightPriceChartRatio
        if (ratio == 0.0) {
            var countOfIndicatorChart : Int = countOfSameHeightChart()
            when (countOfIndicatorChart) {
                0 -> {
                    ratio = 1.0
                }
                1 -> {
                    ratio = 0.85
                }
                2 -> {
                    ratio = 0.725
                }
                3 -> {
                    ratio = 0.6
                }
                4 -> {
                    ratio = 0.475
                }
                else -> {
                    ratio = 0.4
                }
            }
        }
        return ratio
    }
    // With a single enabled chart the whole size is returned as one rectangle.
    fun fixedRatioChartRectList(size : CGSize) : MutableList<CGRect> {
        if (enabledChartList().count() == 1) {
            return mutableListOf(CGRectMake(0.0, 0.0, size.width, size.height))
        }
        val rectList : MutableList<CGRect> = mutableListOf<CGRect>()
        var lastRect : CGRect
        var countOfIndicatorChart : Int = countOfSameHeightChart()
        var chartHeight : Double = size.height * (1.0 - headerHeightRatio)
        var heightRatio : Double = fixedHeightPriceChartHeightRatio()
        // Example: size 400x1000, no header, count 2 and ratio 0.725 give heights 725, 135.5 and
        // 135.5 at y 0, 727 and 864.5, ending exactly at 1000.
        var indicatorHeight : Double = (1.0 - heightRatio) / countOfIndicatorChart.toDouble() * chartHeight - 2.0
        var y : Double = 0.0
        lastRect = CGRectMake(0.0, y, size.width, chartHeight * heightRatio)
        rectList += lastRect
        // Each pane starts 2 points below the previous one; that gap is why 2.0 is subtracted from
        // indicatorHeight.
        for (i in 0..<countOfIndicatorChart) {
            y = lastRect.origin.y + lastRect.size.height + 2.0
            lastRect = CGRectMake(0.0, y, size.width, indicatorHeight)
            rectList += lastRect
        }
        return rectList
    }
    // Heights come from the width, not the height. A single enabled chart gets the given size
    // unchanged.
    fun flexibleChartRectList(size : CGSize) : MutableList<CGRect> {
        if (enabledChartList().count() == 1) {
            return mutableListOf(CGRectMake(0.0, 0.0, size.width, size.height))
        }
        val rectList : MutableList<CGRect> = mutableListOf<CGRect>()
        var lastRect : CGRect
        var countOfIndicatorChart : Int = countOfSameHeightChart()
        var x : Double = 0.0
        var y : Double = 0.0
        var width : Double = size.width
        // Example: width 400, heightPriceChartRatio 0.5 and heightChartRatio 0.12 give a 200-high
        // price pane, then 46-high panes, each starting 2 below the one before.
        var height : Double = size.width * heightPriceChartRatio
        lastRect = CGRectMake(x, y, width, height)
        rectList += lastRect
        for (i in 0..<countOfIndicatorChart) {
            x = 0.0
            y = lastRect.origin.y + lastRect.size.height + 2.0
            width = size.width
            height = size.width * heightChartRatio - 2.0
            lastRect = CGRectMake(x, y, width, height)
            rectList += lastRect
        }
        return rectList
    }
    // Bounding size taken from the last rectangle; in the example above, one extra pane gives 400
    // by 248.
    fun flexibleChartSize(size : CGSize) : CGSize {
        var rectList : MutableList<CGRect> = flexibleChartRectList(size)
        var lastRect : CGRect = rectList[rectList.count() - 1]
        return CGSizeMake(lastRect.origin.x + lastRect.size.width, lastRect.origin.y + lastRect.size.height)
    }
    // Passes a height of 0, because the multi-pane flexible layout reads only the width.
    fun flexibleChartHeight(width : Double) : Double {
        var rectList : MutableList<CGRect> = flexibleChartRectList(CGSizeMake(width, 0.0))
        var lastRect : CGRect = rectList[rectList.count() - 1]
        return lastRect.origin.y + lastRect.size.height
    }
    // Integer division: on FiveDay (5 minutes per bar), 15 gives unitPeriod 3, while 12 gives 2,
    // after which chartTimeInterval reports 10. chartRange must be set first.
    fun setChartTimeInterval(timeInterval : Int) {
        unitPeriod = timeInterval / Companion.defaultChartTimeInterval(chartRange)
    }
    fun chartTimeInterval() : Int {
        return unitPeriod * Companion.defaultChartTimeInterval(chartRange)
    }
    // A drawing type missing from lineTypeTextDictionary gives an empty string.
    fun chartLineTypeText() : String {
        return lineTypeTextDictionary[priceChart.priceSerial.drawingType.value] ?: stringEmpty
    }
    // lineWidth is truncated first, so 3.7 shows as "3 dots". The 9.0 set by compactChartConfig
    // has no entry and gives an empty string.
    fun chartLineWidthText() : String {
        return lineWidthTextDictionary[lineWidth.toInt()] ?: stringEmpty
    }
    // unitPeriod values outside 1 to 8 give an empty string.
    fun chartUnitPeriodText() : String {
        return unitPeriodTextDictionary[unitPeriod] ?: stringEmpty
    }
    fun chartScaleTypeText() : String {
        if (priceChart.semiLogOrdinateAxis) {
            return "Log"
        } else {
            return "Linear"
        }
    }
    fun chartPercentageText() : String {
        if (priceChart.percentageOrdinateAxis) {
            return "Percentage"
        } else {
            return "Price"
        }
    }
    // Example: title T with both flags set gives "T (R - % Log)", where R is the range text; with
    // neither flag it gives "T (R)".
    fun priceChartTitle(title : String) : String {
        var rangeText : String = StockUtil.chartRangeText(chartRange)
        if (priceChart.semiLogOrdinateAxis) {
            if (priceChart.percentageOrdinateAxis) {
                return "$title ($rangeText - % Log)"
            }
            return "$title ($rangeText - Log)"
        }
        if (priceChart.percentageOrdinateAxis) {
            return "$title ($rangeText - %)"
        }
        return "$title ($rangeText)"
    }
    // Compares simple class names among enabled charts only, and atIndex counts matches in
    // enabledChartList order. When nothing matches, a new BaseChart is returned rather than null.
    fun findChart(className : String, atIndex : Int = 0) : BaseChart {
        var index : Int = 0
        for (chart in enabledChartList()) {
            if (chart::class.simpleName == className) {
                if (index == atIndex) {
                    return chart
                }
                index++
            }
        }
        return BaseChart()
    }
    // Only values that differ from the base config are written, except the chart lists
    fun toDictionary() : JsonObject {
        val dictionary : JsonObject = JsonObject()
        // Each call builds a fresh base config to compare against.
        val defaultConfig : ChartConfig = baseChartConfig()
        // name and type are always written, even when they equal the base values.
        dictionary["name"] = name
        dictionary["chartConfigType"] = chartConfigType.value
        if (chartRange != defaultConfig.chartRange) {
            dictionary["chartRange"] = chartRange.value
        }
        if (heightChartRatio != defaultConfig.heightChartRatio) {
            dictionary["heightChartRatio"] = heightChartRatio
        }
        if (heightPriceChartRatio != defaultConfig.heightPriceChartRatio) {
            dictionary["heightPriceChartRatio"] = heightPriceChartRatio
        }
        if (fixedHeightPriceChartRatio != defaultConfig.fixedHeightPriceChartRatio) {
            dictionary["fixedHeightPriceChartRatio"] = fixedHeightPriceChartRatio
        }
        if (fontSizeRatio != defaultConfig.fontSizeRatio) {
            dictionary["fontSizeRatio"] = fontSizeRatio
        }
        if (boldFont != defaultConfig.boldFont) {
            dictionary["boldFont"] = boldFont
        }
        if (backgroundColor != defaultConfig.backgroundColor) {
            // Colors are compared as ints but written as text through colorToString.
            dictionary["backgroundColor"] = colorToString(backgroundColor)
        }
        if (gridColor != defaultConfig.gridColor) {
            dictionary["gridColor"] = colorToString(gridColor)
        }
        if (clipColor != defaultConfig.clipColor) {
            dictionary["clipColor"] = colorToString(clipColor)
        }
        if (gradientClip != defaultConfig.gradientClip) {
            dictionary["gradientClip"] = gradientClip
        }
        if (upDownClip != defaultConfig.upDownClip) {
            dictionary["upDownClip"] = upDownClip
        }
        if (lineWidth != defaultConfig.lineWidth) {
            dictionary["lineWidth"] = lineWidth
        }
        if (unitPeriod != defaultConfig.unitPeriod) {
            dictionary["unitPeriod"] = unitPeriod
        }
        // Always written, because fromDictionary requires both objects to be present.
        dictionary["priceChart"] = priceChart.toCompactDictionary()
        dictionary["volumeChart"] = volumeChart.toCompactDictionary()
        dictionary["indicatorChartList"] = BaseChart.toDictionaryList(indicatorChartList)
        dictionary["overlayChartList"] = BaseChart.toDictionaryList(overlayChartList)
        dictionary["candlestickChartList"] = BaseChart.toDictionaryList(candlestickChartList)
        dictionary["comparisonList"] = ComparisonStock.toDictionaryList(comparisonList)
        return dictionary
    }
    // Uses ==, which is identity here because ChartConfig does not override equals; so a clone of
    // a stored config is not in storage.
    fun isInStorage() : Boolean {
        for (chartConfig in instanceAll) {
            if (chartConfig == this) {
                return true
            }
        }
        return false
    }
    // Matches by name only and returns the first match.
    fun counterpartInStorage() : ChartConfig? {
        for (chartConfig in instanceAll) {
            if (chartConfig.name == name) {
                return chartConfig
            }
        }
        return null
    }
    fun stockChartConfigInStorage() : ChartConfig? {
        return if (isInStorage()) this else counterpartInStorage()
    }
    companion object {
        /**
         * Must stay declared before instanceAll: companion properties initialize in declaration
         * order, and loadAll reads this list.
         */
        val defaultUserChartConfigList : MutableList<ChartConfig> = defaultUserChartConfigList()
        /**
         * Loaded from Setting.instance the first time the companion is used and then kept in
         * memory; every storage method below edits this list.
         */
        val instanceAll : MutableList<ChartConfig> = loadAll()
        /**
         * Keys are ChartDrawingType values, read by chartLineTypeText.
         */
        var lineTypeTextDictionary : Map<Int, String> = mapOf<Int, String>(1 to "Line", 2 to "Candles", 3 to "OHLC", 4 to "Heikin Ashi")
        val lineWidthTextDictionary : Map<Int, String> = mapOf<Int, String>(1 to "1 dot", 2 to "2 dots", 3 to "3 dots", 4 to "4 dots", 5 to "5 dots", 6 to "6 dots", 7 to "7 dots", 8 to "8 dots")
        var chartScaleTextDictionary : Map<Int, String> = mapOf<Int, String>(0 to "Linear", 1 to "Log")
        var chartPercentageTextDictionary : Map<Int, String> = mapOf<Int, String>(0 to "Price", 1 to "Percentage")
        var unitPeriodTextDictionary : Map<Int, String> = mapOf<Int, String>(1 to "1 period", 2 to "2 periods", 3 to "3 periods", 4 to "4 periods", 5 to "5 periods", 6 to "6 periods", 7 to "7 periods", 8 to "8 periods")
        /**
         * Reference values that toDictionary leaves out and fromDictionary fills back in. Changing
         * one here changes how every stored config without that key is read.
         */
        fun baseChartConfig() : ChartConfig {
            var instance : ChartConfig = ChartConfig()
            instance.chartConfigType = StockChartConfigType.SystemGeneric
            instance.chartRange = StockChartRangeType.OneDay
            instance.heightChartRatio = 0.12
            instance.heightPriceChartRatio = 0.5
            instance.fixedHeightPriceChartRatio = 0.0
            instance.fontSizeRatio = 0.0148
            instance.boldFont = false
            instance.backgroundColor = 0
            instance.gridColor = 0xffd7e2eb.toInt()
            instance.clipColor = 0x4c9ed3ff.toInt()
            instance.gradientClip = true
            instance.upDownClip = true
            instance.lineWidth = 3.0
            instance.unitPeriod = 1
            instance.headerHeightRatio = 0.0
            instance.barWidth = 0.0
            instance.showBrandName = true
            instance.showRangeChange = true
            instance.priceChart = PriceChart.defaultChart()
            instance.volumeChart = VolumeChart.defaultChart()
            instance.indicatorChartList = mutableListOf<BaseChart>()
            instance.overlayChartList = mutableListOf<BaseChart>()
            instance.candlestickChartList = mutableListOf<BaseChart>()
            instance.comparisonList = mutableListOf<ComparisonStock>()
            return instance
        }
        /**
         * The base config plus MACD and RSI panes and two SMA overlays with periods 10 and 30.
         */
        fun defaultChartConfig() : ChartConfig {
            var instance : ChartConfig = baseChartConfig()
            instance.indicatorChartList = mutableListOf<BaseChart>()
            instance.indicatorChartList.add(MacdChart.defaultChart())
            instance.indicatorChartList.add(RsiChart.defaultChart())
            instance.overlayChartList = mutableListOf<BaseChart>()
            var smaChart10 : SmaChart = SmaChart.defaultChart()
            smaChart10.period = 10
            smaChart10.color = 0xe0b416d2.toInt()
            instance.overlayChartList.add(smaChart10)
            var smaChart30 : SmaChart = SmaChart.defaultChart()
            smaChart30.period = 30
            smaChart30.color = 0xe05ab678.toInt()
            instance.overlayChartList.add(smaChart30)
            instance.candlestickChartList = mutableListOf<BaseChart>()
            return instance
        }
        /**
         * The two casts need both SMA overlays of defaultChartConfig to be found as enabled
         * charts. Ranges with empty branches keep the periods 10 and 30.
         */
        fun defaultRangeChartConfig(chartRange : StockChartRangeType) : ChartConfig {
            var instance : ChartConfig = defaultChartConfig()
            instance.chartRange = chartRange
            instance.name = StockUtil.chartRangeText(chartRange)
            var smaChart1 : SmaChart = instance.findChart("SmaChart", 0) as SmaChart
            var smaChart2 : SmaChart = instance.findChart("SmaChart", 1) as SmaChart
            when (chartRange) {
                StockChartRangeType.OneDay -> {
                    smaChart1.period = 30
                    smaChart2.period = 50
                }
                StockChartRangeType.FiveDay -> {
                }
                StockChartRangeType.OneMonth -> {
                    smaChart1.period = 10
                    smaChart2.period = 50
                    // One month also switches the price series to OHLC bars and adds a zigzag
                    // overlay.
                    instance.priceChart.priceSerial.drawingType = ChartDrawingType.Ohlc
                    instance.overlayChartList.add(ZigzagChart.defaultChart())
                }
                StockChartRangeType.ThreeMonth -> {
                    smaChart1.period = 30
                    smaChart2.period = 50
                }
                StockChartRangeType.SixMonth -> {
                    smaChart1.period = 50
                    smaChart2.period = 100
                }
                StockChartRangeType.YearToDate -> {
                }
                StockChartRangeType.OneYear -> {
                    smaChart1.period = 50
                    smaChart2.period = 200
                }
                StockChartRangeType.TwoYear -> {
                    smaChart1.period = 50
                    smaChart2.period = 200
                    instance.overlayChartList.add(VwapChart.defaultChart())
                }
                StockChartRangeType.FiveYear -> {
                }
                StockChartRangeType.Max -> {
                }
                StockChartRangeType.MinutelyOne -> {
                }
                StockChartRangeType.MinutelyFive -> {
                }
                StockChartRangeType.MinutelyFifteen -> {
                }
                StockChartRangeType.MinutelyThirty -> {
                }
                StockChartRangeType.Hourly -> {
                }
                StockChartRangeType.Daily -> {
                }
                StockChartRangeType.Weekly -> {
                }
            }
            return instance
        }
        /**
         * A new config is built on each read; it holds TaUtil's indicator, overlay and candlestick
         * lists.
         */
        val completeChartConfig : ChartConfig
            get() {
                var instance : ChartConfig = baseChartConfig()
                instance.priceChart = PriceChart.defaultChart()
                instance.volumeChart = VolumeChart.defaultChart()
                instance.indicatorChartList = TaUtil.indicatorChartList
                instance.overlayChartList = TaUtil.paramOverlayChartList
                instance.candlestickChartList = TaUtil.candlestickChartList
                return instance
            }
        fun defaultTechnicalAnalysisChartConfig() : ChartConfig {
            var instance : ChartConfig = baseChartConfig()
            instance.name = "Technical Analysis"
            instance.indicatorChartList = TaUtil.indicatorChartList
            instance.overlayChartList = TaUtil.paramOverlayChartList
            instance.candlestickChartList = TaUtil.candlestickChartList
            return instance
        }
        /**
         * Serialized the same way as stored user configs, so only settings that differ from the
         * base are included.
         */
        fun defaultUserChartConfigDictionaryList() : JsonArray<JsonObject> {
            return toDictionaryList(defaultUserChartConfigList())
        }
        /**
         * Five preset user configs. They are built once into defaultUserChartConfigList, which
         * loadAll uses when no user list is stored.
         */
        fun defaultUserChartConfigList() : MutableList<ChartConfig> {
            var list : MutableList<ChartConfig> = mutableListOf<ChartConfig>()
            var item1 : ChartConfig
            var comparisonStock1 : ComparisonStock
            item1 = baseChartConfig()
            item1.chartConfigType = StockChartConfigType.User
            item1.name = "Comparison with NASDAQ"
            item1.priceChart.priceSerial.drawingType = ChartDrawingType.Line
            // The comparison series takes the first color of the drawing's default color list.
            var color1 : Int = ChartDrawing.defaultChartColorList[0]
            comparisonStock1 = ComparisonStock()
            comparisonStock1.symbol = "^IXIC"
            comparisonStock1.color = color1
            comparisonStock1.enabled = true
            item1.comparisonList = mutableListOf<ComparisonStock>()
            (item1.comparisonList.add(comparisonStock1))
            list.add(item1)
            var item2 : ChartConfig
            item2 = baseChartConfig()
            item2.chartConfigType = StockChartConfigType.User
            item2.name = "Guppy Multiple Moving Average"
            item2.priceChart.priceSerial.drawingType = ChartDrawingType.HeikinAshi
            // Twelve EMA overlays follow: six short periods from 3 to 15 in one color and six long
            // periods from 30 to 60 in another.
            var emaChart1 : EmaChart = EmaChart.defaultChart()
            emaChart1.period = 3
            emaChart1.color = 0xe05844e4.toInt()
            item2.overlayChartList.add(emaChart1)
            var emaChart2 : EmaChart = EmaChart.defaultChart()
            emaChart2.period = 5
            emaChart2.color = 0xe05844e4.toInt()
            item2.overlayChartList.add(emaChart2)
            var emaChart3 : EmaChart = EmaChart.defaultChart()
            emaChart3.period = 8
            emaChart3.color = 0xe05844e4.toInt()
            item2.overlayChartList.add(emaChart3)
            var emaChart4 : EmaChart = EmaChart.defaultChart()
            emaChart4.period = 10
            emaChart4.color = 0xe05844e4.toInt()
            item2.overlayChartList.add(emaChart4)
            var emaChart5 : EmaChart = EmaChart.defaultChart()
            emaChart5.period = 12
            emaChart5.color = 0xe05844e4.toInt()
            item2.overlayChartList.add(emaChart5)
            var emaChart6 : EmaChart = EmaChart.defaultChart()
            emaChart6.period = 15
            emaChart6.color = 0xe05844e4.toInt()
            item2.overlayChartList.add(emaChart6)
            var emaChart7 : EmaChart = EmaChart.defaultChart()
            emaChart7.period = 30
            emaChart7.color = 0xe0ff444e.toInt()
            item2.overlayChartList.add(emaChart7)
            var emaChart8 : EmaChart = EmaChart.defaultChart()
            emaChart8.period = 35
            emaChart8.color = 0xe0ff444e.toInt()
            item2.overlayChartList.add(emaChart8)
            var emaChart9 : EmaChart = EmaChart.defaultChart()
            emaChart9.period = 40
            emaChart9.color = 0xe0ff444e.toInt()
            item2.overlayChartList.add(emaChart9)
            var emaChart10 : EmaChart = EmaChart.defaultChart()
            emaChart10.period = 45
            emaChart10.color = 0xe0ff444e.toInt()
            item2.overlayChartList.add(emaChart10)
            var emaChart11 : EmaChart = EmaChart.defaultChart()
            emaChart11.period = 50
            emaChart11.color = 0xe0ff444e.toInt()
            item2.overlayChartList.add(emaChart11)
            var emaChart12 : EmaChart = EmaChart.defaultChart()
            emaChart12.period = 60
            emaChart12.color = 0xe0ff444e.toInt()
            item2.overlayChartList.add(emaChart12)
            list.add(item2)
            var item3 : ChartConfig
            item3 = baseChartConfig()
            item3.chartConfigType = StockChartConfigType.User
            item3.name = "Parabolic SAR"
            item3.priceChart.priceSerial.drawingType = ChartDrawingType.Ohlc
            item3.overlayChartList.add(SarChart.defaultChart())
            item3.indicatorChartList.add(MacdChart.defaultChart())
            item3.indicatorChartList.add(RsiChart.defaultChart())
            var smaChart : SmaChart = SmaChart.defaultChart()
            smaChart.period = 63
            smaChart.color = 0xe0b416d2.toInt()
            item3.overlayChartList.add(smaChart)
            list.add(item3)
            var item4 : ChartConfig
            item4 = baseChartConfig()
            item4.chartConfigType = StockChartConfigType.User
            item4.name = "Moving Average Crossover"
            item4.priceChart.priceSerial.drawingType = ChartDrawingType.HeikinAshi
            item4.indicatorChartList.add(MacdChart.defaultChart())
            item4.indicatorChartList.add(RsiChart.defaultChart())
            item4.indicatorChartList.add(TrixChart.defaultChart())
            var emaChart13 = EmaChart.defaultChart()
            emaChart13.period = 16
            emaChart13.color = 0xe053b6f5.toInt()
            item4.overlayChartList.add(emaChart13)
            var emaChart14 = EmaChart.defaultChart()
            emaChart14.period = 32
            emaChart14.color = 0xe0b416d2.toInt()
            item4.overlayChartList.add(emaChart14)
            var emaChart15 = EmaChart.defaultChart()
            emaChart15.period = 64
            emaChart15.color = 0xe06e7adc.toInt()
            item4.overlayChartList.add(emaChart15)
            list.add(item4)
            var item5 : ChartConfig
            item5 = baseChartConfig()
            item5.chartConfigType = StockChartConfigType.User
            item5.name = "Bollinger Bands"
            item5.priceChart.priceSerial.drawingType = ChartDrawingType.HeikinAshi
            item5.overlayChartList.add(BbandsChart.defaultChart())
            item5.indicatorChartList.add(MacdChart.defaultChart())
            item5.indicatorChartList.add(MomChart.defaultChart())
            list.add(item5)
            return list
        }
        /**
         * Maps chart title to chart name for each candlestick chart of completeChartConfig; when
         * two share a title, the last name is kept.
         */
        fun candlestickNameMapping() : Map<String, String> {
            var mapping : MutableMap<String, String> = mutableMapOf<String, String>()
            for (chart in completeChartConfig.candlestickChartList) {
                mapping[chart.title] = chart.name
            }
            return mapping
        }
        /**
         * Minutes per source bar for each range. Every branch sets a non-zero value, which
         * setChartTimeInterval divides by.
         */
        fun defaultChartTimeInterval(chartRange : StockChartRangeType) : Int {
            var minutes : Int = 0
            when (chartRange) {
                StockChartRangeType.OneDay -> {
                    minutes = 1
                }
                StockChartRangeType.FiveDay -> {
                    minutes = 5
                }
                StockChartRangeType.OneMonth -> {
                    minutes = 60 * 24
                }
                StockChartRangeType.ThreeMonth -> {
                    minutes = 60 * 24
                }
                StockChartRangeType.SixMonth -> {
                    minutes = 60 * 24
                }
                StockChartRangeType.YearToDate -> {
                    minutes = 60 * 24
                }
                StockChartRangeType.OneYear -> {
                    minutes = 60 * 24
                }
                StockChartRangeType.TwoYear -> {
                    minutes = 60 * 24
                }
                StockChartRangeType.FiveYear -> {
                    minutes = 10080
                }
                StockChartRangeType.Max -> {
                    minutes = 10080
                }
                StockChartRangeType.MinutelyOne -> {
                    minutes = 1
                }
                StockChartRangeType.MinutelyFive -> {
                    minutes = 1
                }
                StockChartRangeType.MinutelyFifteen -> {
                    minutes = 1
                }
                StockChartRangeType.MinutelyThirty -> {
                    minutes = 1
                }
                StockChartRangeType.Hourly -> {
                    minutes = 1
                }
                StockChartRangeType.Daily -> {
                    minutes = 60 * 24
                }
                StockChartRangeType.Weekly -> {
                    minutes = 10080
                }
            }
            return minutes
        }
        /**
         * Offers nine ranges, keyed by the enum's integer value as a string. YearToDate and the
         * minutely, hourly, daily and weekly ranges are not in the list.
         */
        fun chartRangeKeyValueList() : MutableList<KeyValuePair> {
            var keyValuePairs : MutableList<KeyValuePair> = mutableListOf<KeyValuePair>()
            appendKeyValuePair(StockChartRangeType.OneDay.value.toString(), StockUtil.chartRangeText(StockChartRangeType.OneDay), keyValuePairs)
            appendKeyValuePair(StockChartRangeType.FiveDay.value.toString(), StockUtil.chartRangeText(StockChartRangeType.FiveDay), keyValuePairs)
            appendKeyValuePair(StockChartRangeType.OneMonth.value.toString(), StockUtil.chartRangeText(StockChartRangeType.OneMonth), keyValuePairs)
            appendKeyValuePair(StockChartRangeType.ThreeMonth.value.toString(), StockUtil.chartRangeText(StockChartRangeType.ThreeMonth), keyValuePairs)
            appendKeyValuePair(StockChartRangeType.SixMonth.value.toString(), StockUtil.chartRangeText(StockChartRangeType.SixMonth), keyValuePairs)
            appendKeyValuePair(StockChartRangeType.OneYear.value.toString(), StockUtil.chartRangeText(StockChartRangeType.OneYear), keyValuePairs)
            appendKeyValuePair(StockChartRangeType.TwoYear.value.toString(), StockUtil.chartRangeText(StockChartRangeType.TwoYear), keyValuePairs)
            appendKeyValuePair(StockChartRangeType.FiveYear.value.toString(), StockUtil.chartRangeText(StockChartRangeType.FiveYear), keyValuePairs)
            appendKeyValuePair(StockChartRangeType.Max.value.toString(), StockUtil.chartRangeText(StockChartRangeType.Max), keyValuePairs)
            return keyValuePairs
        }
        fun appendKeyValuePair(key : String, value : String, list : MutableList<KeyValuePair>) {
            list.add(KeyValuePair(key, value))
        }
        /**
         * Small chart: candles, thick lines, and no volume, overlays or candlestick patterns.
         * unitPeriod merges bars, so OneYear's 2 gives 2880-minute bars and TwoYear's 3 gives
         * 4320-minute bars.
         */
        fun miniChartConfig(chartRange : StockChartRangeType) : ChartConfig {
            var instance : ChartConfig = baseChartConfig()
            instance.chartRange = chartRange
            instance.backgroundColor = 0
            when (chartRange) {
                StockChartRangeType.OneDay -> {
                    instance.unitPeriod = 3
                }
                StockChartRangeType.FiveDay -> {
                    instance.unitPeriod = 3
                }
                StockChartRangeType.OneMonth -> {
                    instance.unitPeriod = 1
                }
                StockChartRangeType.ThreeMonth -> {
                    instance.unitPeriod = 1
                }
                StockChartRangeType.SixMonth -> {
                    instance.unitPeriod = 1
                }
                StockChartRangeType.YearToDate -> {
                    instance.unitPeriod = 1
                }
                StockChartRangeType.OneYear -> {
                    instance.unitPeriod = 2
                }
                StockChartRangeType.TwoYear -> {
                    instance.unitPeriod = 3
                }
                StockChartRangeType.FiveYear -> {
                    instance.unitPeriod = 1
                }
                StockChartRangeType.Max -> {
                    instance.unitPeriod = 1
                }
                StockChartRangeType.MinutelyOne -> {
                    instance.unitPeriod = 1
                }
                StockChartRangeType.MinutelyFive -> {
                    instance.unitPeriod = 1
                }
                StockChartRangeType.MinutelyFifteen -> {
                    instance.unitPeriod = 1
                }
                StockChartRangeType.MinutelyThirty -> {
                    instance.unitPeriod = 1
                }
                StockChartRangeType.Hourly -> {
                    instance.unitPeriod = 1
                }
                StockChartRangeType.Daily -> {
                    instance.unitPeriod = 1
                }
                StockChartRangeType.Weekly -> {
                    instance.unitPeriod = 1
                }
            }
            instance.lineWidth = 8.0
            instance.fontSizeRatio = 0.03
            instance.boldFont = false
            instance.priceChart = PriceChart.defaultChart()
            instance.priceChart.priceSerial.drawingType = ChartDrawingType.Candle
            instance.showBrandName = true
            instance.showRangeChange = true
            instance.volumeChart.enabled = false
            instance.overlayChartList = mutableListOf<BaseChart>()
            instance.candlestickChartList = mutableListOf<BaseChart>()
            return instance
        }
        /**
         * Every missing setting falls back to baseChartConfig, mirroring toDictionary, so settings
         * left out when saving read back as the base values. priceChart and volumeChart must be
         * present as JsonObject, because the casts do not allow null.
         */
        fun fromDictionary(dictionary : Map<String, Any?>) : ChartConfig {
            var item : ChartConfig = ChartConfig()
            var defaultConfig : ChartConfig = baseChartConfig()
            item.name = dictionaryString(dictionary, "name")
            item.chartConfigType = StockChartConfigType.fromInt(dictionaryInt(dictionary, "chartConfigType"))
            // A key holding JSON null counts as missing and gets the base value.
            if (dictionary["chartRange"] != null) {
                item.chartRange = StockChartRangeType.fromInt(dictionaryInt(dictionary, "chartRange"))
            } else {
                item.chartRange = defaultConfig.chartRange
            }
            if (dictionary["headerHeightRatio"] != null) {
                item.headerHeightRatio = dictionaryDouble(dictionary, "headerHeightRatio")
            } else {
                item.headerHeightRatio = defaultConfig.headerHeightRatio
            }
            if (dictionary["heightChartRatio"] != null) {
                item.heightChartRatio = dictionaryDouble(dictionary, "heightChartRatio")
            } else {
                item.heightChartRatio = defaultConfig.heightChartRatio
            }
            if (dictionary["heightPriceChartRatio"] != null) {
                item.heightPriceChartRatio = dictionaryDouble(dictionary, "heightPriceChartRatio")
            } else {
                item.heightPriceChartRatio = defaultConfig.heightPriceChartRatio
            }
            if (dictionary["fixedHeightPriceChartRatio"] != null) {
                item.fixedHeightPriceChartRatio = dictionaryDouble(dictionary, "fixedHeightPriceChartRatio")
            } else {
                item.fixedHeightPriceChartRatio = defaultConfig.fixedHeightPriceChartRatio
            }
            if (dictionary["fontSizeRatio"] != null) {
                item.fontSizeRatio = dictionaryDouble(dictionary, "fontSizeRatio")
            } else {
                item.fontSizeRatio = defaultConfig.fontSizeRatio
            }
            if (dictionary["boldFont"] != null) {
                item.boldFont = dictionaryBoolean(dictionary, "boldFont")
            } else {
                item.boldFont = defaultConfig.boldFont
            }
            if (dictionary["backgroundColor"] != null) {
                item.backgroundColor = stringToColor(dictionaryString(dictionary, "backgroundColor"))
            } else {
                item.backgroundColor = defaultConfig.backgroundColor
            }
            if (dictionary["gridColor"] != null) {
                item.gridColor = stringToColor(dictionaryString(dictionary, "gridColor"))
            } else {
                item.gridColor = defaultConfig.gridColor
            }
            if (dictionary["clipColor"] != null) {
                item.clipColor = stringToColor(dictionaryString(dictionary, "clipColor"))
            } else {
                item.clipColor = defaultConfig.clipColor
            }
            if (dictionary["gradientClip"] != null) {
                item.gradientClip = dictionaryBoolean(dictionary, "gradientClip")
            } else {
                item.gradientClip = defaultConfig.gradientClip
            }
            if (dictionary["upDownClip"] != null) {
                item.upDownClip = dictionaryBoolean(dictionary, "upDownClip")
            } else {
                item.upDownClip = defaultConfig.upDownClip
            }
            if (dictionary["lineWidth"] != null) {
                item.lineWidth = dictionaryDouble(dictionary, "lineWidth")
            } else {
                item.lineWidth = defaultConfig.lineWidth
            }
            if (dictionary["unitPeriod"] != null) {
                item.unitPeriod = dictionaryInt(dictionary, "unitPeriod")
            } else {
                item.unitPeriod = defaultConfig.unitPeriod
            }
            item.priceChart = PriceChart.fromCompactDictionary(dictionary["priceChart"] as JsonObject)
            item.volumeChart = VolumeChart.fromCompactDictionary(dictionary["volumeChart"] as JsonObject)
            // The chart lists and the comparison list are read whether or not their keys are
            // present; toDictionary always writes them.
            item.indicatorChartList = BaseChart.fromCompactDictionaryList(dictionaryDictionaryList(dictionary, "indicatorChartList"))
            item.overlayChartList = BaseChart.fromCompactDictionaryList(dictionaryDictionaryList(dictionary, "overlayChartList"))
            item.candlestickChartList = BaseChart.fromCompactDictionaryList(dictionaryDictionaryList(dictionary, "candlestickChartList"))
            item.comparisonList = ComparisonStock.fromDictionaryList(dictionaryDictionaryList(dictionary, "comparisonList")).toMutableList()
            return item
        }
        /**
         * A dictionary wins; without one, the range preset is used; with neither, the general
         * default is used.
         */
        fun fromDictionaryOrDefault(dictionary : Map<String, Any?>?, chartRange : StockChartRangeType?) : ChartConfig {
            if (dictionary != null) {
                return fromDictionary(dictionary)
            } else if (chartRange != null) {
                return defaultRangeChartConfig(chartRange)
            }
            return defaultChartConfig()
        }
        /**
         * An empty string gives defaultChartConfig and ignores chartRange; a non-empty string is
         * decoded and parsed.
         */
        fun fromCompactJson(json : String, chartRange : StockChartRangeType) : ChartConfig {
            if (json.count() > 0) {
                return fromDictionaryOrDefault(jsonDecode(json), chartRange)
            }
            return defaultChartConfig()
        }
        fun toDictionaryList(chartConfigList : MutableList<ChartConfig>) : JsonArray<JsonObject> {
            var dictionaryList : JsonArray<JsonObject> = JsonArray()
            for (chartConfig in chartConfigList) {
                (dictionaryList.add(chartConfig.toDictionary()))
            }
            return dictionaryList
        }
        fun fromDictionaryList(dictionaryList : MutableList<MutableMap<String, Any>>) : MutableList<ChartConfig> {
            val chartConfigList : MutableList<ChartConfig> = mutableListOf<ChartConfig>()
            for (dictionary in dictionaryList) {
                chartConfigList += fromDictionary(dictionary)
            }
            return chartConfigList
        }
        /**
         * Returns only the start index from calculateStockQuoteList; with no window it returns 0.
         */
        fun calculateStockQuoteListStartIndex(stockQuoteList : MutableList<StockQuote>, chartRange : StockChartRangeType) : Int {
            var calculateInfo : MutableMap<String, Int> = calculateStockQuoteList(stockQuoteList, chartRange)
            return calculateInfo["start"]!!
        }
        /**
         * start is the number of leading bars at or before the range's start date, and length is
         * the number of bars after that. Example: 40 bars, of which the first 18 fall on or before
         * the start date, give start 18 and length 22. With no start date both stay 0.
         */
        fun calculateStockQuoteList(stockQuoteList : MutableList<StockQuote>, chartRange : StockChartRangeType) : MutableMap<String, Int> {
            var info : MutableMap<String, Int> = mutableMapOf<String, Int>()
            var start : Int = 0
            var length : Int = 0
            var startDate : Date? = if (StockUtil.isExtractableChartRange(chartRange)) startDateStockQuoteList(stockQuoteList, chartRange) else null
            if (startDate != null) {
                for (quote in stockQuoteList) {
                    // The loop stops at the first later bar, so the bars must be in ascending time
                    // order.
                    if (quote.lastTradeTime.compareTo(startDate!!) <= 0) {
                        start++
                    } else {
                        break
                    }
                }
                length = stockQuoteList.count() - start
            }
            info["start"] = start
            info["length"] = length
            return info
        }
        /**
         * Counts back from the last bar's time, not from now; an empty list, and the ranges that
         * set null below, have no window.
         */
        fun startDateStockQuoteList(stockQuoteList : MutableList<StockQuote>, chartRange : StockChartRangeType) : Date? {
            if (stockQuoteList.count() == 0) {
                return null
            }
            var endDate : Date = stockQuoteList[stockQuoteList.count() - 1].lastTradeTime
            var startDate : Date? = null
            when (chartRange) {
                StockChartRangeType.OneDay -> {
                    startDate = null
                }
                StockChartRangeType.FiveDay -> {
                    startDate = null
                }
                StockChartRangeType.OneMonth -> {
                    startDate = datetimeAddMonth(endDate, -1)
                }
                StockChartRangeType.ThreeMonth -> {
                    startDate = datetimeAddMonth(endDate, -3)
                }
                StockChartRangeType.SixMonth -> {
                    startDate = datetimeAddMonth(endDate, -6)
                }
                StockChartRangeType.YearToDate -> {
                    // YearToDate starts at dateYear of the last bar.
                    startDate = dateYear(endDate)
                }
                StockChartRangeType.OneYear -> {
                    startDate = datetimeAddYear(endDate, -1)
                }
                StockChartRangeType.TwoYear -> {
                    startDate = datetimeAddYear(endDate, -2)
                }
                StockChartRangeType.FiveYear -> {
                    startDate = datetimeAddYear(endDate, -5)
                }
                StockChartRangeType.Max -> {
                    startDate = null
                }
                StockChartRangeType.MinutelyOne -> {
                    startDate = null
                }
                StockChartRangeType.MinutelyFive -> {
                    startDate = null
                }
                StockChartRangeType.MinutelyFifteen -> {
                    startDate = null
                }
                StockChartRangeType.MinutelyThirty -> {
                    startDate = null
                }
                StockChartRangeType.Hourly -> {
                    startDate = null
                }
                StockChartRangeType.Daily -> {
                    startDate = null
                }
                StockChartRangeType.Weekly -> {
                    startDate = null
                }
            }
            return startDate
        }
        /**
         * Stored JSON wins over the defaults. Type and name are forced afterwards, so stored
         * values for them are ignored.
         */
        fun genericChartConfig() : ChartConfig {
            val stockChartConfigText : String = Setting.instance.generalStockChartConfig
            var instance : ChartConfig
            if (stockChartConfigText.count() > 0) {
                instance = fromDictionary(jsonDecode(stockChartConfigText))
            } else {
                instance = defaultChartConfig()
            }
            instance.chartConfigType = StockChartConfigType.SystemGeneric
            instance.name = "Generic Chart Settings"
            return instance
        }
        /**
         * Only the type is forced; the name comes from the stored JSON or keeps the default.
         */
        fun backtestingChartConfig() : ChartConfig {
            val stockChartConfigText : String = Setting.instance.backtestingStockChartConfig
            var instance : ChartConfig
            if (stockChartConfigText.count() > 0) {
                instance = fromDictionary(jsonDecode(stockChartConfigText))
            } else {
                instance = defaultChartConfig()
            }
            instance.chartConfigType = StockChartConfigType.Backtesting
            return instance
        }
        fun technicalAnalysisChartConfig() : ChartConfig {
            val stockChartConfigText : String = Setting.instance.technicalAnalysisStockChartConfig
            var instance : ChartConfig
            if (stockChartConfigText.count() > 0) {
                instance = fromDictionary(jsonDecode(stockChartConfigText))
            } else {
                // Without stored JSON it clones the technical-analysis preset, which also resets
                // the fields toDictionary skips.
                instance = defaultTechnicalAnalysisChartConfig().clone()
            }
            instance.chartConfigType = StockChartConfigType.TechnicalAnalysis
            return instance
        }
        /**
         * Like miniChartConfig, but with a line price series, volume kept with its SMA off, a
         * fixed 0.658 price-pane share and larger fonts and lines.
         */
        fun compactChartConfig(chartRange : StockChartRangeType) : ChartConfig {
            var instance : ChartConfig = baseChartConfig()
            instance.chartRange = chartRange
            instance.backgroundColor = 0
            when (chartRange) {
                StockChartRangeType.OneDay -> {
                    instance.unitPeriod = 3
                }
                StockChartRangeType.FiveDay -> {
                    instance.unitPeriod = 3
                }
                StockChartRangeType.OneMonth -> {
                    instance.unitPeriod = 1
                }
                StockChartRangeType.ThreeMonth -> {
                    instance.unitPeriod = 1
                }
                StockChartRangeType.SixMonth -> {
                    instance.unitPeriod = 1
                }
                StockChartRangeType.YearToDate -> {
                    instance.unitPeriod = 1
                }
                StockChartRangeType.OneYear -> {
                    instance.unitPeriod = 2
                }
                StockChartRangeType.TwoYear -> {
                    instance.unitPeriod = 3
                }
                StockChartRangeType.FiveYear -> {
                    instance.unitPeriod = 1
                }
                StockChartRangeType.Max -> {
                    instance.unitPeriod = 1
                }
                StockChartRangeType.MinutelyOne -> {
                    instance.unitPeriod = 1
                }
                StockChartRangeType.MinutelyFive -> {
                    instance.unitPeriod = 1
                }
                StockChartRangeType.MinutelyFifteen -> {
                    instance.unitPeriod = 1
                }
                StockChartRangeType.MinutelyThirty -> {
                    instance.unitPeriod = 1
                }
                StockChartRangeType.Hourly -> {
                    instance.unitPeriod = 1
                }
                StockChartRangeType.Daily -> {
                    instance.unitPeriod = 1
                }
                StockChartRangeType.Weekly -> {
                    instance.unitPeriod = 1
                }
            }
            instance.lineWidth = 9.0
            instance.fontSizeRatio = 0.0358
            instance.boldFont = false
            instance.fixedHeightPriceChartRatio = 0.658
            instance.priceChart = PriceChart.defaultChart(true)
            instance.priceChart.priceSerial.drawingType = ChartDrawingType.Line
            instance.volumeChart = VolumeChart.defaultChart(true)
            instance.volumeChart.smaChart.enabled = false
            instance.overlayChartList = mutableListOf<BaseChart>()
            instance.candlestickChartList = mutableListOf<BaseChart>()
            return instance
        }
        /**
         * Uses the per-range config when separate configs are turned on; otherwise it uses the
         * generic config with its range replaced. The simplified setting removes all indicator,
         * overlay and candlestick charts, leaving price and volume.
         */
        fun mediumChartConfig(chartRange : StockChartRangeType) : ChartConfig {
            var defaultConfig : ChartConfig = baseChartConfig()
            var instance : ChartConfig
            if (Setting.instance.useSeperateStockChartConfig) {
                var rangeChartConfig : ChartConfig = rangeChartConfig(chartRange)
                instance = toMediumChartConfig(rangeChartConfig)
            } else {
                var genericStockChartConfig : ChartConfig = genericChartConfig()
                instance = toMediumChartConfig(genericStockChartConfig)
                instance.chartRange = chartRange
            }
            if (Setting.instance.useSimplifiedMediumChart) {
                instance.indicatorChartList = mutableListOf<BaseChart>()
                instance.overlayChartList = mutableListOf<BaseChart>()
                instance.candlestickChartList = mutableListOf<BaseChart>()
            }
            return instance
        }
        /**
         * Clones first, so the source config is not changed; only the size, line and font settings
         * differ.
         */
        fun toMediumChartConfig(chartConfig : ChartConfig) : ChartConfig {
            var instance : ChartConfig = chartConfig.clone()
            instance.heightChartRatio = 0.12
            instance.heightPriceChartRatio = 0.38
            instance.lineWidth = 4.0
            instance.fontSizeRatio = 0.0218
            instance.boldFont = true
            return instance
        }
        fun chartConfigByChart(chart : BaseChart) : ChartConfig {
            var instance : ChartConfig = baseChartConfig()
            instance.addChart(chart)
            return instance
        }
        /**
         * Same as chartConfigByChart, plus the medium sizing from toMediumChartConfig.
         */
        fun mediumChartConfigByChart(chart : BaseChart) : ChartConfig {
            var instance : ChartConfig = baseChartConfig()
            instance.addChart(chart)
            instance.heightChartRatio = 0.12
            instance.heightPriceChartRatio = 0.38
            instance.lineWidth = 4.0
            instance.fontSizeRatio = 0.0218
            instance.boldFont = true
            return instance
        }
        /**
         * Looks in user configs first, then range configs for the enum values OneDay through Max,
         * then the generic name. Each range step parses that range's stored JSON again.
         */
        fun chartConfigByName(name : String) : ChartConfig? {
            var chartConfig : ChartConfig? = userChartConfigByName(name)
            if (chartConfig != null) {
                return chartConfig
            }
            for (chartRangeInt in StockChartRangeType.OneDay.value..StockChartRangeType.Max.value) {
                var rangeChartConfig : ChartConfig = rangeChartConfig(StockChartRangeType.fromInt(chartRangeInt))
                if (rangeChartConfig.name == name) {
                    return rangeChartConfig
                }
            }
            if (name == "Generic Chart Settings") {
                return genericChartConfig()
            }
            return null
        }
        fun userChartConfigByName(name : String) : ChartConfig? {
            for (chartConfig in instanceAll) {
                if (chartConfig.name == name) {
                    return chartConfig
                }
            }
            return null
        }
        /**
         * YearToDate reads the one-year slot, which saveRangeChartConfig also writes for it, so
         * the two ranges share stored settings. Name, range and type are forced after parsing.
         */
        fun rangeChartConfig(chartRange : StockChartRangeType) : ChartConfig {
            val stockChartConfigText : String = when (chartRange) {
                StockChartRangeType.OneDay -> Setting.instance.oneDayStockChartConfig
                StockChartRangeType.FiveDay -> Setting.instance.fiveDayStockChartConfig
                StockChartRangeType.OneMonth -> Setting.instance.oneMonthStockChartConfig
                StockChartRangeType.ThreeMonth -> Setting.instance.threeMonthStockChartConfig
                StockChartRangeType.SixMonth -> Setting.instance.sixMonthStockChartConfig
                StockChartRangeType.YearToDate -> Setting.instance.oneYearStockChartConfig
                StockChartRangeType.OneYear -> Setting.instance.oneYearStockChartConfig
                StockChartRangeType.TwoYear -> Setting.instance.twoYearStockChartConfig
                StockChartRangeType.FiveYear -> Setting.instance.fiveYearStockChartConfig
                StockChartRangeType.Max -> Setting.instance.maxStockChartConfig
                StockChartRangeType.MinutelyOne -> Setting.instance.minutelyOneStockChartConfig
                StockChartRangeType.MinutelyFive -> Setting.instance.minutelyFiveStockChartConfig
                StockChartRangeType.MinutelyFifteen -> Setting.instance.minutelyFifteenStockChartConfig
                StockChartRangeType.MinutelyThirty -> Setting.instance.minutelyThirtyStockChartConfig
                StockChartRangeType.Hourly -> Setting.instance.hourlyStockChartConfig
                StockChartRangeType.Daily -> Setting.instance.dailyStockChartConfig
                StockChartRangeType.Weekly -> Setting.instance.weeklyStockChartConfig
            }
            var instance : ChartConfig
            if (stockChartConfigText.count() > 0) {
                instance = fromDictionary(jsonDecode(stockChartConfigText))
            } else {
                instance = defaultRangeChartConfig(chartRange)
            }
            instance.name = StockUtil.chartRangeText(chartRange)
            instance.chartRange = chartRange
            instance.chartConfigType = StockChartConfigType.SystemRange
            ensureValidChartConfig(instance)
            return instance
        }
        /**
         * Repairs a parsed config: an Unknown type becomes SystemGeneric, and the volume series is
         * always drawn as Volume.
         */
        fun ensureValidChartConfig(chartConfig : ChartConfig) {
            if (chartConfig.chartConfigType == StockChartConfigType.Unknown) {
                chartConfig.chartConfigType = StockChartConfigType.SystemGeneric
            }
            if (chartConfig.volumeChart.volumeSerial.drawingType != ChartDrawingType.Volume) {
                chartConfig.volumeChart.volumeSerial.drawingType = ChartDrawingType.Volume
            }
        }
        /**
         * User configs are saved by writing the whole instanceAll, so a user config not in that
         * list is not stored; save() adds it first. Unknown types save nothing.
         */
        fun saveChartConfig(chartConfig : ChartConfig) {
            when (chartConfig.chartConfigType) {
                StockChartConfigType.User -> {
                    saveInstanceAll()
                }
                StockChartConfigType.SystemRange -> {
                    saveRangeChartConfig(chartConfig, chartConfig.chartRange)
                }
                StockChartConfigType.SystemGeneric -> {
                    saveGenericChartConfig(chartConfig)
                }
                StockChartConfigType.Backtesting -> {
                    saveBacktestingChartConfig(chartConfig)
                }
                StockChartConfigType.TechnicalAnalysis -> {
                    saveTechnicalAnalysisChartConfig(chartConfig)
                }
                else -> {
                }
            }
        }
        /**
         * Serialized with toDictionary, so only settings that differ from the base are stored.
         */
        fun saveRangeChartConfig(chartConfig : ChartConfig, chartRange : StockChartRangeType) {
            var stockChartConfigText : String = jsonEncode(chartConfig.toDictionary())
            when (chartRange) {
                StockChartRangeType.OneDay -> {
                    Setting.instance.oneDayStockChartConfig = stockChartConfigText
                }
                StockChartRangeType.FiveDay -> {
                    Setting.instance.fiveDayStockChartConfig = stockChartConfigText
                }
                StockChartRangeType.OneMonth -> {
                    Setting.instance.oneMonthStockChartConfig = stockChartConfigText
                }
                StockChartRangeType.ThreeMonth -> {
                    Setting.instance.threeMonthStockChartConfig = stockChartConfigText
                }
                StockChartRangeType.SixMonth -> {
                    Setting.instance.sixMonthStockChartConfig = stockChartConfigText
                }
                StockChartRangeType.YearToDate -> {
                    // YearToDate overwrites the one-year slot, matching where rangeChartConfig
                    // reads it.
                    Setting.instance.oneYearStockChartConfig = stockChartConfigText
                }
                StockChartRangeType.OneYear -> {
                    Setting.instance.oneYearStockChartConfig = stockChartConfigText
                }
                StockChartRangeType.TwoYear -> {
                    Setting.instance.twoYearStockChartConfig = stockChartConfigText
                }
                StockChartRangeType.FiveYear -> {
                    Setting.instance.fiveYearStockChartConfig = stockChartConfigText
                }
                StockChartRangeType.Max -> {
                    Setting.instance.maxStockChartConfig = stockChartConfigText
                }
                StockChartRangeType.MinutelyOne -> {
                    Setting.instance.minutelyOneStockChartConfig = stockChartConfigText
                }
                StockChartRangeType.MinutelyFive -> {
                    Setting.instance.minutelyFiveStockChartConfig = stockChartConfigText
                }
                StockChartRangeType.MinutelyFifteen -> {
                    Setting.instance.minutelyFifteenStockChartConfig = stockChartConfigText
                }
                StockChartRangeType.MinutelyThirty -> {
                    Setting.instance.minutelyThirtyStockChartConfig = stockChartConfigText
                }
                StockChartRangeType.Hourly -> {
                    Setting.instance.hourlyStockChartConfig = stockChartConfigText
                }
                StockChartRangeType.Daily -> {
                    Setting.instance.dailyStockChartConfig = stockChartConfigText
                }
                StockChartRangeType.Weekly -> {
                    Setting.instance.weeklyStockChartConfig = stockChartConfigText
                }
                else -> {
                }
            }
        }
        fun saveGenericChartConfig(chartConfig : ChartConfig) {
            Setting.instance.generalStockChartConfig = jsonEncode(chartConfig.toDictionary())
        }
        fun saveBacktestingChartConfig(chartConfig : ChartConfig) {
            Setting.instance.backtestingStockChartConfig = jsonEncode(chartConfig.toDictionary())
        }
        fun saveTechnicalAnalysisChartConfig(chartConfig : ChartConfig) {
            Setting.instance.technicalAnalysisStockChartConfig = jsonEncode(chartConfig.toDictionary())
        }
        /**
         * Checks user names, then range names for enum values from OneDay up to but not including
         * Max, then the generic name.
         */
        fun chartConfigNameUsed(name : String) : Boolean {
            for (chartConfig in instanceAll) {
                if (chartConfig.name == name) {
                    return true
                }
            }
            for (chartRangeInt in StockChartRangeType.OneDay.value..<StockChartRangeType.Max.value) {
                var chartRange : StockChartRangeType = StockChartRangeType.fromInt(chartRangeInt)
                var rangeChartConfigName : String = StockUtil.chartRangeText(chartRange)
                if (rangeChartConfigName == name) {
                    return true
                }
            }
            if (name == "Generic Chart Settings") {
                return true
            }
            return false
        }
        fun instanceReset() {
            instanceAll.replaceWith(loadAll())
        }
        fun saveInstanceAll() {
            saveAll(instanceAll)
        }
        /**
         * With no stored list, it returns the defaultUserChartConfigList object itself, so
         * instanceAll and that list are then one list. Otherwise each stored entry is parsed,
         * forced to type User and repaired.
         */
        fun loadAll() : MutableList<ChartConfig> {
            var allStockChartConfig : MutableList<ChartConfig> = mutableListOf<ChartConfig>()
            if (Setting.instance.stockChartConfigList.count() == 0) {
                allStockChartConfig = defaultUserChartConfigList
            } else {
                var dictionaryList : List<MutableMap<String, Any?>> = jsonListDecode(Setting.instance.stockChartConfigList)
                for (dictionary in dictionaryList) {
                    var chartConfig : ChartConfig = fromDictionary(dictionary)
                    chartConfig.chartConfigType = StockChartConfigType.User
                    ensureValidChartConfig(chartConfig)
                    allStockChartConfig.add(chartConfig)
                }
            }
            return allStockChartConfig
        }
        fun saveAll(allStockChartConfig : MutableList<ChartConfig>) {
            Setting.instance.stockChartConfigList = jsonEncode(ChartConfig.toDictionaryList(allStockChartConfig))
        }
        /**
         * True when no user config has this name; unlike chartConfigNameUsed, range and generic
         * names are not checked.
         */
        fun isIdentifierUniqueInStorage(name : String) : Boolean {
            return stockChartConfigInStorageWithName(name) == null
        }
        fun stockChartConfigInStorageWithName(name : String) : ChartConfig? {
            for (chartConfig in instanceAll) {
                if (chartConfig.name == name) {
                    return chartConfig
                }
            }
            return null
        }
        /**
         * Three cases: the object is already stored, so the list is just written; a stored config
         * has the same name, so it is replaced at its index; otherwise it is appended. Returns
         * true in every case.
         */
        fun save(stockChartConfig : ChartConfig) : Boolean {
            if (stockChartConfig.isInStorage()) {
                saveInstanceAll()
            } else {
                var existStockChartConfig : ChartConfig? = stockChartConfig.counterpartInStorage()
                if (existStockChartConfig != null) {
                    var index : Int = instanceAll.indexOf(existStockChartConfig)
                    if (index != -1) {
                        instanceAll[index] = stockChartConfig
                        saveInstanceAll()
                    }
                } else {
                    instanceAll.add(stockChartConfig)
                    saveInstanceAll()
                }
            }
            return true
        }
        /**
         * Removes the config itself or, failing that, the first stored config with the same name;
         * returns false when neither exists.
         */
        fun delete(stockChartConfig : ChartConfig) : Boolean {
            var existStockChartConfig : ChartConfig? = stockChartConfig.stockChartConfigInStorage()
            if (existStockChartConfig != null) {
                instanceAll.remove(existStockChartConfig)
                saveInstanceAll()
                return true
            }
            return false
        }
        fun deleteAtIndex(index : Int) : Boolean {
            if (index < 0 || index >= instanceAll.count()) {
                return false
            }
            instanceAll.removeAt(index)
            saveInstanceAll()
            return true
        }
        /**
         * toIndex applies after the removal: moving 0 to 2 in [A, B, C] gives [B, C, A].
         */
        fun move(fromIndex : Int, toIndex : Int) : Boolean {
            if (fromIndex < 0 || fromIndex >= instanceAll.count() || toIndex < 0 || toIndex >= instanceAll.count()) {
                return false
            }
            var chartConfig : ChartConfig = instanceAll[fromIndex]
            instanceAll.removeAt(fromIndex)
            instanceAll.add(toIndex, chartConfig)
            saveInstanceAll()
            return true
        }
    }
}
