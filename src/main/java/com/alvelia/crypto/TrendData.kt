/*
 * Turns a chart series into TrendItem rows by comparing each point with either a parallel
 * comparison series or one fixed level, and marks where the sign of their difference flips as up
 * or down crossovers. The compare and noteworthy properties must be set before buildTrendItemList
 * runs, because they steer both the crossover flags and the Buy/Sell/Neutral signal. Each valid
 * point overwrites technicalAnalysisValue and technicalAnalysisAction, so after a build they
 * describe the last point whose values were not missing. The companion holds a routine that runs
 * TA-Lib's MACD over a fixed closing-price series.
 */
package com.alvelia.crypto

import com.tictactec.ta.lib.Core
import com.tictactec.ta.lib.MInteger

class TrendData {
    /**
     * When not empty, this list is read at the same positions as the chart list, so it must have
     * at least as many items.
     */
    var compareChartItemList: List<ChartItem> = mutableListOf()
    var compareValue: Double = 0.0
    var noteworthyType: ChartNoteworthyType = ChartNoteworthyType.Above
    var noteworthyTrendType: ChartTrendType = ChartTrendType.Bullish
    var noteworthyText: String = stringEmpty

    var trendItemList: MutableList<TrendItem> = mutableListOf()
    /**
     * Swaps the difference to compareValue - value, which makes the series falling through the
     * comparison count as an Up crossover.
     */
    var reverseCrossover: Boolean = false
    var technicalAnalysisValue: Double = 0.0
    var technicalAnalysisAction: TechnicalAnalysisAction = TechnicalAnalysisAction.Neutral

    /**
     * Replaces trendItemList with one item per input point, in input order. An empty input leaves
     * an empty list and leaves the signal properties unchanged.
     */
    fun buildTrendItemList(chartItemList: List<ChartItem>) {
        trendItemList = mutableListOf()
        // Difference at the previous point, or 0.0 at the start and after a missing value; 0.0
        // keeps the next point from being reported as a crossover.
        var lastDiff = 0.0
        chartItemList.forEachIndexed { index, chartItem ->
            val trendItem = TrendItem()
            trendItem.index = index

            val value = chartItem.value
            trendItem.value = value
            trendItem.date = chartItem.date

            // When a comparison is present, it also becomes the item's stored value, in place of
            // the chart value set above.
            var compareValue: Double
            if (compareChartItemList.isNotEmpty()) {
                compareValue = compareChartItemList[index].value
                trendItem.value = compareValue
            } else {
                compareValue = this.compareValue
                if (compareValue != -9.99999999999E11) {
                    trendItem.value = compareValue
                } else {
                    // A fixed level equal to the missing marker is turned into a comparison
                    // against zero, so the point is still analysed.
                    compareValue = 0.0
                }
            }

            // -9.99999999999E11 marks a missing value and resets the crossover tracking
            if (value != -9.99999999999E11 && compareValue != -9.99999999999E11) {
                val diff = if (reverseCrossover) compareValue - value else value - compareValue
                // Only a strict sign change counts: lastDiff -2 and diff 3 give -6, an Up
                // crossover, while a diff of exactly 0 never forms one.
                if (lastDiff * diff < 0) {
                    if (diff > 0) {
                        trendItem.crossoverType = ChartCrossoverType.Up
                        if (noteworthyType == ChartNoteworthyType.Above || noteworthyType == ChartNoteworthyType.Crossover) {
                            trendItem.isNoteworthy = true
                        }
                    } else {
                        trendItem.crossoverType = ChartCrossoverType.Down
                        if (noteworthyType == ChartNoteworthyType.Below || noteworthyType == ChartNoteworthyType.Crossover) {
                            trendItem.isNoteworthy = true
                        }
                    }
                }

                technicalAnalysisValue = value
                // Local copy of the property, so the when below tests one stable value.
                val noteworthyType = noteworthyType
                when (noteworthyType) {
                    ChartNoteworthyType.Above -> {
                        if (diff >= 0) {
                            technicalAnalysisAction = TechnicalAnalysisAction.fromInt(noteworthyTrendType.value)
                        } else {
                            technicalAnalysisAction = TechnicalAnalysisAction.Neutral
                        }
                    }
                    ChartNoteworthyType.Below -> {
                        if (diff <= 0) {
                            technicalAnalysisAction = TechnicalAnalysisAction.fromInt(noteworthyTrendType.value)
                        } else {
                            technicalAnalysisAction = TechnicalAnalysisAction.Neutral
                        }
                    }
                    // Above the comparison gives the configured action; below it gives the
                    // opposite one, with Sell when the configured trend matches Buy and Buy
                    // otherwise.
                    ChartNoteworthyType.Crossover -> {
                        if (diff >= 0) {
                            technicalAnalysisAction = TechnicalAnalysisAction.fromInt(noteworthyTrendType.value)
                        } else {
                            technicalAnalysisAction = if (noteworthyTrendType.value == TechnicalAnalysisAction.Buy.value) {
                                TechnicalAnalysisAction.Sell
                            } else {
                                TechnicalAnalysisAction.Buy
                            }
                        }
                    }
                    else -> {}
                }
                lastDiff = diff
            } else {
                lastDiff = 0.0
            }

            trendItemList.add(trendItem)
        }
    }

