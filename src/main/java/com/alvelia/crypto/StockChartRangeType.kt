package com.alvelia.crypto

enum class StockChartRangeType(val value: Int) {
    OneDay(1),
    FiveDay(2),
    OneMonth(3),
    ThreeMonth(4),
    SixMonth(5),
    YearToDate(6),
    OneYear(7),
    TwoYear(8),
    FiveYear(9),
    Max(10),
    MinutelyOne(11),
    MinutelyFive(12),
    MinutelyFifteen(13),
    MinutelyThirty(14),
    Hourly(15),
    Daily(16),
    Weekly(17);

    /**
     * Chart rows fit to draw: no gap or zero rows, one row per time, in time order; the intraday
     * ranges keep their last one or five days.
     */
    fun purgeListPrice(priceDataList: List<StockQuote>, chartRange: StockChartRangeType): MutableList<StockQuote> {
        val stockQuoteList = priceDataList.filter { it.lastTrade > 0.0 }.distinctBy { it.lastTradeTime }.sortedBy { it.lastTradeTime }
        val lastTradeTime = stockQuoteList.lastOrNull()?.lastTradeTime ?: return mutableListOf()
        val startDate = when (chartRange) {
            OneDay -> Util.datetimeAddDay(lastTradeTime, -1)
            FiveDay -> Util.datetimeAddDay(lastTradeTime, -5)
            else -> return stockQuoteList.toMutableList()
        }
        return stockQuoteList.filter { it.lastTradeTime > startDate }.toMutableList()
    }

    companion object {
        /**
         * Values 1–10 are chart ranges and 11–17 bar intervals; any unknown value decodes as
         * OneDay.
         */
        fun fromInt(value: Int) = StockChartRangeType.values().firstOrNull { it.value == value }  ?: OneDay
    }
}
