/*
 * Chart bar intervals stored as ints 1 to 8; fromInt returns OneMinute for any other int.
 */
package com.alvelia.crypto

enum class StockChartIntervalType(val value: Int) {
    OneMinute(1),
    FiveMinute(2),
    FifteenMinute(3),
    ThirtyMinute(4),
    Hour(5),
    Day(6),
    Week(7),
    Month(8);

    companion object {
        fun fromInt(value: Int) = StockChartIntervalType.values().firstOrNull { it.value == value }  ?: OneMinute
    }
}
