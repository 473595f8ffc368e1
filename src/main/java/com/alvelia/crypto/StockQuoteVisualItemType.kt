/*
 * Gives each visual item kind a fixed integer code.
 */
package com.alvelia.crypto

enum class StockQuoteVisualItemType(val value: Int) {
    MarketCapChangeDayOne(1),
    MarketCapChangeWeekOne(2),
    MarketCapChangeMonthOne(3),
    MarketCapChangeMonthThree(4),
    MarketCapChangeMonthSix(5),
    MarketCapChangeYearToDate(6),
    MarketCapChangeYearOne(7),
    MarketCapChangeYearTwo(8),
    Volume(9),
    Change(10),
    Extended(11);

    companion object {
        /**
         * Any unmatched code, such as 0 or 12, falls back to MarketCapChangeDayOne.
         */
        fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: MarketCapChangeDayOne
    }

}
