/*
 * Turns named period types into start and end dates and gives each type a localized label.
 * dateRangeByDateRangeType is the core: it takes a reference end date, falling back to Util.now
 * when that date is empty, and moves start and end according to the type. The two shorter
 * overloads fill in default arguments. The companion also exposes a label map and a fixed list of
 * "recent" choices built from it. dateRangeTest and printDateRange log every type for inspection.
 */
package com.alvelia.crypto

import android.util.Log
import java.util.Date

class DateRange  {

    var dateStart: java.util.Date = dateEmpty
    var dateEnd: java.util.Date = dateEmpty

    var date: java.util.Date = dateEmpty

    companion object {

        /**
         * Stores the Language strings as they are when the companion initializes. Later changes to
         * the Language values are not picked up through this map.
         */
        val textDictionary: Map<DateRangeType, String> = mutableMapOf(
            DateRangeType.AllTime to Language.dateRangeTypeAll,
            DateRangeType.Yearly to Language.dateRangeTypeYearly,
            DateRangeType.Quarterly to Language.dateRangeTypeQuarterly,
            DateRangeType.Monthly to Language.dateRangeTypeMonthly,
            DateRangeType.Weekly to Language.dateRangeTypeWeekly,
            DateRangeType.Daily to Language.dateRangeTypeDaily,

            DateRangeType.LastNinetyDays to Language.dateRangeTypeLast90Days,
            DateRangeType.LastThirtyDays to Language.dateRangeTypeLast30Days,
            DateRangeType.LastSevenDays to Language.dateRangeTypeLast7Days,

            DateRangeType.ThisMonth to Language.dateRangeTypeThisMonth,
            DateRangeType.LastMonth to Language.dateRangeTypeLastMonth,
            DateRangeType.ThisQuarter to Language.dateRangeTypeThisQuarter,
            DateRangeType.LastQuarter to Language.dateRangeTypeLastQuarter,
            DateRangeType.ThisYear to Language.dateRangeTypeThisYear,
            DateRangeType.LastYear to Language.dateRangeTypeLastYear,


            DateRangeType.Custom to Language.dateRangeTypeCustom
        )
        /**
         * Each entry pairs the type's numeric value, formatted as a decimal string, with its
         * label: the three rolling windows followed by the three "this period" types.
         */
        val dateRangeRecentKeyValueList: List<KeyValuePair>

        /**
         * Companion initializers run in declaration order. This block needs textDictionary to
         * exist already, because text() reads it.
         */
        init {

            dateRangeRecentKeyValueList = arrayListOf<KeyValuePair>(
                KeyValuePair(String.format("%d", DateRangeType.LastNinetyDays.value), text(DateRangeType.LastNinetyDays)),
                KeyValuePair(String.format("%d", DateRangeType.LastThirtyDays.value), text(DateRangeType.LastThirtyDays)),
                KeyValuePair(String.format("%d", DateRangeType.LastSevenDays.value), text(DateRangeType.LastSevenDays)),

                KeyValuePair(String.format("%d", DateRangeType.ThisMonth.value), text(DateRangeType.ThisMonth)),
                KeyValuePair(String.format("%d", DateRangeType.ThisQuarter.value), text(DateRangeType.ThisQuarter)),
                KeyValuePair(String.format("%d", DateRangeType.ThisYear.value), text(DateRangeType.ThisYear))
            )

        }

        fun reloadDictionary() {}

        /**
         * Returns stringEmpty for any type missing from textDictionary.
         */
        fun text(dateRangeType: DateRangeType): String {

            return textDictionary[dateRangeType] ?: stringEmpty

        }

        /**
         * Uses Util.time() as the reference end date and dateEmpty as earliestDate. earliestDate
         * is read only by the AllTime case.
         */
        fun dateRangeByDateRangeType(dateRangeType: DateRangeType): DateRange {

            return dateRangeByDateRangeType(dateRangeType, dateEmpty, Util.time(), dateEmpty)

        }

        fun dateRangeByDateRangeType(dateRangeType: DateRangeType, earliestDate: java.util.Date): DateRange {

            return dateRangeByDateRangeType(dateRangeType, dateEmpty, Util.time(), earliestDate)

        }

        /**
         * Types not matched in the when, such as Custom, fall to else and return the passed
         * dateStart unchanged. They also return the passed dateEnd, or Util.now in its place if it
         * was empty.
         */
        fun dateRangeByDateRangeType(dateRangeType: DateRangeType, dateStart: java.util.Date, dateEnd: java.util.Date, earliestDate: java.util.Date): DateRange {

            // The parameters are shadowed with vars so each branch can overwrite them.
            var dateStart = dateStart
            var dateEnd = dateEnd

            val range = DateRange()

            // Gives the calendar-period types (Yearly through Daily) a reference point when the
            // caller passes no end date.
            if (Util.isDateEmpty(dateEnd)) {
                dateEnd = Util.now
            }

            when (dateRangeType) {

                // For example, if earliestDate is 30 days ago the range starts there, but if it is
                // 3 days ago the start is pushed back to 7 days ago. Either way the range ends at
                // today's last minute, whatever dateEnd was.
                DateRangeType.AllTime -> {
                    // start at the earliest date, but show at least the last 7 days
                    var startDay7 = Util.datetimeAddDay(Util.dateToday(), -7)

                    if (earliestDate < startDay7) {
                        dateStart = earliestDate
                    }
                    else {
                        dateStart = startDay7
                    }

                    dateEnd = Util.dateTodayLastMinute
                }

                // The period containing dateEnd, from its start to its last day: add one period to
                // the start, then step back one day. For a year, start plus one year is the next
                // year's first day, and minus one day is this year's last day.
                DateRangeType.Yearly -> {
                    dateStart = Util.dateYear(dateEnd)
                    dateEnd = Util.dateDayLastMinute(Util.datetimeAddDay(Util.datetimeAddYear(dateStart, 1), -1))
                }

                DateRangeType.Quarterly -> {
                    dateStart = Util.dateQuarter(dateEnd)
                    dateEnd = Util.dateDayLastMinute(Util.datetimeAddDay(Util.datetimeAddQuarter(dateStart, 1), -1))
                }
                DateRangeType.Monthly -> {
                    dateStart = Util.dateMonth(dateEnd)
                    dateEnd = Util.dateDayLastMinute(Util.datetimeAddDay(Util.datetimeAddMonth(dateStart, 1), -1))
                }
                DateRangeType.Weekly ->{
                    dateStart = Util.dateWeek(dateEnd)
                    dateEnd = Util.dateDayLastMinute(Util.datetimeAddDay(Util.datetimeAddWeek(dateStart, 1), -1))
                }
                // Runs from the start of dateEnd's day to that same day's last minute.
                DateRangeType.Daily -> {
                    dateStart = Util.dateDay(dateEnd)
                    dateEnd = Util.dateDayLastMinute(dateStart)
                }

                // Ignores the passed dateEnd. The window includes today, so -89 yields 90 calendar
                // days, just as -29 yields 30 and -6 yields 7.
                DateRangeType.LastNinetyDays -> {
                    dateEnd = Util.dateTodayLastMinute
                    dateStart = Util.datetimeAddDay(Util.dateDay(dateEnd), -89)
                }

                DateRangeType.LastThirtyDays -> {
                    dateEnd = Util.dateTodayLastMinute
                    dateStart = Util.datetimeAddDay(Util.dateDay(dateEnd), -29)
                }

                DateRangeType.LastSevenDays -> {
                    dateEnd = Util.dateTodayLastMinute
                    dateStart = Util.datetimeAddDay(Util.dateDay(dateEnd), -6)
                }

                // Unlike Monthly, this ends at today's last minute, not at the month's last day,
                // and it ignores the passed dateEnd.
                DateRangeType.ThisMonth -> {
                    dateEnd = Util.dateTodayLastMinute
                    dateStart = Util.dateMonth(dateEnd)
                }

                // The day before the first of this month is the last day of the previous month.
                // Its month start then becomes dateStart.
                DateRangeType.LastMonth -> {
                    dateEnd = Util.dateDayLastMinute(Util.datetimeAddDay(Util.dateMonth(Util.dateToday()), -1))
                    dateStart = Util.dateMonth(dateEnd)
                }


                // Runs to date: from the start of the current quarter up to today's last minute.
                DateRangeType.ThisQuarter -> {
                    dateEnd = Util.dateTodayLastMinute
                    dateStart = Util.dateQuarter(dateEnd)
                }

                // Same approach as LastMonth: the day before this quarter's first day closes the
                // previous quarter, whose start then becomes dateStart.
                DateRangeType.LastQuarter -> {
                    dateEnd = Util.dateDayLastMinute(Util.datetimeAddDay(Util.dateQuarter(Util.dateToday()), -1))
                    dateStart = Util.dateQuarter(dateEnd)
                }

                // Runs from the start of the current year up to today's last minute.
                DateRangeType.ThisYear -> {
                    dateEnd = Util.dateTodayLastMinute
                    dateStart = Util.dateYear(dateEnd)
                }

                // The day before this year's first day is the previous year's last day, and its
                // year start becomes dateStart.
                DateRangeType.LastYear -> {
                    dateEnd = Util.dateDayLastMinute(Util.datetimeAddDay(Util.dateYear(Util.dateToday()), -1))
                    dateStart = Util.dateYear(dateEnd)
                }

                else -> {}

            }

            // Only start and end are filled in, so range.date keeps its default of dateEmpty.
            range.dateStart = dateStart
            range.dateEnd = dateEnd

            return range

        }

        /**
         * Logs every type once with no start and the current time as the end, including Custom,
         * which falls to the else branch.
         */
        fun dateRangeTest() {

            var now = Util.now

            printDateRange(DateRangeType.AllTime, dateEmpty, now)
            printDateRange(DateRangeType.Yearly, dateEmpty, now)
            printDateRange(DateRangeType.Quarterly, dateEmpty, now)
            printDateRange(DateRangeType.Monthly, dateEmpty, now)
            printDateRange(DateRangeType.Weekly, dateEmpty, now)
            printDateRange(DateRangeType.Daily, dateEmpty, now)

            printDateRange(DateRangeType.LastNinetyDays, dateEmpty, now)
            printDateRange(DateRangeType.LastThirtyDays, dateEmpty, now)
            printDateRange(DateRangeType.LastSevenDays, dateEmpty, now)

            printDateRange(DateRangeType.ThisMonth, dateEmpty, now)
            printDateRange(DateRangeType.LastMonth, dateEmpty, now)

            printDateRange(DateRangeType.ThisQuarter, dateEmpty, now)
            printDateRange(DateRangeType.LastQuarter, dateEmpty, now)

            printDateRange(DateRangeType.ThisYear, dateEmpty, now)
            printDateRange(DateRangeType.LastYear, dateEmpty, now)

            printDateRange(DateRangeType.Custom, dateEmpty, now)

        }

        fun printDateRange(dateRangeType: DateRangeType, dateStart: java.util.Date, dateEnd: java.util.Date) {

            // Passes Util.now as earliestDate, so for AllTime the seven-day floor decides the
            // start whenever Util.now is no earlier than seven days before today.
            val range = dateRangeByDateRangeType(dateRangeType, dateStart, dateEnd, Util.now)

            // Writes the label and both dates through Util.fullDateText under a dashed log tag.
            Log.i(" ---------------- ", String.format("dateRange %s - start: %s end: %s", text(dateRangeType), Util.fullDateText(range.dateStart), Util.fullDateText(range.dateEnd)))

        }

    }

}
