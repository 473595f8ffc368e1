/*
 * Represents one chart point, with price, volume and display fields, plus helpers in the companion
 * that move whole lists of points in and out of numeric form. The extract helpers copy one field
 * per item into arrays or lists in item order. The build helpers map computed results back onto
 * the full list by position, and mark any point without a result with the marker -9.99999999999E11
 * in value. padChartItemList fills in missing date steps so that every step in a range has exactly
 * one point.
 */
package com.alvelia.crypto

import android.graphics.Bitmap
import java.util.Date

/**
 * A plain mutable holder: every field has a default, so ChartItem() is a valid empty point with
 * zero prices and dateEmpty.
 */
class ChartItem {
    
    // MARK: - Static Constructor
    
    companion object {
        
        // MARK: - Static Methods
        
        fun valueCloseList(initialChartItemList: List<ChartItem>): DoubleArray {
            // The output always has the same length and order as the input, so index i in the
            // array matches item i, and an empty list gives an empty array; the other value lists
            // below repeat this with a different field.
            val valueList = DoubleArray(initialChartItemList.count())
            for (index in initialChartItemList.indices) {
                val chartItem = initialChartItemList[index]
                valueList[index] = chartItem.close
            }
            return valueList
        }
        
        fun valueOpenList(initialChartItemList: List<ChartItem>): DoubleArray {
            val valueList = DoubleArray(initialChartItemList.count())
            for (index in initialChartItemList.indices) {
                val chartItem = initialChartItemList[index]
                valueList[index] = chartItem.open
            }
            return valueList
        }
        
        fun valueHighList(initialChartItemList: List<ChartItem>): DoubleArray {
            val valueList = DoubleArray(initialChartItemList.count())
            for (index in initialChartItemList.indices) {
                val chartItem = initialChartItemList[index]
                valueList[index] = chartItem.high
            }
            return valueList
        }
        
        fun valueLowList(initialChartItemList: List<ChartItem>): DoubleArray {
            val valueList = DoubleArray(initialChartItemList.count())
            for (index in initialChartItemList.indices) {
                val chartItem = initialChartItemList[index]
                valueList[index] = chartItem.low
            }
            return valueList
        }
        
        fun valueVolumeList(initialChartItemList: List<ChartItem>): DoubleArray {
            val valueList = DoubleArray(initialChartItemList.count())
            for (index in initialChartItemList.indices) {
                val chartItem = initialChartItemList[index]
                valueList[index] = chartItem.volume
            }
            return valueList
        }
        
        fun numberCloseList(initialChartItemList: List<ChartItem>): List<Double> {
            // Same as the value lists but boxed: the list is first filled with 0.0, then each slot
            // is overwritten, so its size always equals the input count.
            val numberList = MutableList(initialChartItemList.count(), { _ -> 0.0 })
            for (index in initialChartItemList.indices) {
                val chartItem = initialChartItemList[index]
                numberList[index] = chartItem.close
            }
            return numberList
        }
        
        fun numberOpenList(initialChartItemList: List<ChartItem>): List<Double> {
            val numberList = MutableList(initialChartItemList.count(), { _ -> 0.0 })
            for (index in initialChartItemList.indices) {
                val chartItem = initialChartItemList[index]
                numberList[index] = chartItem.open
            }
            return numberList
        }
        
        fun numberHighList(initialChartItemList: List<ChartItem>): List<Double> {
            val numberList = MutableList(initialChartItemList.count(), { _ -> 0.0 })
            for (index in initialChartItemList.indices) {
                val chartItem = initialChartItemList[index]
                numberList[index] = chartItem.high
            }
            return numberList
        }
        
        fun numberLowList(initialChartItemList: List<ChartItem>): List<Double> {
            val numberList = MutableList(initialChartItemList.count(), { _ -> 0.0 })
            for (index in initialChartItemList.indices) {
                val chartItem = initialChartItemList[index]
                numberList[index] = chartItem.low
            }
            return numberList
        }
        
        fun numberVolumeList(initialChartItemList: List<ChartItem>): List<Double> {
            val numberList = MutableList(initialChartItemList.count(), { _ -> 0.0 })
            for (index in initialChartItemList.indices) {
                val chartItem = initialChartItemList[index]
                numberList[index] = chartItem.volume
            }
            return numberList
        }
        
        fun buildChartItemList(
            initialChartItemList: List<ChartItem>, valueList: DoubleArray, startIndex: Int, itemCount: Int
        ): List<ChartItem> {
            // The result always has one new item per input item, with only value and date set.
            // valueList holds itemCount results, and result 0 belongs to input index startIndex.
            // Example: 10 inputs, startIndex 3, itemCount 7 gives inputs 3..9 the values
            // valueList[0..6], while inputs 0..2 get the marker.
            val chartItemList = mutableListOf<ChartItem>()
            for (index in initialChartItemList.indices) {
                val initialChartItem = initialChartItemList[index]
                val chartItem = ChartItem()
                // The range test comes first, so valueList is only read at offsets 0..itemCount-1;
                // an input already holding the marker stays marked instead of taking a result.
                if (index >= startIndex && index < startIndex + itemCount &&
                        itemCount != 0 && initialChartItem.value != -9.99999999999E11) {
                    chartItem.value = valueList[index - startIndex]
                } else {
                    chartItem.value = -9.99999999999E11
                }
                chartItem.date = initialChartItem.date
                chartItemList.add(chartItem)
            }
            return chartItemList
        }
        
        fun buildCandlestickPatternChartItemList(
            initialChartItemList: List<ChartItem>, valueList: IntArray, startIndex: Int, itemCount: Int,
            lookbackCount: Int, patternName: String
        ): List<ChartItem> {
            // In valueList, 0 means no pattern, a positive value means bullish and a negative
            // value means bearish. A hit keeps the input's value, puts the raw signal in trend,
            // lookbackCount in volume, and a label in text.
            val chartItemList = mutableListOf<ChartItem>()
            for (index in initialChartItemList.indices) {
                val initialChartItem = initialChartItemList[index]
                val chartItem = ChartItem()
                var didAdd = false
                if (index >= startIndex && index < startIndex + itemCount &&
                        itemCount != 0 && initialChartItem.value != -9.99999999999E11) {
                    val patternValue = valueList[index - startIndex]
                    if (patternValue != 0) {
                        didAdd = true
                        chartItem.value = initialChartItem.value
                        chartItem.trend = 1.0 * patternValue
                        chartItem.volume = 1.0 * lookbackCount
                        if (patternValue > 0) {
                            chartItem.text = patternName + " Bullish"
                        } else {
                            chartItem.text = patternName + " Bearish"
                        }
                        var high = -9.99999999999E11
                        var low = 9.99999999999E11
                        // Scans index, index-1 and so on down to index-lookbackCount+1, so index
                        // must be at least lookbackCount-1. Example: index 5 with lookbackCount 3
                        // takes the high and low over items 5, 4 and 3. With lookbackCount 0, high
                        // stays -9.99999999999E11 and low stays 9.99999999999E11.
                        for (lookbackIndex in 0 until lookbackCount) {
                            val item = initialChartItemList[index - lookbackIndex]
                            if (item.high > high) {
                                high = item.high
                            }
                            if (item.low < low) {
                                low = item.low
                            }
                        }
                        chartItem.high = high
                        chartItem.low = low
                        // open holds the item's position in the list, not a price, so the hit can
                        // be traced back to its input.
                        chartItem.open = 1.0 * index
                    }
                }
                // Marks every item that is out of range, already marked, or has a zero signal;
                // only its date is kept.
                if (!didAdd) {
                    chartItem.value = -9.99999999999E11
                }
                chartItem.date = initialChartItem.date
                chartItemList.add(chartItem)
            }
            return chartItemList
        }
        
        fun padChartItemList(
            chartItemList: List<ChartItem>, dateType: DateType, dateFrom: Date, dateTo: Date
        ): List<ChartItem> {
            // An empty list is returned when dateFrom is after dateTo.
            val paddedChartItemList = mutableListOf<ChartItem>()
            if (dateFrom > dateTo) {
                return paddedChartItemList
            }
            val hashMap = mutableMapOf<Date, ChartItem>()
            for (chartItem in chartItemList) {
                // Keys are dates normalized by Util.dateByDateType, so items whose dates fall in
                // the same step collide and the later item in the list wins.
                hashMap[Util.dateByDateType(chartItem.date, dateType)] = chartItem
            }
            val dateToFinal = Util.dateByDateType(dateTo, dateType)
            var currentDate = Util.dateByDateType(dateFrom, dateType)
            var previousChartItem: ChartItem? = null
            // Walks each step from dateFrom to dateTo, both ends included; a step that has an item
            // reuses that same object with its own date.
            while (currentDate <= dateToFinal) {
                val chartItem = hashMap[currentDate]
                if (chartItem != null) {
                    previousChartItem = chartItem
                    paddedChartItemList.add(chartItem)
                } else {
                    // A gap gets a new item dated at the normalized step, carrying forward the
                    // value of the last item found; gaps before any item keep value 0.0.
                    val paddedChartItem = ChartItem()
                    paddedChartItem.date = currentDate
                    previousChartItem?.also { 
                        paddedChartItem.value = it.value
                    }
                    paddedChartItemList.add(paddedChartItem)
                }
                // Advances by one unit of dateType; this is the only change to currentDate, and it
                // is what lets the loop reach dateToFinal and stop.
                currentDate = Util.dateAdd(currentDate, 1, dateType)
            }
            return paddedChartItemList
        }
    } // companion
    
    // MARK: - Public Properties
    
    var value: Double
        get() = close
        set(newValue) {
            // value is only an alias for close, so the marker written to value by the builders is
            // stored in close.
            close = newValue
        }
    
    var date = dateEmpty
    var open = 0.0
    var close = 0.0
    var high = 0.0
    var low = 0.0
    var volume = 0.0
    var trend = 0.0
    var p = 0.0
    var r1 = 0.0
    var r2 = 0.0
    var r3 = 0.0
    var s1 = 0.0
    var s2 = 0.0
    var s3 = 0.0
    var count = 0
    var text = stringEmpty
    var char = stringEmpty
    var color = 0
    var image = 0
    var bitmap: Bitmap? = null
    var eventList = mutableListOf<ChartEvent>()
    var chartItemList = mutableListOf<ChartItem>()
    var index = 0
    var currentValue = 0.0
    
} // class
