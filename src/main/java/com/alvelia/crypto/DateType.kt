/*
 * Enumerates time granularities with integer codes and fixed English labels. Unlike DateRangeType,
 * the labels are not rebuilt from Language. fromInt falls back to Minute for unknown codes, and
 * text returns the label or stringEmpty.
 */
package com.alvelia.crypto

enum class DateType(val value: Int) {
    Minute(1),
    Hour(2),
    TwoHour(3),
    FourHour(4),
    Day(5),
    Week(6),
    Month(7),
    Quarter(8),
    Year(9),
    FiveYear(10),
    TenYear(11);

    companion object {
        val textDictionary = mapOf(
            Pair(Minute, "Minute"),
            Pair(Hour, "Hour"),
            Pair(TwoHour, "Two Hours"),
            Pair(FourHour, "Four Hours"),
            Pair(Day, "Day"),
            Pair(Week, "Week"),
            Pair(Month, "Month"),
            Pair(Quarter, "Quarter"),
            Pair(Year, "Year"),
            Pair(FiveYear,"Five Years"),
            Pair(TenYear,"Ten Years")
        )

        fun fromInt(value:Int): DateType {
            return DateType.values().firstOrNull{ it.value == value } ?: Minute
        }

        fun text(dateType: DateType): String { return DateType.textDictionary[dateType] ?: stringEmpty }

    }


}