    companion object {
        /**
         * Runs MACD with fast 15, slow 26 and signal 9 over the closing prices below, writing into
         * three arrays sized like the input; begin and length receive the output offset and count.
         */
        fun testTa() {
            val core = Core()

            val close = doubleArrayOf(
                91.500, 94.815, 94.375,
                95.095, 93.780, 94.625, 92.530, 92.750,
                90.315, 92.470, 96.125, 97.250, 98.500,
                89.875, 91.000, 92.815, 89.155, 89.345,
                91.625, 89.875, 88.375, 87.625, 84.780,
                83.000, 83.500, 81.375, 84.440, 89.250,
                86.375, 86.250, 85.250, 87.125, 85.815,
                88.970, 88.470, 86.875, 86.815, 84.875,
                84.190, 83.875, 83.375, 85.500, 89.190,
                89.440, 91.095, 90.750, 91.440, 89.000,
                91.000, 90.500, 89.030, 88.815, 84.280,
                83.500, 82.690, 84.750, 85.655, 86.190,
                88.940, 89.280, 88.625, 88.500, 91.970,
                91.500, 93.250, 93.500, 93.155, 91.720,
                90.000, 89.690, 88.875, 85.190, 83.375,
                84.875, 85.940, 97.250, 99.875, 104.940,
                106.000, 102.500, 102.405, 104.595, 106.125,
                106.000, 106.065, 104.625, 108.625, 109.315,
                110.500, 112.750, 123.000, 119.625, 118.750,
                119.250, 117.940, 116.440, 115.190, 111.875,
                110.595, 118.125, 116.000, 116.000, 112.000,
                113.750, 112.940, 116.000, 120.500, 116.620,
                117.000, 115.250, 114.310, 115.500, 115.870,
                120.690, 120.190, 120.750, 124.750, 123.370,
                122.940, 122.560, 123.120, 122.560, 124.620,
                129.250, 131.000, 132.250, 131.000, 132.810,
                134.000, 137.380, 137.810, 137.880, 137.250,
                136.310, 136.250, 134.630, 128.250, 129.000,
                123.870, 124.810, 123.000, 126.250, 128.380,
                125.370, 125.690, 122.250, 119.370, 118.500,
                123.190, 123.500, 122.190, 119.310, 123.310,
                121.120, 123.370, 127.370, 128.500, 123.870,
                122.940, 121.750, 124.440, 122.000, 122.370,
                122.940, 124.000, 123.190, 124.560, 127.250,
                125.870, 128.860, 132.000, 130.750, 134.750,
                135.000, 132.380, 133.310, 131.940, 130.000,
                125.370, 130.130, 127.120, 125.190, 122.000,
                125.000, 123.000, 123.500, 120.060, 121.000,
                117.750, 119.870, 122.000, 119.190, 116.370,
                113.500, 114.250, 110.000, 105.060, 107.000,
                107.870, 107.000)

            val beginIndex = 0
            val endIndex = close.size - 1
            val begin = MInteger()
            val length = MInteger()

            var fastPeriod = 15
            var slowPeriod = 26
            var signalPeriod = 9
            core.macdLookback(fastPeriod, slowPeriod, signalPeriod)
            val macdResult = DoubleArray(close.size)
            val signalResult = DoubleArray(close.size)
            val histResult = DoubleArray(close.size)

            core.macd(
                beginIndex,
                endIndex,
                close,
                fastPeriod,
                slowPeriod,
                signalPeriod,
                begin,
                length,
                macdResult,
                signalResult,
                histResult
            )
        }
    }
}
