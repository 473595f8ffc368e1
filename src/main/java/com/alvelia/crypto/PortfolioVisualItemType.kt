/*
 * Lists portfolio display items, each with an integer code. fromInt maps a code back to its item,
 * and any code outside 1 to 11, such as 0 or 12, gives MarketValueAllTime.
 */
package com.alvelia.crypto

enum class PortfolioVisualItemType(val value: Int) {
    StockChangeInPercentage(1),
    MarketValueDayOne(2),
    MarketValueWeekOne(3),
    MarketValueMonthOne(4),
    MarketValueMonthThree(5),
    MarketValueMonthSix(6),
    MarketValueYearToDate(7),
    MarketValueYearOne(8),
    MarketValueYearTwo(9),
    MarketValueAllTime(10),
    Profit(11);

    companion object {
        fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: MarketValueAllTime
    }
}
