package com.alvelia.crypto

import com.beust.klaxon.Klaxon
import java.io.StringReader

const val CHART_CONFIG_TECHNICAL_ANALYSIS_NAME = "Technical Analysis"
const val CHART_CONFIG_GENERIC_NAME = "Generic Chart Settings"
/**
 * Upper bound for configurable line width.
 */
const val STOCK_CHART_CONFIG_LINE_WIDTH_MAX = 8
const val ONE_DAY_CHART_TIME_INTERVAL = 1
const val FIVE_DAY_CHART_TIME_INTERVAL = 5
/**
 * Month and longer ranges up to two years share 1440; max and five-year ranges use 10080.
 */
const val ONE_MONTH_CHART_TIME_INTERVAL = 1440
const val MAX_YEAR_CHART_TIME_INTERVAL = 10080
const val THREE_MONTH_CHART_TIME_INTERVAL = 1440
const val SIX_MONTH_CHART_TIME_INTERVAL = 1440
const val ONE_YEAR_CHART_TIME_INTERVAL = 1440
const val TWO_YEAR_CHART_TIME_INTERVAL = 1440
const val FIVE_YEAR_CHART_TIME_INTERVAL = 10080

/**
 * Builds a sample config from inline JSON; colors are "r|g|b|a" fractions and the second SMA
 * overrides period to 30.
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
