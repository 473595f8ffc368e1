/*
 * Builds per-day chart series from date-stamped values: daily counts, daily sums, or time ranges
 * where each value is a duration in seconds. Each builder groups items by Util.dateDay and adds an
 * empty group for every day from dateStart's day while not past dateEnd, so days without data
 * still appear. It keeps only days in [start day, end day + 1), sorts by date and wraps the result
 * in ChartData. The ...ChartDataList wrappers put that series first, then call
 * addWeekendChartData, which reads the first entry to append a Span series flagging weekend days.
 */
package com.alvelia.crypto

import java.util.Date

/**
 * Both fields are mutable; value is ignored by the count chart, summed by the sum chart, and read
 * as a duration in seconds by the timespan chart.
 */
class DateValue(var date:Date, var value:Double) {
    companion object {
        //
        // - returns:
        //      ChartData of count of valueList objects per day (value = valueList.count)
        //
        fun countChartDataList(dateStart: Date, dateEnd: Date, itemList:MutableList<DateValue>, name:String, color:Int):MutableList<ChartData> {
            // The data series must be added before addWeekendChartData, which takes its days from
            // the first element.
            val list = mutableListOf<ChartData>()
            list.add(DateValue.countChartData(dateStart, dateEnd, itemList, name, color))
            DateValue.addWeekendChartData(list)
            return list
        }

        /**
         * Each day's bar is the number of items on that day, and their value fields are ignored;
         * three items on one day and none on the next give bars 3.0 and 0.0.
         */
        fun countChartData(dateStart: Date, dateEnd: Date, itemList:MutableList<DateValue>, name:String, color:Int):ChartData {
            val valueDictionary = mutableMapOf<Date, MutableList<DateValue>>()
            for (item in itemList) {
                // Items outside the range are grouped too, but the filter below drops them.
                val day = Util.dateDay(item.date)
                val valueList = valueDictionary.getOrPut(day){ mutableListOf<DateValue>()}
                valueList.add(item)
            }

            //
            // add missing days
            // dateStart <= dateItem < dateEndPlusOne
            //
            val date1 = Util.dateDay(dateStart)
            // Exclusive upper bound: the midnight after dateEnd's day.
            val dateEndPlusOne = Util.datetimeAddDay(Util.dateDay(dateEnd), 1)
            var dateItem = Util.dateDay(dateStart)
            // Compares against the raw dateEnd, so dateStart Monday 15:00 and dateEnd Wednesday
            // 10:00 fill Monday, Tuesday and Wednesday.
            while (dateItem <= dateEnd) {
                if (!(valueDictionary.containsKey(dateItem))) {
                    valueDictionary[dateItem] = mutableListOf<DateValue>()
                }
                dateItem = Util.datetimeAddDay(dateItem, 1)
            }

            val list = mutableListOf<ChartItem>()
            for ((key, value) in valueDictionary) {
                if ((date1 <= key) && (key < dateEndPlusOne)) {
                    val item = ChartItem()
                    item.value = value.count().toDouble()
                    item.date = key
                    list.add(item)
                }
            }
            // mutableMapOf keeps insertion order, which puts item days before filled-in days, so
            // sorting is needed for chronological bars.
            if (list.count() > 1) {
                list.sortBy { it.date }
            }

            return ChartData.create(name, color, list, ChartDrawingType.Bar)
        }

        fun valueSumChartDataList(dateStart: Date, dateEnd: Date, itemList:MutableList<DateValue>, name:String, color:Int):MutableList<ChartData> {
            val list = mutableListOf<ChartData>()
            list.add(DateValue.valueSumChartData(dateStart, dateEnd, itemList, name, color))
            DateValue.addWeekendChartData(list)
            return list
        }

        /**
         * Same grouping and filling as countChartData, but each bar sums the values of that day's
         * items; items of 2.5 and 4.0 on one day give 6.5, and empty days give 0.0.
         */
        fun valueSumChartData(dateStart: Date, dateEnd: Date, itemList:MutableList<DateValue>, name:String, color:Int):ChartData {
            val valueDictionary = mutableMapOf<Date, MutableList<DateValue>>()
            for (item in itemList) {
                val day = Util.dateDay(item.date)
                val valueList = valueDictionary.getOrPut(day){ mutableListOf<DateValue>()}
                valueList.add(item)
            }

            //
            // add missing days
            // dateStart <= dateItem < dateEndPlusOne
            //
            val date1 = Util.dateDay(dateStart)
            val dateEndPlusOne = Util.datetimeAddDay(Util.dateDay(dateEnd), 1)
            var dateItem = Util.dateDay(dateStart)
            while (dateItem <= dateEnd) {
                if (!(valueDictionary.containsKey(dateItem))) {
                    valueDictionary[dateItem] = mutableListOf<DateValue>()
                }
                dateItem = Util.datetimeAddDay(dateItem, 1)
            }

            val list = mutableListOf<ChartItem>()
            for ((key, value) in valueDictionary) {
                if ((date1 <= key) && (key < dateEndPlusOne)) {
                    val item = ChartItem()
                    item.value = 0.0
                    for (value1 in value) {
                        item.value += value1.value
                    }
                    item.date = key
                    list.add(item)
                }
            }
            if (list.count() > 1) {
                list.sortBy { it.date }
            }

            return ChartData.create(name, color, list, ChartDrawingType.Bar)
        }

        fun timespanChartDataList(dateStart: Date, dateEnd: Date, itemList:MutableList<DateValue>, name:String, color:Int):MutableList<ChartData> {
            val list = mutableListOf<ChartData>()
            list.add(DateValue.timespanChartData(dateStart, dateEnd, itemList, name, color))
            DateValue.addWeekendChartData(list)
            return list
        }

        /**
         * Treats each item's value as a duration in seconds starting at its date and draws one
         * range bar per item per day. A span crossing midnight is split: the item is shortened to
         * end at midnight, and one piece per later day starts at that day's midnight.
         */
        fun timespanChartData(dateStart: Date, dateEnd: Date, itemList:MutableList<DateValue>, name:String, color:Int):ChartData {
            //
            // group by day
            //
            val valueDictionary = mutableMapOf<Date, MutableList<DateValue>>()
            for (item in itemList) {
                val day = Util.dateDay(item.date)
                val valueList = valueDictionary.getOrPut(day){ mutableListOf<DateValue>()}
                valueList.add(item)
            }

            //
            // break dates into groups of single days
            //
            val outputValueDictionary = mutableMapOf<Date, MutableList<DateValue>>()
            for ((_, value) in valueDictionary) {
                for (myValue in value) {
                    //
                    // split a timespan that runs past midnight into one entry per following day
                    //
                    val timespanSeconds = myValue.value
                    val myDateStart = myValue.date
                    // Converting to Int drops any fractional seconds when finding the end time.
                    val myDateEnd = Util.datetimeAddSecond(myDateStart, timespanSeconds.toInt())
                    val dateStartDay = Util.dateDay(myDateStart)
                    val myDateEndDay = Util.dateDay(myDateEnd)
                    if (dateStartDay != myDateEndDay) {
                        //
                        // timespan starts / ends in a different day, get those days
                        //
                        val myDateStartTimestamp = Util.timestamp(myDateStart)

                        var myDay = Util.datetimeAddDay(dateStartDay, 1)
                        // Shortens the caller's own DateValue in place, so itemList entries are
                        // changed after this call; a 22:00 item with 14400 seconds becomes 7200.
                        myValue.value = (Util.timestamp(myDay) - myDateStartTimestamp).toDouble()
                        var dayValueTotalTimespan = myValue.value
                        while (myDay <= myDateEndDay) {
                            // Pieces from several items landing on the same day share one list.
                            var otherMyValueList = outputValueDictionary[myDay]
                            if (otherMyValueList == null) {
                                otherMyValueList = mutableListOf<DateValue>()
                            }

                            val oneDay = 24.0 * 60.0 * 60.0
                            // Middle days get a full 86400; the last day gets the remainder. For a
                            // 22:00 start with 100800 seconds, the pieces are 7200, 86400 and
                            // 100800 - 93600 = 7200.
                            val itemTimespan = (if(myDay == myDateEndDay) timespanSeconds - dayValueTotalTimespan else oneDay)
                            otherMyValueList.add(DateValue(myDay, itemTimespan))
                            outputValueDictionary[myDay] = otherMyValueList

                            dayValueTotalTimespan += oneDay
                            myDay = Util.datetimeAddDay(myDay, 1)
                        }
                    }
                }
            }
            // Each day in range gets the items that started on it (already shortened if split)
            // plus carried-over pieces from earlier days.
            val combinedDictionary = mutableMapOf<Date, MutableList<DateValue>>()
            var date = Util.dateDay(dateStart)
            val dateEndPlusOne = Util.datetimeAddDay(Util.dateDay(dateEnd), 1)
            while (date <= dateEnd) {
                val list = mutableListOf<DateValue>()
                val localList = valueDictionary[date]
                if (localList != null) {
                    list.addAll(localList)
                }
                val combinedList = outputValueDictionary[date]
                if (combinedList != null) {
                    list.addAll(combinedList)
                }
                combinedDictionary[date] = list

                date = Util.datetimeAddDay(date, 1)
            }

            val list = mutableListOf<ChartItem>()
            for ((day, itemList) in combinedDictionary) {
                // Compares against dateStart's day, so its own day is kept, like the other charts.
                if ((Util.dateDay(dateStart) <= day) && (day < dateEndPlusOne)) {
                    val item = ChartItem()
                    item.date = day
                    for (myValue in itemList) {
                        val item1 = ChartItem()
                        val oneDay = 24.0 * 60.0 * 60.0
                        // value is the seconds from the item's start until the end of the day, so
                        // a midnight start gives 86400 and later starts give less; low subtracts
                        // the duration from that.
                        item1.value = oneDay - (Util.timestamp(myValue.date) - Util.timestamp(day))
                        item1.high = item1.value
                        // For the shortened 22:00 item of 7200 seconds, value and high are 7200
                        // and low is 0. For a midnight piece of 7200, high is 86400 and low is
                        // 79200.
                        item1.low = item1.high - myValue.value
                        item1.date = day
                        item.chartItemList.add(item1)
                    }
                    list.add(item)
                }
            }
            if (list.count() > 1) {
                list.sortBy { it.date }
            }

            // Each day's ChartItem carries its ranges in chartItemList rather than a single value.
            return ChartData.create(name, color, list, ChartDrawingType.BarRange)
        }

        /**
         * Appends a Span series over the same days as the first series, with value 1.0 on days
         * Util.isInWeekend accepts and ChartItem's default value on other days.
         */
        fun addWeekendChartData(chartDataList:MutableList<ChartData>) {
            //
            // add weekend info
            //
            val chartData = chartDataList.firstOrNull() ?: return

            val weekendList = mutableListOf<ChartItem>()
            for (chartItem in chartData.chartItemList) {
                val weekendChartItem = ChartItem()
                if (Util.isInWeekend(chartItem.date)) {
                    weekendChartItem.value = 1.0
                }
                weekendChartItem.date = chartItem.date
                weekendList.add(weekendChartItem)
            }
            // Added at the end, so the data series stays first in the list.
            chartDataList.add(ChartData.create(stringEmpty, 0x05FF00FF, weekendList, ChartDrawingType.Span))
        }
    }
}
