/*
 * Stored codes for what an alert watches: price and volume kinds use 1 to 8, indicator trends use
 * 100; unknown codes decode to Price.
 */
package com.alvelia.crypto

enum class StockAlertFieldType(val value: Int)
{
    Price                       (1),
    DailyPriceChange            (2),
    DailyPriceChangePercent     (3),
    DailyVolume                 (4),
    PriceChange                 (5),
    PriceChangePercent          (6),
    TrailingPriceChange         (7),
    TrailingPriceChangePercent  (8),
    StockIndicatorTrend         (100)
    ;

    companion object
    {
        fun fromInt(value: Int) = values().singleOrNull { it.value == value } ?: StockAlertFieldType.Price
    }
}
